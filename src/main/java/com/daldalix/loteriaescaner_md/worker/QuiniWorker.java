/*
 * Runs one Quiniela matchday check as background work. It reads the draw id, combination, pleno15
 * value and optional elige8 value, builds a query against the fixed jornada path and parses the
 * reply with QuinielaJsonParser. The result is stored in a static field of QuinielaFragment, and
 * then a package-limited broadcast reports OK, NOBD, ERROR or SIN_DATOS.
 */
package com.daldalix.loteriaescaner_md.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.fragments.QuinielaFragment;
import com.daldalix.loteriaescaner_md.worker.parser.QuinielaJsonParser;

public class QuiniWorker extends Worker {

    public QuiniWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String idSorteo = getInputData().getString("fecha");
        String combinacion = getInputData().getString("combinacion");
        String reintegro = getInputData().getString("pleno15");
        String elige8 = getInputData().getString("elige8");
        String urlSorteos = (DateFormats.loaded ? "https://test.results-service.example" : "https://results-service.example") + "/.quiniela" + "/jornada";

        // The pleno15 input travels as the r parameter. The id, combination and pleno15 must be
        // non-null, because concat runs on them before the try.
        urlSorteos = urlSorteos + "?id=".concat(idSorteo) + "&comb=".concat(combinacion) + "&r=".concat(reintegro);
        // elige8 is the only value checked for null as well as empty. Null or "" leaves it out;
        // any other value adds &e8=<value> to the end of the query.
        if (elige8 != null && !elige8.equals("")) {
            urlSorteos = urlSorteos.concat("&e8=".concat(elige8));
        }

        try {
            if (CommonUtils.isNetworkAvailable()) {
                // The static field is set before any action is broadcast, so it already holds this
                // response when the action is sent.
                QuinielaFragment.respuestaGenerica = QuinielaJsonParser.parseQuiniela(urlSorteos);
                if ("0000".equals(QuinielaFragment.respuestaGenerica.getCode())) {
                    sendAction("com.daldalix.loteria.quini.intent.action.OK");
                } else if ("0001".equals(QuinielaFragment.respuestaGenerica.getCode())) {
                    sendAction("com.daldalix.loteria.quini.intent.action.NOBD");
                } else {
                    sendAction("com.daldalix.loteria.quini.intent.action.ERROR");
                }
            } else {
                sendAction("com.daldalix.loteria.quini.intent.action.SIN_DATOS");
                return Result.failure();
            }
            // Success follows any reply, even NOBD or ERROR codes. Failure follows only a missing
            // network or a thrown exception.
            return Result.success();
        } catch (Exception e) {
            sendAction("com.daldalix.loteria.quini.intent.action.ERROR");
            return Result.failure();
        }
    }

    private void sendAction(String action) {

        Intent intent = new Intent(action);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }
}
