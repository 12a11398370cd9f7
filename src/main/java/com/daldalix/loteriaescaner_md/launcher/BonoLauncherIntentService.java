/*
 * Builds a check request from the incoming intent's extras and sends it to the /.bonoloto
 * endpoint. BonolotoParser fetches and parses the reply, and the result is stored in the static
 * BonolotoFragment.respuestaSem field. The service then broadcasts an intent with no extras, whose
 * action alone reports OK, NOBD, ERROR or SIN_DATOS. Receivers read the data from that static
 * field, so it is assigned before sendBroadcast.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;

public class BonoLauncherIntentService extends IntentService {

    public BonoLauncherIntentService() {
        super("BonoLauncherIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String fecha = intent.getStringExtra("fecha");
        String combinacion = intent.getStringExtra("combinacion");
        String reintegro = intent.getStringExtra("reintegro");
        boolean semanal = intent.getBooleanExtra("semanal",false);
        boolean quincenal = intent.getBooleanExtra("quincenal",false);

        String urlServidor;

        // DateFormats.loaded picks which of the two hosts the request goes to; every launcher in
        // this package makes the same choice.
        if(DateFormats.loaded){
            urlServidor = "https://draws-engine0.example";
        }else{
            urlServidor = "https://draws-engine.example";
        }

        final String URL_BASE = urlServidor+"/.bonoloto?";

        String url = URL_BASE;
        // fecha, combinacion and reintegro are appended with concat, so each extra must be present
        // in the intent, since concat rejects null.
        url += "id=".concat(fecha);
        url += "&comb=".concat(combinacion);
        url += "&r=".concat(reintegro);



        Intent in = new Intent();
        String action = "";
        // When CommonUtils.isNetworkAvailable() is false no request is made and only SIN_DATOS is broadcast.
        if(CommonUtils.isNetworkAvailable()){
            // semanal takes precedence: with both flags true only "&sem=true" is added, and with
            // neither no flag is added; both flags are also passed to the parser.
            if(semanal){
                url+="&sem=true";
            }else if(quincenal){
                url+="&quin=true";
            }

            BonolotoFragment.respuestaSem = com.daldalix.loteriaescaner_md.worker.parser.BonolotoParser.fetchResult(url,semanal,quincenal);


            // Only the code "0000" counts as success; on any other code, the exact not-in-database
            // text selects NOBD and every other reply selects ERROR.
            if("0000".equals(BonolotoFragment.respuestaSem.getCode())){
                action = "com.daldalix.loteria.bono.intent.action.OK";
            }else{
                if("ERROR - EL SORTEO NO ESTA EN BD".equals(BonolotoFragment.respuestaSem.getData())){
                    action = "com.daldalix.loteria.bono.intent.action.NOBD";
                }else{
                    action = "com.daldalix.loteria.bono.intent.action.ERROR";
                }
            }

        }else{
            action = "com.daldalix.loteria.bono.intent.action.SIN_DATOS";
        }


        in.setAction(action);
        sendBroadcast(in);
    }
}
