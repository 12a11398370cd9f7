/*
 * Builds a check request for the /.eurodreams endpoint, on a path chosen by the period flags.
 * DreamsParser fetches and parses the reply into the static DreamsFragment.respuestaSem field. A
 * broadcast that carries only an action then reports OK, NOBD, ERROR or SIN_DATOS. The static
 * field is filled before the broadcast, so the receiving side reads the new result from it.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.fragments.DreamsFragment;

public class DreamsLauncherIntentService extends IntentService {

    public DreamsLauncherIntentService() {
        super("DreamsLauncherIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String fecha = intent.getStringExtra("fecha");
        String combinacion = intent.getStringExtra("combinacion");
        String reintegro = intent.getStringExtra("reintegro");
        boolean semanal = intent.getBooleanExtra("semanal",false);
        boolean quincenal = intent.getBooleanExtra("quincenal",false);

        String urlServidor;

        if(DateFormats.loaded){
            urlServidor = "https://draws-engine0.example";
        }else{
            urlServidor = "https://draws-engine.example";
        }
        final String BASE = urlServidor+"/.eurodreams";

        String ultima = "/dia";

        // The period goes in the path rather than in a query flag. semanal gives
        // ".../.eurodreams/semana?", otherwise quincenal gives "/quincena", and with neither the
        // path is "/dia". Both flags are still passed to the parser.
        if(semanal){
            ultima = "/semana";
        }else if(quincenal){
            ultima = "/quincena";
        }

        final String URL_BASE = BASE+ultima+"?";

        String url = URL_BASE;
        url += "id=".concat(fecha);
        url += "&comb=".concat(combinacion);
        // The reintegro extra is sent under the parameter name "sueno"; all three appended values
        // must be non-null because concat is used.
        url += "&sueno=".concat(reintegro);


        Intent in = new Intent();
        String action = "";
        // When CommonUtils.isNetworkAvailable() is false no request is made and only SIN_DATOS is broadcast.
        if(CommonUtils.isNetworkAvailable()){

            DreamsFragment.respuestaSem = com.daldalix.loteriaescaner_md.worker.parser.DreamsParser.fetchResult(url,semanal,quincenal);


            // "0000" is the only success code; otherwise the exact not-in-database text selects
            // NOBD and anything else selects ERROR.
            if("0000".equals(DreamsFragment.respuestaSem.getCode())){
                action = "com.daldalix.loteria.dreams.intent.action.OK";
            }else{
                if("ERROR - EL SORTEO NO ESTA EN BD".equals(DreamsFragment.respuestaSem.getData())){
                    action = "com.daldalix.loteria.dreams.intent.action.NOBD";
                }else{
                    action = "com.daldalix.loteria.dreams.intent.action.ERROR";
                }
            }

        }else{
            action = "com.daldalix.loteria.dreams.intent.action.SIN_DATOS";
        }


        in.setAction(action);
        sendBroadcast(in);
    }
}
