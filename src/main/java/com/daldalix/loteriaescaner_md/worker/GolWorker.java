/*
 * Runs one Quinigol matchday check as background work. It reads the draw id and combination,
 * builds a query against the fixed jornada path and parses the reply with
 * QuinigolParser.fetchSorteo. The result is stored in a static field of QuinigolFragment, and then
 * a package-limited broadcast reports OK, NOBD, ERROR or SIN_DATOS.
 */
package com.daldalix.loteriaescaner_md.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;
import com.daldalix.loteriaescaner_md.worker.parser.QuinigolParser;

public class GolWorker extends Worker {

    public GolWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String idSorteo = getInputData().getString("fecha");
        String combinacion = getInputData().getString("combinacion");
        String urlSorteos = (DateFormats.loaded ? "https://test.results-service.example" : "https://results-service.example") + "/.quinigol/jornada";

        // deleteWhitespace strips all whitespace from the combination, so an input of "1 X 2" is
        // sent as comb=1X2. The id is concatenated as is and must be non-null.
        urlSorteos = urlSorteos + "?id=".concat(idSorteo) + "&comb=".concat(org.apache.commons.lang3.StringUtils.deleteWhitespace(combinacion));

        try {
            if (CommonUtils.isNetworkAvailable()) {
                // No cadence flags are passed because the path is always /jornada. The result is
                // stored before any action is broadcast.
                QuinigolFragment.respuestaGenerica = QuinigolParser.fetchSorteo(urlSorteos);
                if ("0000".equals(QuinigolFragment.respuestaGenerica.getCode())) {
                    sendAction("com.daldalix.loteria.gol.intent.action.OK");
                } else if ("0001".equals(QuinigolFragment.respuestaGenerica.getCode())) {
                    sendAction("com.daldalix.loteria.gol.intent.action.NOBD");
                } else {
                    sendAction("com.daldalix.loteria.gol.intent.action.ERROR");
                }
            } else {
                sendAction("com.daldalix.loteria.gol.intent.action.SIN_DATOS");
                return Result.failure();
            }
            // Any reply, including NOBD or ERROR codes, returns success. Only no network or a
            // thrown exception returns failure.
            return Result.success();
        } catch (Exception e) {
            sendAction("com.daldalix.loteria.gol.intent.action.ERROR");
            return Result.failure();
        }
    }

    private void sendAction(String action) {

        Intent intent = new Intent(action);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }
}
