/*
 * Runs one Bonoloto result check as background work. It reads the draw id, combination, reintegro
 * and cadence flags from the input data and builds a query URL. It then fetches and parses the
 * reply through BonolotoParser and stores the parsed response in a static field of
 * BonolotoFragment. The outcome goes out only as a broadcast limited to this app's package, whose
 * action names OK, NOBD, ERROR or SIN_DATOS.
 */
package com.daldalix.loteriaescaner_md.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;
import com.daldalix.loteriaescaner_md.worker.parser.BonolotoParser;

public class BonolotoWorker extends Worker {

    public BonolotoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String idSorteo = getInputData().getString("fecha");
        String combinacion = getInputData().getString("combinacion");
        String reintegro = getInputData().getString("reintegro");
        boolean semanal = getInputData().getBoolean("semanal", false);
        boolean quinc = getInputData().getBoolean("quincenal", false);
        // Test or production backend
        String urlSorteos = (DateFormats.loaded ? "https://test.results-service.example" : "https://results-service.example") + "/.bonoloto";

        // Semanal takes precedence over quincenal: with both flags true the path is /semana, and
        // with neither it is /dia.
        if (semanal) {
            urlSorteos = urlSorteos + "/semana";
        } else if (quinc) {
            urlSorteos = urlSorteos + "/quincena";
        } else {
            urlSorteos = urlSorteos + "/dia";
        }
        // concat needs every value to be non-null, and this runs before the try, so a missing
        // input key throws out of doWork with no broadcast sent.
        urlSorteos = urlSorteos + "?id=".concat(idSorteo) + "&comb=".concat(combinacion) + "&r=".concat(reintegro);

        try {
            if (CommonUtils.isNetworkAvailable()) {
                // The static field is assigned before any action is sent, so it already holds this
                // response when the broadcast goes out.
                BonolotoFragment.respuestaSem = BonolotoParser.fetchResult(urlSorteos, semanal, quinc);
                // Putting the constant first lets a null code fall through to ERROR. A null
                // response instead throws inside the try, which also ends in ERROR.
                if ("0000".equals(BonolotoFragment.respuestaSem.getCode())) {
                    sendAction("com.daldalix.loteria.bono.intent.action.OK");
                } else if ("0001".equals(BonolotoFragment.respuestaSem.getCode())) {
                    sendAction("com.daldalix.loteria.bono.intent.action.NOBD");
                } else {
                    sendAction("com.daldalix.loteria.bono.intent.action.ERROR");
                }
            } else {
                sendAction("com.daldalix.loteria.bono.intent.action.SIN_DATOS");
                return Result.failure();
            }
            return Result.success();
        } catch (Exception e) {
            sendAction("com.daldalix.loteria.bono.intent.action.ERROR");
            return Result.failure();
        }
    }

    private void sendAction(String action) {

        Intent intent = new Intent(action);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }
}
