/*
 * Builds a check request for the /.euromillon endpoint from the intent's extras.
 * EuroMillonResultParser fetches and parses it into the static EuroMillonFragment.respuestaSem
 * field. A broadcast with no extras then carries only the outcome action: OK, NOBD, ERROR or
 * SIN_DATOS. The field is written before sendBroadcast, so receivers read the fresh result.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.worker.parser.EuroMillonResultParser;

public class EuroLauncherIntentService extends IntentService {

    public EuroLauncherIntentService() {
        super("EuroLauncherIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String fecha = intent.getStringExtra("fecha");
        String millon = intent.getStringExtra("millon");
        String lluvia = intent.getStringExtra("lluvia");
        String combinacion = intent.getStringExtra("combinacion");
        String estrellas = intent.getStringExtra("estrellas");
        boolean semanal = intent.getBooleanExtra("semanal",false);
        boolean quincenal = intent.getBooleanExtra("quincenal",false);

        String urlServidor;

        if(DateFormats.loaded){
            urlServidor = "https://draws-engine0.example";
        }else{
            urlServidor = "https://draws-engine.example";
        }
        final String URL_BASE = urlServidor+"/.euromillon?";

        String url = URL_BASE;
        url += "id=".concat(fecha);
        url += "&comb=".concat(combinacion);
        url += "&estrellas=".concat(estrellas);
        // millon and lluvia are optional in the query: an empty string omits the parameter, but
        // both extras must still be present because equals is called on them. For example, millon
        // "" and lluvia "ABC" adds only "&lluvia=ABC".
        if(!millon.equals("")){
            url += "&millon="+millon;
        }
        if(!lluvia.equals("")){
            url += "&lluvia="+lluvia;
        }

        Intent in = new Intent();
        String action = "";
        if(CommonUtils.isNetworkAvailable()){

            // The period flag is appended only when the network is available, which is the only
            // case in which the URL is used; semanal takes precedence over quincenal.
            if(semanal){
                url+="&sem=true";
            }else if(quincenal){
                url+="&quin=true";
            }

            EuroMillonFragment.respuestaSem = EuroMillonResultParser.fetchResult(url,semanal,quincenal);

            // Success is the code "0000" alone; other codes are split by the exact not-in-database
            // text into NOBD versus ERROR.
            if("0000".equals(EuroMillonFragment.respuestaSem.getCode())){
                action = "com.daldalix.loteria.euro.intent.action.OK";
            }else{
                if("ERROR - EL SORTEO NO ESTA EN BD".equals(EuroMillonFragment.respuestaSem.getData())){
                    action = "com.daldalix.loteria.euro.intent.action.NOBD";
                }else{
                    action = "com.daldalix.loteria.euro.intent.action.ERROR";
                }
            }

        }else{
            action = "com.daldalix.loteria.euro.intent.action.SIN_DATOS";
        }


        in.setAction(action);
        sendBroadcast(in);
    }
}
