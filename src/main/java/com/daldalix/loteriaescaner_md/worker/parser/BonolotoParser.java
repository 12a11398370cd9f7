/*
 * Fetches one Bonoloto result with an HTTP GET, parses the JSON body with json-simple and fills a
 * MultiDrawTicket whose game type comes from the sem and qui flags. Control runs in order: open
 * the connection, stop on a non-200 status, read the whole body, check the server's codigo, then
 * copy the boleto, each sorteo entry and each premio entry into the ticket's bet, draw slots and
 * prize slots by position. HTTP, I/O, JSON and null-field failures are reported through the
 * ticket's code and data instead of being thrown: 0000 on success, 0001 or 0002 otherwise.
 */
package com.daldalix.loteriaescaner_md.worker.parser;

import android.util.Log;

import com.daldalix.loteriaescaner_md.common.dto.MultiDrawTicket;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BonolotoTicketDto;
import com.daldalix.loteriaescaner_md.common.dto.premio.PrizeBinder;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PremioDto;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoBolasDto;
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

public abstract class BonolotoParser {

    /**
     * sem wins over qui, so sem=true with qui=true still gives BONOLOTO_SEM, and both false gives
     * plain BONOLOTO. The returned ticket is never null; callers read getCode() to tell success
     * from failure.
     */
    public static MultiDrawTicket fetchResult(final String urls, final boolean sem, final boolean qui) {

        final MultiDrawTicket multiDrawTicket;

        if (sem) {
            multiDrawTicket = new MultiDrawTicket(GameType.BONOLOTO_SEM);
        } else if (qui) {
            multiDrawTicket = new MultiDrawTicket(GameType.BONOLOTO_QUI);
        } else {
            multiDrawTicket = new MultiDrawTicket(GameType.BONOLOTO);
        }

        JSONParser parser = new JSONParser();

        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends in
            // the catch below with the parse-error message rather than the server-contact one.
            final URL url = new URL(urls);
            Log.i("BonolotoJSON", "URL: " + urls);
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");
            // A non-200 status records the error and returns before anything is read.
            if (conn.getResponseCode() != 200) {
                multiDrawTicket.setCode("0001");
                multiDrawTicket.setData("ERROR - NO SE HA PODIDO CONTACTAR CON EL SERVIDOR");
                Log.w("BonolotoJSON", "Failed : HTTP error code : "
                        + conn.getResponseCode());
                conn.disconnect();
                return multiDrawTicket;
            }
            final StringBuilder sb = new StringBuilder();
            // readLine strips line breaks, so lines are joined with no separator, which JSON
            // tolerates between tokens; the finally block disconnects whether reading completes or
            // throws.
            try (final BufferedReader br = new BufferedReader(
                    new InputStreamReader((conn.getInputStream())))) {
                String tempSb = br.readLine();
                while (tempSb != null) {
                    sb.append(tempSb);
                    tempSb = br.readLine();
                }
            } finally {
                conn.disconnect();
            }
            Log.i("BonolotoJSON", "JSON: " + sb);
            final JSONObject data = (JSONObject) parser.parse(sb.toString());
            // Only the values 0001 and 0002 cause an early return, each with its own message; any
            // other codigo, including a missing one, carries on to parse the result.
            final String cod = (String) data.get("codigo");
            if ("0001".equals(cod)) {
                multiDrawTicket.setCode("0001");
                multiDrawTicket.setData("ERROR - EL SORTEO NO ESTA EN BD");
                Log.i("BonolotoJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());
                return multiDrawTicket;
            } else if ("0002".equals(cod)) {
                multiDrawTicket.setCode("0002");
                multiDrawTicket.setData("Error sorteo entrada");
                Log.i("BonolotoJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());
                return multiDrawTicket;
            }

            // A missing boleto key leaves boleto null, so the next get throws
            // NullPointerException, which the catch below turns into code 0001.
            final JSONObject boleto = (JSONObject) data.get("boleto");
            final String comb11 = (String) boleto.get("comb11");
            final String reint1 = (String) boleto.get("reint1");
            final BonolotoTicketDto bonolotoTicketDto = new BonolotoTicketDto();
            bonolotoTicketDto.setComb11(comb11);
            bonolotoTicketDto.setReint1(reint1);
            multiDrawTicket.getBet().handle(bonolotoTicketDto);

            // A single draw comes as an object instead of an array
            JSONArray sorteo = new JSONArray();
            try {
                // When sorteo is a single object the cast throws and the catch wraps it in the
                // empty array; when sorteo is absent the cast yields null and the loop throws
                // NullPointerException.
                sorteo = (JSONArray) data.get("sorteo");
            } catch (ClassCastException e) {
                sorteo.add((JSONObject) data.get("sorteo"));
            }
            // cont is the slot index in getDraws(), so JSON entry i binds to slot i, and null
            // entries still advance it to keep later draws in place; for example [d0, null, d2]
            // binds d0 to slot 0 and d2 to slot 2.
            int cont = 0;
            for (final Object sorteoObj : sorteo) {
                final JSONObject jsonSorteo = (JSONObject) sorteoObj;
                if (jsonSorteo == null) {
                    cont++;
                    continue;
                }
                final String jsonFecha = (String) jsonSorteo.get("fecha");
                final String jsonComb5 = (String) jsonSorteo.get("comb5");
                final String jsonComp1 = (String) jsonSorteo.get("comp1");
                final String jsonReint1 = (String) jsonSorteo.get("reint1");
                final String jsonC01Act = (String) jsonSorteo.get("c01_act");
                final String jsonC01Eur = (String) jsonSorteo.get("c01_eur");
                final String jsonC02Act = (String) jsonSorteo.get("c02_act");
                final String jsonC02Eur = (String) jsonSorteo.get("c02_eur");
                final String jsonC03Act = (String) jsonSorteo.get("c03_act");
                final String jsonC03Eur = (String) jsonSorteo.get("c03_eur");
                final String jsonC04Act = (String) jsonSorteo.get("c04_act");
                final String jsonC04Eur = (String) jsonSorteo.get("c04_eur");
                final String jsonC05Act = (String) jsonSorteo.get("c05_act");
                final String jsonC05Eur = (String) jsonSorteo.get("c05_eur");
                final String jsonC06Act = (String) jsonSorteo.get("c06_act");
                final String jsonC06Eur = (String) jsonSorteo.get("c06_eur");
                final String jsonUrls = (String) jsonSorteo.get("url");

                // All 17 values are passed on as raw strings, null where a key is missing; nothing
                // is parsed or checked here.
                final SorteoBolasDto sorteoDto = new SorteoBolasDto();
                sorteoDto.setNombre(jsonFecha);
                sorteoDto.setFecha(jsonComb5);
                sorteoDto.setDiaSemana(jsonComp1);
                sorteoDto.setHoraSorteo(jsonReint1);

                sorteoDto.setJornada(jsonC01Act);
                sorteoDto.setBola1(jsonC01Eur);

                sorteoDto.setBola2(jsonC02Act);
                sorteoDto.setBola3(jsonC02Eur);

                sorteoDto.setBola4(jsonC03Act);
                sorteoDto.setBola5(jsonC03Eur);

                sorteoDto.setBola6(jsonC04Act);
                sorteoDto.setComplementario(jsonC04Eur);

                sorteoDto.setReintegro(jsonC05Act);
                sorteoDto.setPremio1(jsonC05Eur);

                sorteoDto.setPremio2(jsonC06Act);
                sorteoDto.setPremio3(jsonC06Eur);

                sorteoDto.setHora(jsonUrls);

                ((DrawBinder) multiDrawTicket.getDraws().get(cont++)).bind(sorteoDto);
            }
            // Prizes follow the same rules as draws: a lone object is wrapped, a missing key
            // throws NullPointerException, and null entries keep their slot so entry i binds to
            // getPrizes() slot i.
            int contPrize = 0;
            JSONArray premios = new JSONArray();
            try {
                premios = (JSONArray) data.get("premio");
            } catch (ClassCastException e) {
                premios.add((JSONObject) data.get("premio"));
            }
            for (final Object objPremio : premios) {
                final JSONObject jsonPremio = (JSONObject) objPremio;
                if (jsonPremio == null) {
                    contPrize++;
                    continue;
                }
                final String jsonEuro = (String) jsonPremio.get("euros");
                final String jsonMsg = (String) jsonPremio.get("mensaje");

                final PremioDto premioDto = new PremioDto();
                premioDto.setEuros(jsonEuro);
                premioDto.setMensaje(jsonMsg);

                ((PrizeBinder) multiDrawTicket.getPrizes().get(contPrize++)).bind(premioDto);
            }

            // Reached only when every step above finished without an exception, so 0000 marks a
            // fully filled ticket.
            multiDrawTicket.setCode("0000");
            multiDrawTicket.setData("Parseo correcto");
        } catch (ParseException | IOException | NullPointerException e) {
            Log.e("BonolotoJSON", "error en el parseo de JSON");
            e.printStackTrace();
            multiDrawTicket.setCode("0001");
            multiDrawTicket.setData("ERROR - NO SE HA PODIDO PARSEAR CORRECTAMENTE EL SORTEO");
        }
        // The early returns above skip this log line, so it records only success or a caught
        // failure.
        Log.i("BonolotoJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());
        return multiDrawTicket;
    }
}
