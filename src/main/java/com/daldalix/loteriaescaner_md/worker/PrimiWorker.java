/*
 * Runs one Primitiva result check as background work. It reads the draw id, combination,
 * reintegro, joker and cadence flags, builds a query URL and parses the reply with
 * PrimitivaJsonParser. The response is stored in a static field of PrimitivaFragment, and a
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
import com.daldalix.loteriaescaner_md.fragments.PrimitivaFragment;
import com.daldalix.loteriaescaner_md.worker.parser.PrimitivaJsonParser;

public class PrimiWorker extends Worker {

    public PrimiWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String idSorteo = getInputData().getString("fecha");
        String combinacion = getInputData().getString("combinacion");
        String reintegro = getInputData().getString("reintegro");
        String complementario = getInputData().getString("jocker");
        boolean semanal = getInputData().getBoolean("semanal", false);
        boolean quinc = getInputData().getBoolean("quincenal", false);

        String urlSorteos = (DateFormats.loaded ? "https://test.results-service.example" : "https://results-service.example") + "/.primitiva";

        // Semanal takes precedence over quincenal: both true gives /semana, and neither gives
        // /dia.
        if (semanal) {
            urlSorteos = urlSorteos + "/semana";
        } else if (quinc) {
            urlSorteos = urlSorteos + "/quincena";
        } else {
            urlSorteos = urlSorteos + "/dia";
        }

        // The jocker input is sent as j alongside r. All four values must be non-null, because
        // concat runs on them before the try.
        urlSorteos = urlSorteos + "?id=".concat(idSorteo) + "&comb=".concat(combinacion) + "&r=".concat(reintegro) + "&j=".concat(complementario);

        try {
            if (CommonUtils.isNetworkAvailable()) {
                // The static field is assigned before the broadcast, so it already holds this
                // response when the action goes out.
                PrimitivaFragment.respuestaSem = PrimitivaJsonParser.parsePrimitiva(urlSorteos, semanal, quinc);
                if ("0000".equals(PrimitivaFragment.respuestaSem.getCode())) {
                    sendAction("com.daldalix.loteria.primi.intent.action.OK");
                } else if ("0001".equals(PrimitivaFragment.respuestaSem.getCode())) {
                    sendAction("com.daldalix.loteria.primi.intent.action.NOBD");
                } else {
                    sendAction("com.daldalix.loteria.primi.intent.action.ERROR");
                }
            } else {
                sendAction("com.daldalix.loteria.primi.intent.action.SIN_DATOS");
                return Result.failure();
            }
            // Any parsed reply, including NOBD or ERROR codes, returns success. Only no network or
            // an exception returns failure.
            return Result.success();
        } catch (Exception e) {
            sendAction("com.daldalix.loteria.primi.intent.action.ERROR");
            return Result.failure();
        }
    }

    private void sendAction(String action) {

        Intent intent = new Intent(action);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }
}
