/*
 * Builds a query for /.primitiva from the intent's extras. PrimitivaJsonParser.parsePrimitiva
 * fetches and parses it into the static PrimitivaFragment.respuestaSem field. An action-only
 * broadcast then reports OK, NOBD, ERROR or SIN_DATOS. The field is assigned before sendBroadcast,
 * so receivers see the new result.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.fragments.PrimitivaFragment;
import com.daldalix.loteriaescaner_md.worker.parser.PrimitivaJsonParser;

public class PrimiLauncherIntentService extends IntentService {

    public PrimiLauncherIntentService() {
        super("PrimiLauncherIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String fecha = intent.getStringExtra("fecha");
        String combinacion = intent.getStringExtra("combinacion");
        String reintegro = intent.getStringExtra("reintegro");
        // The extra key is "jocker" and its value is sent as "&j="; like fecha, combinacion and
        // reintegro, it must be non-null because concat is used.
        String jocker = intent.getStringExtra("jocker");
        boolean semanal = intent.getBooleanExtra("semanal",false);
        boolean quincenal = intent.getBooleanExtra("quincenal",false);

        String urlServidor;

        if(DateFormats.loaded){
            urlServidor = "https://draws-engine0.example";
        }else{
            urlServidor = "https://draws-engine.example";
        }

        final String URL_BASE = urlServidor+"/.primitiva?";

        String url = URL_BASE;
        url += "id=".concat(fecha);
        url += "&comb=".concat(combinacion);
        url += "&r=".concat(reintegro);
        url += "&j=".concat(jocker);


        Intent in = new Intent();
        String action = "";
        // Without network no request is made and only SIN_DATOS is broadcast.
        if(CommonUtils.isNetworkAvailable()){
            // semanal takes precedence: with both flags set only "&sem=true" is appended, and the
            // flags are also passed to the parser.
            if(semanal){
                url+="&sem=true";
            }else if(quincenal){
                url+="&quin=true";
            }

            PrimitivaFragment.respuestaSem = PrimitivaJsonParser.parsePrimitiva(url,semanal,quincenal);

            // Code "0000" alone is success; otherwise the exact not-in-database text gives NOBD
            // and any other reply gives ERROR.
            if("0000".equals(PrimitivaFragment.respuestaSem.getCode())){
                action = "com.daldalix.loteria.primi.intent.action.OK";
            }else{
                if("ERROR - EL SORTEO NO ESTA EN BD".equals(PrimitivaFragment.respuestaSem.getData())){
                    action = "com.daldalix.loteria.primi.intent.action.NOBD";
                }else{
                    action = "com.daldalix.loteria.primi.intent.action.ERROR";
                }
            }

        }else{
            action = "com.daldalix.loteria.primi.intent.action.SIN_DATOS";
        }


        in.setAction(action);
        sendBroadcast(in);
    }
}
