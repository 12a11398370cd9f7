/*
 * Fetches one Quinigol draw result as JSON over an HTTP GET and turns it into a LotteryTicket. The
 * single static method opens the connection, reads the whole body, and branches on the "codigo"
 * field. Codes "0001" and "0002" return error tickets. Any other value fills the ticket's bet
 * reference, draw row and prize from the "boleto", "sorteo" and "premio" objects, then marks the
 * ticket "0000". Parse, I/O and null-pointer failures are caught and turned into code "0001"
 * instead of being thrown.
 */
package com.daldalix.loteriaescaner_md.worker.parser;

import android.util.Log;

import com.daldalix.loteriaescaner_md.common.dto.LotteryTicket;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BoletoReference;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PremioDto;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.NumbersRow;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Declared abstract and holding only a static method, so it is used without creating instances.
 */
public abstract class QuinigolParser {
    /**
     * Takes the complete request URL. The network I/O runs on the calling thread, so on Android
     * this must not be called from the main thread.
     */
    public static LotteryTicket fetchSorteo(String base) {

        // Created before any I/O so that every return path, including the error paths, hands back
        // a ticket tagged QUINIGOL whose code and data describe the outcome.
        LotteryTicket lotteryTicket = new LotteryTicket(GameType.QUINIGOL);

        JSONParser parser = new JSONParser();
        JSONObject jsonObject;
        try {
            URL url = new URL(base);
            Log.i("QuinigolJSON", "URL: " + base);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");

            // A non-200 status records the error and returns before anything is read.
            if (conn.getResponseCode() != 200) {
                lotteryTicket.setCode("0001");
                lotteryTicket.setData("ERROR - NO SE HA PODIDO CONTACTAR CON EL SERVIDOR");
                Log.w("QuinigolJSON", "Failed : HTTP error code : " + conn.getResponseCode());
                conn.disconnect();
                return lotteryTicket;
            }

            StringBuilder output = new StringBuilder();
            // Try-with-resources closes the reader, and the finally block disconnects even when
            // reading fails. Lines are appended without separators, which the JSON parser does not
            // need.
            try (BufferedReader responseBuffer = new BufferedReader(new InputStreamReader((conn.getInputStream()), StandardCharsets.UTF_8))) {
                String line = responseBuffer.readLine();
                while (line != null) {
                    output.append(line);
                    line = responseBuffer.readLine();
                }
            } finally {
                conn.disconnect();
            }

            Log.i("QuinigolJSON", "JSON: " + output);

            jsonObject = (JSONObject) parser.parse(output.toString());

            String codigo = (String) jsonObject.get("codigo");

            // The constant-first equals means a missing "codigo" (null) matches neither error code
            // and falls through to the success branch.
            if ("0001".equals(codigo)) {
                lotteryTicket.setCode("0001");
                lotteryTicket.setData("ERROR - EL SORTEO NO ESTA EN BD");
                Log.i("QuinigolJSON", lotteryTicket.getCode() + " - " + lotteryTicket.getData());
                return lotteryTicket;
            } else if ("0002".equals(codigo)) {
                lotteryTicket.setCode("0002");
                lotteryTicket.setData("Error sorteo entrada");
                Log.i("QuinigolJSON", lotteryTicket.getCode() + " - " + lotteryTicket.getData());
                return lotteryTicket;
            } else {
                // If "boleto" is absent this is null, and the next get throws a
                // NullPointerException that the outer catch reports as a parse error.
                JSONObject jsonReference = (JSONObject) jsonObject.get("boleto");

                String reference = (String) jsonReference.get("comb11");

                BoletoReference boletoRef = new BoletoReference();
                boletoRef.setReference(reference);
                lotteryTicket.getBet().handle(boletoRef);

                JSONArray jsonArray = new JSONArray();

                // "sorteo" may arrive either as an array or as a single object. Casting an object
                // to JSONArray throws ClassCastException, so the object is wrapped in the empty
                // list instead, and index 0 then works for both shapes.
                try {
                    jsonArray = (JSONArray) jsonObject.get("sorteo");
                } catch (ClassCastException ex) {
                    jsonArray.add((JSONObject) jsonObject.get("sorteo"));
                }

                // Leer los numeros del sorteo
                JSONObject sorteoJsonObject = (JSONObject) jsonArray.get(0);
                // Only the first draw entry is read. A missing key yields null, which is stored in
                // the row unchanged.
                String fecha = (String) sorteoJsonObject.get("fecha");
                String signos = (String) sorteoJsonObject.get("signos");
                String partidos = (String) sorteoJsonObject.get("partidos");
                String c01Act = (String) sorteoJsonObject.get("c01_act");
                String c01Eur = (String) sorteoJsonObject.get("c01_eur");
                String c02Act = (String) sorteoJsonObject.get("c02_act");
                String c02Eur = (String) sorteoJsonObject.get("c02_eur");
                String c03Act = (String) sorteoJsonObject.get("c03_act");
                String c03Eur = (String) sorteoJsonObject.get("c03_eur");
                String c04Act = (String) sorteoJsonObject.get("c04_act");
                String c04Eur = (String) sorteoJsonObject.get("c04_eur");
                String c05Act = (String) sorteoJsonObject.get("c05_act");
                String c05Eur = (String) sorteoJsonObject.get("c05_eur");
                String sorteoUrl = (String) sorteoJsonObject.get("url");

                NumbersRow sorteoDto = new NumbersRow();
                sorteoDto.setFecha(fecha);
                sorteoDto.setSignos(signos);
                sorteoDto.setPartidos(partidos);
                sorteoDto.setC01Act(c01Act);
                sorteoDto.setC01Eur(c01Eur);
                sorteoDto.setC02Act(c02Act);
                sorteoDto.setC02Eur(c02Eur);
                sorteoDto.setC03Act(c03Act);
                sorteoDto.setC03Eur(c03Eur);
                sorteoDto.setC04Act(c04Act);
                sorteoDto.setC04Eur(c04Eur);
                sorteoDto.setC05Act(c05Act);
                sorteoDto.setC05Eur(c05Eur);
                sorteoDto.setUrl(sorteoUrl);

                lotteryTicket.getDraw().bind(sorteoDto);

                // As with "boleto", a missing "premio" leads to a NullPointerException that is
                // caught below.
                JSONObject jsonPremio = (JSONObject) jsonObject.get("premio");

                String euros = (String) jsonPremio.get("euros");
                String premioMessage = (String) jsonPremio.get("mensaje");

                PremioDto juegoPremio = new PremioDto();
                juegoPremio.setEuros(euros);
                juegoPremio.setMensaje(premioMessage);
                lotteryTicket.getPrize().bind(juegoPremio);

                // Success is marked only after the bet, draw and prize have all been bound.
                lotteryTicket.setCode("0000");
                lotteryTicket.setData("Parseo correcto");
            }
        } catch (ParseException | IOException | NullPointerException e) {
            Log.e("QuinigolJSON", "error en el parseo de JSON");
            e.printStackTrace();
            lotteryTicket.setCode("0001");
            lotteryTicket.setData("ERROR - NO SE HA PODIDO PARSEAR CORRECTAMENTE EL SORTEO");
        }
        // Reached on success and after a caught error. The early-return branches log their own
        // result before returning.
        Log.i("QuinigolJSON", lotteryTicket.getCode() + " - " + lotteryTicket.getData());
        return lotteryTicket;
    }
}
