package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.a;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;
import com.daldalix.loteriaescaner_md.launcher.parser.h;

import org.apache.commons.lang3.b;

/**
 * Looks up one Quinigol jornada. There are no period flags; the path is always /jornada.
 */
public class GolLauncherIntentService extends IntentService {

    public GolLauncherIntentService() {
        super("GolLauncherIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String fecha = intent.getStringExtra("fecha");
        String combinacion = intent.getStringExtra("combinacion");

        String urlServidor;

        if(a.a){
            urlServidor = "https://draws-engine0.example";
        }else{
            urlServidor = "https://draws-engine.example";
        }

        final String BASE = urlServidor+"/.quinigol";
        final String URL_BASE = BASE+"/jornada?";

        String url = URL_BASE;
        url += "id=".concat(fecha);
        // The combination passes through the org.apache.commons.lang3 b.a before it is appended.
        // fecha must be non-null for concat.
        url += "&comb=".concat(b.a(combinacion));

        Intent in = new Intent();
        String action = "";
        // common.b is fully qualified here because the imported lang3 b already takes the simple
        // name.
        if(com.daldalix.loteriaescaner_md.common.b.m()){

            // This is stored before the broadcast is sent, so a receiver finds it already set.
            QuinigolFragment.respuestaGenerica = h.a(url);


            if("0000".equals(QuinigolFragment.respuestaGenerica.a())){
                action = "com.daldalix.loteria.gol.intent.action.OK";
            }else{
                if("ERROR - EL SORTEO NO ESTA EN BD".equals(QuinigolFragment.respuestaGenerica.b())){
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
