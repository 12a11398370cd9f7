/*
 * Checks a national lottery ticket for either the scanner or the manual entry screen. The id
 * decides between the /.nacionalExtra endpoint, which also sends the bet amount, and the
 * /.nacional endpoint. NacionalJsonParser.parseNacional fetches and parses the reply. The
 * EntryMode extra decides which fragment's static respuesta field receives it and which action
 * family, escaner or manual, is broadcast. Besides OK, NOBD, ERROR and SIN_DATOS, this launcher
 * also reports SORTEANDO when the server's text says the draw is under way.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.ennum.EntryMode;
import com.daldalix.loteriaescaner_md.fragments.EscanerFragment;
import com.daldalix.loteriaescaner_md.fragments.ManualFragment;
import com.daldalix.loteriaescaner_md.worker.parser.NacionalJsonParser;

public class LoteriaLauncherIntentService extends IntentService {

	public LoteriaLauncherIntentService() {
		super("LoteriaLauncherIntentService");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
        // tipo is read as a serializable EntryMode; only ESCANER and MANUAL produce an action.
        EntryMode tipo = (EntryMode)intent.getSerializableExtra("tipo");
        String id = intent.getStringExtra("id");
		String num = intent.getStringExtra("num");
		String ser = intent.getStringExtra("ser");
		String frac = intent.getStringExtra("frac");
        String apuesta = intent.getStringExtra("apuesta");

		String urlServidor;

		if(DateFormats.loaded){
			urlServidor = "https://draws-engine0.example";
		}else{
			urlServidor = "https://draws-engine.example";
		}

        String URL_BASE;
        String url;
        // Extraordinary draw: the id is sent as year + "102"
        if(id.substring(4).equals("102")||id.contains("22/12/20")) {
            if(id.length()!=7){
                id = id.substring(6,10)+"102";
            }
            // The extraordinary request adds "&a=" with the apuesta extra; the ordinary one sends
            // only id, num, ser and frac.
            URL_BASE = urlServidor+"/.nacionalExtra?";
            url = URL_BASE;
            url += "id=".concat(id);
            url += "&num=".concat(num);
            url += "&s=".concat(ser);
            url += "&f=".concat(frac);
            url += "&a=".concat(apuesta);
        }else{
            URL_BASE = urlServidor+"/.nacional?";
            url = URL_BASE;
            url += "id=".concat(id);
            url += "&num=".concat(num);
            url += "&s=".concat(ser);
            url += "&f=".concat(frac);
        }

		Intent in = new Intent();
		String action = "";
		if(CommonUtils.isNetworkAvailable()){

            // Each branch stores the parsed reply in its own fragment's static field before the
            // broadcast, so each screen reads only its own result.
            switch (tipo){
                case ESCANER:
                    EscanerFragment.respuesta = NacionalJsonParser.parseNacional(url);
                    // Outcomes are checked in order: code "0000" is OK, then the exact
                    // not-in-database text is NOBD, then the draw-in-progress text is SORTEANDO,
                    // and everything else is ERROR.
                    if("0000".equals(EscanerFragment.respuesta.getCode())){
                        action = "com.daldalix.loteria.escaner.intent.action.OK";
                    }else{
                        if("ERROR - EL SORTEO NO ESTA EN BD".equals(EscanerFragment.respuesta.getData())){
                            action = "com.daldalix.loteria.escaner.intent.action.NOBD";
                        }else if("ERROR - SE ESTA CELEBRANDO EL SORTEO EN ESTOS MOMENTOS".equals(EscanerFragment.respuesta.getData())){
                            action = "com.daldalix.loteria.escaner.intent.action.SORTEANDO";
                        }else{
                            action = "com.daldalix.loteria.escaner.intent.action.ERROR";
                        }
                    }
                    in.setAction(action);
                    break;
                case MANUAL:
                    ManualFragment.respuesta = NacionalJsonParser.parseNacional(url);
                    if("0000".equals(ManualFragment.respuesta.getCode())){
                        action = "com.daldalix.loteria.manual.intent.action.OK";
                    }else{
                        if("ERROR - EL SORTEO NO ESTA EN BD".equals(ManualFragment.respuesta.getData())){
                            action = "com.daldalix.loteria.manual.intent.action.NOBD";
                        }else if("ERROR - SE ESTA CELEBRANDO EL SORTEO EN ESTOS MOMENTOS".equals(ManualFragment.respuesta.getData())){
                            action = "com.daldalix.loteria.manual.intent.action.SORTEANDO";
                        }else{
                            action = "com.daldalix.loteria.manual.intent.action.ERROR";
                        }
                    }
                    in.setAction(action);
                    break;
                // For any other EntryMode the intent keeps no action but is still broadcast below.
                default:
                    break;
            }

		}else{


            // Without network the same EntryMode split selects which SIN_DATOS action is sent, and
            // no request is made.
            switch (tipo){
                case ESCANER:
                    action = "com.daldalix.loteria.escaner.intent.action.SIN_DATOS";
                    in.setAction(action);
                    break;
                case MANUAL:
                    action = "com.daldalix.loteria.manual.intent.action.SIN_DATOS";
                    in.setAction(action);
                    break;
                default:
                    break;
            }
		}

		sendBroadcast(in);
	}
}
