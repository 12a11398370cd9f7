/*
 * Builds a query on /.quinigol/jornada from fecha and the whitespace-stripped combination.
 * QuinigolParser.fetchSorteo fetches and parses it into the static
 * QuinigolFragment.respuestaGenerica field. An action-only broadcast then reports OK, NOBD, ERROR
 * or SIN_DATOS. No period flags are read here, and the result field is set before the broadcast.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;
import com.daldalix.loteriaescaner_md.worker.parser.QuinigolParser;

import org.apache.commons.lang3.StringUtils;

public class GolLauncherIntentService extends IntentService {

    public GolLauncherIntentService() {
        super("GolLauncherIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String fecha = intent.getStringExtra("fecha");
        String combinacion = intent.getStringExtra("combinacion");

        String urlServidor;

        if(DateFormats.loaded){
            urlServidor = "https://draws-engine0.example";
        }else{
            urlServidor = "https://draws-engine.example";
        }

        final String BASE = urlServidor+"/.quinigol";
        final String URL_BASE = BASE+"/jornada?";

        String url = URL_BASE;
        url += "id=".concat(fecha);
        // The combination passes through StringUtils.deleteWhitespace before it is appended.
        // fecha must be non-null for concat.
        url += "&comb=".concat(StringUtils.deleteWhitespace(combinacion));

        Intent in = new Intent();
        String action = "";
        // CommonUtils is referenced by its full name here; when it reports no network, no request
        // is made and only SIN_DATOS is sent.
        if(com.daldalix.loteriaescaner_md.common.CommonUtils.isNetworkAvailable()){

            QuinigolFragment.respuestaGenerica = QuinigolParser.fetchSorteo(url);


            // Only code "0000" is success; otherwise the exact not-in-database text selects NOBD
            // and any other reply selects ERROR.
            if("0000".equals(QuinigolFragment.respuestaGenerica.getCode())){
                action = "com.daldalix.loteria.gol.intent.action.OK";
            }else{
                if("ERROR - EL SORTEO NO ESTA EN BD".equals(QuinigolFragment.respuestaGenerica.getData())){
                    action = "com.daldalix.loteria.gol.intent.action.NOBD";
                }else{
                    action = "com.daldalix.loteria.gol.intent.action.ERROR";
                }
            }

        }else{
            action = "com.daldalix.loteria.gol.intent.action.SIN_DATOS";
        }


        in.setAction(action);
        sendBroadcast(in);
    }
}
