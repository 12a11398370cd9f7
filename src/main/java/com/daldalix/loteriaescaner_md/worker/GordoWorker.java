/*
 * Runs one Gordo result check as background work. It reads the draw id, combination, reintegro and
 * the quincenal flag, builds a query URL and parses the reply with GordoResultParser. The response
 * is stored in a static field of GordoFragment, and afterwards a broadcast limited to this app's
 * package reports OK, NOBD, ERROR or SIN_DATOS.
 */
package com.daldalix.loteriaescaner_md.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.fragments.GordoFragment;
import com.daldalix.loteriaescaner_md.worker.parser.GordoResultParser;

public class GordoWorker extends Worker {

    public GordoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String idSorteo = getInputData().getString("fecha");
        String combinacion = getInputData().getString("combinacion");
        String reintegro = getInputData().getString("reintegro");
        boolean quinc = getInputData().getBoolean("quincenal", false);
        String urlSorteos = (DateFormats.loaded ? "https://test.results-service.example" : "https://results-service.example") + "/.gordo";

        // There is no weekly path: quincenal selects /quincena, otherwise /dia, and the same flag
        // is passed on to the parser.
        if (quinc) {
            urlSorteos = urlSorteos + "/quincena";
        } else {
            urlSorteos = urlSorteos + "/dia";
        }

        // Each value must be non-null, because concat runs on it before the try, so a missing key
        // throws with no broadcast sent.
        urlSorteos = urlSorteos + "?id=".concat(idSorteo) + "&comb=".concat(combinacion) + "&r=".concat(reintegro);

        try {
            if (CommonUtils.isNetworkAvailable()) {
                GordoFragment.respuestaSem = GordoResultParser.fetchResult(urlSorteos, quinc);
                // Putting the constant first lets a null code end in ERROR instead of throwing.
                if ("0000".equals(GordoFragment.respuestaSem.getCode())) {
                    sendAction("com.daldalix.loteria.gordo.intent.action.OK");
                } else if ("0001".equals(GordoFragment.respuestaSem.getCode())) {
                    sendAction("com.daldalix.loteria.gordo.intent.action.NOBD");
                } else {
                    sendAction("com.daldalix.loteria.gordo.intent.action.ERROR");
                }
            } else {
                sendAction("com.daldalix.loteria.gordo.intent.action.SIN_DATOS");
                return Result.failure();
            }
            // Success follows any reply, including NOBD or ERROR codes. Failure follows only a
            // missing network or an exception.
            return Result.success();
        } catch (Exception e) {
            sendAction("com.daldalix.loteria.gordo.intent.action.ERROR");
            return Result.failure();
        }
    }

    private void sendAction(String action) {

        Intent intent = new Intent(action);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }
}
