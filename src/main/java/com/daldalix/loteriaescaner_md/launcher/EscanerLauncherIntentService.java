/*
 * Relays a scanned barcode by copying the "barcode" extra unchanged into a broadcast with the QR
 * OK action. There is no network check, request or parsing, so the action is always OK.
 */
package com.daldalix.loteriaescaner_md.launcher;

import android.app.IntentService;
import android.content.Intent;

public class EscanerLauncherIntentService extends IntentService {

    public EscanerLauncherIntentService() {
        super("EscanerLauncherIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String barcode = intent.getStringExtra("barcode");

        Intent in = new Intent();
        in.putExtra("barcode", barcode);
        in.setAction("com.daldalix.loteria.qr.intent.action.OK");
        sendBroadcast(in);
    }
}
