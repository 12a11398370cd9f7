/*
 * Builds a query on a /.gordo path chosen by the quincenal flag. GordoResultParser fetches and
 * parses it into the static GordoFragment.respuestaSem field. An action-only broadcast then
 * reports OK, NOBD, ERROR or SIN_DATOS. Receivers read the result from that static field, which is
 * assigned before sendBroadcast.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.fragments.GordoFragment;
import com.daldalix.loteriaescaner_md.worker.parser.GordoResultParser;

public class GordoLauncherIntentService extends IntentService {

    public GordoLauncherIntentService() {
        super("GordoLauncherIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String fecha = intent.getStringExtra("fecha");
        String combinacion = intent.getStringExtra("combinacion");
        String reintegro = intent.getStringExtra("reintegro");
        // Only a quincenal flag is read here; no semanal extra is used.
        boolean quincenal = intent.getBooleanExtra("quincenal",false);

        String urlServidor;

        if(DateFormats.loaded){
            urlServidor = "https://draws-engine0.example";
        }else{
            urlServidor = "https://draws-engine.example";
        }
        final String BASE = urlServidor+"/.gordo";

        String ultima = "/dia";

        // quincenal turns the path into ".../.gordo/quincena?"; otherwise it is ".../.gordo/dia?".
        // The flag is also handed to the parser.
        if(quincenal){
            ultima = "/quincena";
        }

        final String URL_BASE = BASE+ultima+"?";

        String url = URL_BASE;
        url += "id=".concat(fecha);
        url += "&comb=".concat(combinacion);
        url += "&r=".concat(reintegro);

        Intent in = new Intent();
        String action = "";
        if(CommonUtils.isNetworkAvailable()){

            GordoFragment.respuestaSem = GordoResultParser.fetchResult(url,quincenal);


            // "0000" alone means success; on other codes, the exact not-in-database text picks
            // NOBD and any other reply picks ERROR.
            if("0000".equals(GordoFragment.respuestaSem.getCode())){
                action = "com.daldalix.loteria.gordo.intent.action.OK";
            }else{
                if("ERROR - EL SORTEO NO ESTA EN BD".equals(GordoFragment.respuestaSem.getData())){
                    action = "com.daldalix.loteria.gordo.intent.action.NOBD";
                }else{
                    action = "com.daldalix.loteria.gordo.intent.action.ERROR";
                }
            }

        }else{
            action = "com.daldalix.loteria.gordo.intent.action.SIN_DATOS";
        }


        in.setAction(action);
        sendBroadcast(in);
    }
}
