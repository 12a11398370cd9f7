/*
 * Runs one EuroMillones result check as background work. It reads the draw id, combination, stars,
 * the optional millon and lluvia values and the cadence flags, then builds a query URL. The reply
 * is parsed by EuroMillonResultParser and stored in a static field of EuroMillonFragment. A
 * broadcast limited to this app's package then reports OK, NOBD, ERROR or SIN_DATOS.
 */
package com.daldalix.loteriaescaner_md.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.worker.parser.EuroMillonResultParser;

public class EuroWorker extends Worker {

    public EuroWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String idSorteo = getInputData().getString("fecha");
        String millon = getInputData().getString("millon");
        String lluvia = getInputData().getString("lluvia");
        String combinacion = getInputData().getString("combinacion");
        String estrellas = getInputData().getString("estrellas");
        boolean semanal = getInputData().getBoolean("semanal", false);
        boolean quinc = getInputData().getBoolean("quincenal", false);

        String urlSorteos = (DateFormats.loaded ? "https://test.results-service.example" : "https://results-service.example") + "/.euromillon";

        // Semanal takes precedence over quincenal; with neither flag set the path ends in /dia.
        if (semanal) {
            urlSorteos = urlSorteos + "/semana";
        } else if (quinc) {
            urlSorteos = urlSorteos + "/quincena";
        } else {
            urlSorteos = urlSorteos + "/dia";
        }

        urlSorteos = urlSorteos + "?id=".concat(idSorteo) + "&comb=".concat(combinacion) + "&estrellas=".concat(estrellas);
        // millon and lluvia are optional: an empty string leaves that parameter out, but null
        // throws here, before the try, with no broadcast. For example, with millon empty and
        // lluvia set, the query ends in &estrellas=<stars>&lluvia=<value>.
        if (!millon.equals("")) {
            urlSorteos = urlSorteos + "&millon=".concat(millon);
        }
        if (!lluvia.equals("")) {
            urlSorteos = urlSorteos + "&lluvia=".concat(lluvia);

        }

        try {
            if (CommonUtils.isNetworkAvailable()) {
                // The static field is assigned before the broadcast, so it already holds this
                // response when the action is sent.
                EuroMillonFragment.respuestaSem = EuroMillonResultParser.fetchResult(urlSorteos, semanal, quinc);
                if ("0000".equals(EuroMillonFragment.respuestaSem.getCode())) {
                    sendAction("com.daldalix.loteria.euro.intent.action.OK");
                } else if ("0001".equals(EuroMillonFragment.respuestaSem.getCode())) {
                    sendAction("com.daldalix.loteria.euro.intent.action.NOBD");
                } else {
                    sendAction("com.daldalix.loteria.euro.intent.action.ERROR");
                }
            } else {
                sendAction("com.daldalix.loteria.euro.intent.action.SIN_DATOS");
                return Result.failure();
            }
            // Any parsed reply counts as success, even NOBD or ERROR codes. Only a missing network
            // or an exception returns failure.
            return Result.success();
        } catch (Exception e) {
            sendAction("com.daldalix.loteria.euro.intent.action.ERROR");
            return Result.failure();
        }
    }

    private void sendAction(String action) {

        Intent intent = new Intent(action);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }
}
