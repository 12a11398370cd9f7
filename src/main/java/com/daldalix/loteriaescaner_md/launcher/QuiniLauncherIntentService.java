/*
 * Builds a query on /.quiniela/jornada from the intent's extras. QuinielaJsonParser.parseQuiniela
 * fetches and parses it into the static QuinielaFragment.respuestaGenerica field. An action-only
 * broadcast then reports OK, NOBD, ERROR or SIN_DATOS. The field is set before the broadcast, so
 * receivers read the new reply from it.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.fragments.QuinielaFragment;
import com.daldalix.loteriaescaner_md.worker.parser.QuinielaJsonParser;

public class QuiniLauncherIntentService extends IntentService {

    public QuiniLauncherIntentService() {
        super("QuiniLauncherIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String fecha = intent.getStringExtra("fecha");
        String combinacion = intent.getStringExtra("combinacion");
        String pleno15 = intent.getStringExtra("pleno15");
        String elige8 = intent.getStringExtra("elige8");

        String urlServidor;

        if(DateFormats.loaded){
            urlServidor = "https://draws-engine0.example";
        }else{
            urlServidor = "https://draws-engine.example";
        }

        final String BASE = urlServidor+"/.quiniela";
        final String URL_BASE = BASE+"/jornada?";

        String url = URL_BASE;
        url += "id=".concat(fecha);
        url += "&comb=".concat(combinacion);
        // pleno15 is sent under the parameter "r"; fecha, combinacion and pleno15 must be non-null
        // because concat is used.
        url += "&r=".concat(pleno15);

        // elige8 is optional: a missing or empty extra adds nothing, while a value such as
        // "12345678" adds "&e8=12345678".
        if(elige8!=null && !elige8.equals("")){
            url += "&e8="+elige8;
        }

        Intent in = new Intent();
        String action = "";
        // Without network no request is made and only SIN_DATOS is broadcast.
        if(CommonUtils.isNetworkAvailable()){

            QuinielaFragment.respuestaGenerica = QuinielaJsonParser.parseQuiniela(url);

            // "0000" alone counts as success; other codes are split by the exact not-in-database
            // text into NOBD and ERROR.
            if("0000".equals(QuinielaFragment.respuestaGenerica.getCode())){
                action = "com.daldalix.loteria.quini.intent.action.OK";
            }else{
                if("ERROR - EL SORTEO NO ESTA EN BD".equals(QuinielaFragment.respuestaGenerica.getData())){
                    action = "com.daldalix.loteria.quini.intent.action.NOBD";
                }else{
                    action = "com.daldalix.loteria.quini.intent.action.ERROR";
                }
            }

        }else{
            action = "com.daldalix.loteria.quini.intent.action.SIN_DATOS";
        }


        in.setAction(action);
        sendBroadcast(in);
    }
}
