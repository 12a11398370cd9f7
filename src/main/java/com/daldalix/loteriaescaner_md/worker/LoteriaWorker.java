/*
 * Checks a national lottery ticket as background work. It reads the entry mode, draw id, number,
 * series, fraction and bet amount, then builds a query for the ordinary or the extraordinary
 * endpoint. The reply is parsed with NacionalJsonParser and stored in a static field of
 * EscanerFragment or ManualFragment. The entry mode picks both that field and the escaner or
 * manual prefix of the broadcast action, which reports OK, NOBD, SORTEANDO, ERROR or SIN_DATOS.
 */
package com.daldalix.loteriaescaner_md.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.ennum.EntryMode;
import com.daldalix.loteriaescaner_md.fragments.EscanerFragment;
import com.daldalix.loteriaescaner_md.fragments.ManualFragment;
import com.daldalix.loteriaescaner_md.worker.parser.NacionalJsonParser;

public class LoteriaWorker extends Worker {

    public LoteriaWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String tipo = getInputData().getString("tipo");
        EntryMode modo = null;
        // A null tipo leaves modo null. A tipo matching no EntryMode constant makes valueOf throw
        // before the try, so no broadcast is sent.
        if (tipo != null) modo = EntryMode.valueOf(tipo);
        // idSorteo must be non-null and at least four characters long, since substring(4) runs on
        // it outside the try.
        String idSorteo = getInputData().getString("id");
        String numero = getInputData().getString("num");
        String serie = getInputData().getString("ser");
        String fraccion = getInputData().getString("frac");
        String euro = getInputData().getString("apuesta");
        String urlSorteos = (DateFormats.loaded ? "https://test.results-service.example" : "https://results-service.example");

        // Extraordinary draws use their own endpoint and id format
        if (idSorteo.substring(4).equals("102") || idSorteo.contains("22/12/20")) {
            // A seven-character id whose last three characters are 102 is kept. An id containing
            // the date marker becomes its characters 6 to 9, the four after the second slash in a
            // dd/mm/yyyy value, followed by 102. Either way, the extraordinary endpoint gets a
            // seven-character id ending in 102.
            if (idSorteo.length() != 7) {
                idSorteo = idSorteo.substring(6, 10) + "102";
            }
            urlSorteos += "/.nacionalExtra?";
        } else {
            urlSorteos += "/.nacional?";
        }

        urlSorteos += "id=".concat(idSorteo) + "&num=".concat(numero) + "&s=".concat(serie) + "&f=".concat(fraccion);
        // After the rewrite, this test is true exactly when the extraordinary branch was taken, so
        // only those queries carry the bet amount as a.
        if (idSorteo.substring(4).equals("102") || idSorteo.contains("22/12/20")) {
            urlSorteos = urlSorteos + "&a=".concat(euro);
        }


        try {
            if (CommonUtils.isNetworkAvailable()) {
                // A null modo makes this switch throw. The catch turns that into the manual ERROR
                // action, because any modo other than ESCANER selects the manual prefix.
                switch (modo) {
                    case ESCANER:
                        EscanerFragment.respuesta = NacionalJsonParser.parseNacional(urlSorteos);
                        if ("0000".equals(EscanerFragment.respuesta.getCode())) {
                            sendAction("com.daldalix.loteria.escaner.intent.action.OK");
                        } else if ("ERROR - EL SORTEO NO ESTA EN BD".equals(EscanerFragment.respuesta.getData())) {
                            sendAction("com.daldalix.loteria.escaner.intent.action.NOBD");
                        } else if ("ERROR - SE ESTA CELEBRANDO EL SORTEO EN ESTOS MOMENTOS".equals(EscanerFragment.respuesta.getData())) {
                            sendAction("com.daldalix.loteria.escaner.intent.action.SORTEANDO");
                        } else {
                            sendAction("com.daldalix.loteria.escaner.intent.action.ERROR");
                        }
                        break;
                    case MANUAL:
                        // Same outcome mapping as the scanner branch, but stored in ManualFragment
                        // and broadcast with the manual prefix.
                        ManualFragment.respuesta = NacionalJsonParser.parseNacional(urlSorteos);
                        if ("0000".equals(ManualFragment.respuesta.getCode())) {
                            sendAction("com.daldalix.loteria.manual.intent.action.OK");
                        } else if ("ERROR - EL SORTEO NO ESTA EN BD".equals(ManualFragment.respuesta.getData())) {
                            sendAction("com.daldalix.loteria.manual.intent.action.NOBD");
                        } else if ("ERROR - SE ESTA CELEBRANDO EL SORTEO EN ESTOS MOMENTOS".equals(ManualFragment.respuesta.getData())) {
                            sendAction("com.daldalix.loteria.manual.intent.action.SORTEANDO");
                        } else {
                            sendAction("com.daldalix.loteria.manual.intent.action.ERROR");
                        }
                        break;
                }
            } else {
                sendAction("com.daldalix.loteria." + (modo == EntryMode.ESCANER ? "escaner" : "manual") + ".intent.action.SIN_DATOS");
                return Result.failure();
            }
            return Result.success();
        } catch (Exception e) {
            sendAction("com.daldalix.loteria." + (modo == EntryMode.ESCANER ? "escaner" : "manual") + ".intent.action.ERROR");
            return Result.failure();
        }
    }

    private void sendAction(String action) {

        Intent intent = new Intent(action);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }
}
