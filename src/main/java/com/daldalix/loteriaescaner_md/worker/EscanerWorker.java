/*
 * Relays a scanned barcode from the work input to this app's own receivers, as a broadcast with
 * the QR OK action and a barcode extra. It always reports success, with no network access and no
 * validation.
 */
package com.daldalix.loteriaescaner_md.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class EscanerWorker extends Worker {

    public EscanerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Intent intent = new Intent("com.daldalix.loteria.qr.intent.action.OK");
        intent.setPackage(getApplicationContext().getPackageName());
        intent.putExtra("barcode", getInputData().getString("barcode"));
        getApplicationContext().sendBroadcast(intent);
        return Result.success();
    }
}
