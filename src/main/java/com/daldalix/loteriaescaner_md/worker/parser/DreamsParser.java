/*
 * Fetches one Dreams result with an HTTP GET, parses the JSON body with json-simple and fills a
 * MultiDrawTicket whose game type comes from the sem and qui flags. The steps run in fixed order:
 * connect, stop on a non-200 status, read the body, check codigo, then hand the boleto to the
 * ticket's bet and bind each sorteo and premio entry to the draw or prize slot at the same
 * position. Failures from HTTP, I/O, JSON parsing and null fields come back as code 0001 or 0002
 * on the ticket, and success as 0000.
 */
package com.daldalix.loteriaescaner_md.worker.parser;

import android.util.Log;

import com.daldalix.loteriaescaner_md.common.dto.MultiDrawTicket;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BoletoGordo;
import com.daldalix.loteriaescaner_md.common.dto.premio.PrizeBinder;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PremioDto;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoValoresDto;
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

public abstract class DreamsParser {

    /**
     * sem is tested first, so sem=true with qui=true yields DREAMS_SEM, and both false yields
     * DREAMS. The result is never null; its code says whether parsing succeeded.
     */
    public static MultiDrawTicket fetchResult(final String urls, final boolean sem, final boolean qui) {

        final MultiDrawTicket multiDrawTicket;

        if (sem) {
            multiDrawTicket = new MultiDrawTicket(GameType.DREAMS_SEM);
        } else if (qui) {
            multiDrawTicket = new MultiDrawTicket(GameType.DREAMS_QUI);
        } else {
            multiDrawTicket = new MultiDrawTicket(GameType.DREAMS);
        }

        JSONParser parser = new JSONParser();

        try {
            // An invalid URL string raises MalformedURLException, an IOException, which reaches
            // the parse-error branch rather than the non-200 branch.
            final URL url = new URL(urls);
            Log.i("DreamsJSON", "URL: " + urls);
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");
            // A non-200 status records the error and returns before anything is read.
            if (conn.getResponseCode() != 200) {
                multiDrawTicket.setCode("0001");
                multiDrawTicket.setData("ERROR - NO SE HA PODIDO CONTACTAR CON EL SERVIDOR");
                Log.w("DreamsJSON", "Failed : HTTP error code : "
                        + conn.getResponseCode());
                conn.disconnect();
                return multiDrawTicket;
            }
            final StringBuilder sb = new StringBuilder();
            // Lines are joined without their terminators, which JSON accepts between tokens;
            // disconnect runs in finally whether reading succeeds or fails.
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
            Log.i("DreamsJSON", "JSON: " + sb);
            final JSONObject data = (JSONObject) parser.parse(sb.toString());
            // The codigo values 0001 and 0002 each stop parsing with their own message; any other
            // value, or none, lets the result be read.
            final String cod = (String) data.get("codigo");
            if ("0001".equals(cod)) {
                multiDrawTicket.setCode("0001");
                multiDrawTicket.setData("ERROR - EL SORTEO NO ESTA EN BD");
                Log.i("DreamsJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());
                return multiDrawTicket;
            } else if ("0002".equals(cod)) {
                multiDrawTicket.setCode("0002");
                multiDrawTicket.setData("Error sorteo entrada");
                Log.i("DreamsJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());
                return multiDrawTicket;
            }

            // If boleto is absent, boleto is null and the get throws NullPointerException, caught
            // below as a parse error.
            final JSONObject boleto = (JSONObject) data.get("boleto");
            final String comb11 = (String) boleto.get("comb11");
            final String reint1 = (String) boleto.get("reint1");
            final BoletoGordo boletoGordo = new BoletoGordo();
            boletoGordo.setComb11(comb11);
            boletoGordo.setReint1(reint1);
            multiDrawTicket.getBet().handle(boletoGordo);

            // A single draw comes as an object instead of an array
            JSONArray sorteo = new JSONArray();
            try {
                // A single sorteo object fails this cast and is added to the empty array in the
                // catch; a missing sorteo casts to null and the loop then throws
                // NullPointerException.
                sorteo = (JSONArray) data.get("sorteo");
            } catch (ClassCastException e) {
                sorteo.add((JSONObject) data.get("sorteo"));
            }
            // cont tracks the draw slot, so JSON entry i always binds to getDraws() slot i; a
            // skipped entry still advances it, e.g. with entry 1 lacking comb5, entry 2 still
            // lands in slot 2.
            int cont = 0;
            for (final Object sorteoObj : sorteo) {
                // A JSON null entry makes jsonSorteo null, so the get below throws
                // NullPointerException and the whole call ends with code 0001.
                final JSONObject jsonSorteo = (JSONObject) sorteoObj;
                final String jsonFecha = (String) jsonSorteo.get("fecha");
                final String jsonComb5 = (String) jsonSorteo.get("comb5");
                final String jsonReint1 = (String) jsonSorteo.get("reint1");
                String jsonC01Act;
                String jsonC01Eur;
                String jsonC02Act;
                String jsonC02Eur;
                String jsonC03Act;
                String jsonC03Eur;
                String jsonC04Act;
                String jsonC04Eur;
                String jsonC05Act;
                String jsonC05Eur;
                String jsonC06Act;
                // An entry without comb5 is skipped but keeps its slot. Because this branch always
                // continues, the variables declared above are definitely assigned by the else
                // before their use below.
                if (jsonComb5 == null) {
                    cont++;
                    continue;
                } else {
                    jsonC01Act = (String) jsonSorteo.get("c01_act");
                    jsonC01Eur = (String) jsonSorteo.get("c01_eur");

                    jsonC02Act = (String) jsonSorteo.get("c02_act");
                    jsonC02Eur = (String) jsonSorteo.get("c02_eur");

                    jsonC03Act = (String) jsonSorteo.get("c03_act");
                    jsonC03Eur = (String) jsonSorteo.get("c03_eur");

                    jsonC04Act = (String) jsonSorteo.get("c04_act");
                    jsonC04Eur = (String) jsonSorteo.get("c04_eur");

                    jsonC05Act = (String) jsonSorteo.get("c05_act");
                    jsonC05Eur = (String) jsonSorteo.get("c05_eur");

                    jsonC06Act = (String) jsonSorteo.get("c06_act");
                }
                final String jsonC06Eur = (String) jsonSorteo.get("c06_eur");
                final String jsonUrls = (String) jsonSorteo.get("url");

                // The 16 values are stored as raw strings in the order read, null where a key is
                // missing, without parsing or validation.
                final SorteoValoresDto sorteoDto = new SorteoValoresDto();
                sorteoDto.setNombre(jsonFecha);
                sorteoDto.setFecha(jsonComb5);
                sorteoDto.setValor1(jsonReint1);
                sorteoDto.setValor2(jsonC01Act);
                sorteoDto.setValor3(jsonC01Eur);
                sorteoDto.setValor4(jsonC02Act);
                sorteoDto.setValor5(jsonC02Eur);
                sorteoDto.setValor6(jsonC03Act);
                sorteoDto.setValor7(jsonC03Eur);
                sorteoDto.setValor8(jsonC04Act);
                sorteoDto.setValor9(jsonC04Eur);
                sorteoDto.setValor10(jsonC05Act);
                sorteoDto.setValor11(jsonC05Eur);
                sorteoDto.setValor12(jsonC06Act);
                sorteoDto.setValor13(jsonC06Eur);
                sorteoDto.setHora(jsonUrls);
                ((DrawBinder) multiDrawTicket.getDraws().get(cont++)).bind(sorteoDto);
            }

            // Prizes use the same scheme as draws: a lone object is wrapped, a missing key throws
            // NullPointerException, and null entries still advance contPrize so entry i binds to
            // prize slot i.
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

            // Set only after the bet, every draw and every prize were copied without an exception.
            multiDrawTicket.setCode("0000");
            multiDrawTicket.setData("Parseo correcto");
        } catch (ParseException | IOException | NullPointerException e) {
            Log.e("DreamsJSON", "error en el parseo de JSON");
            e.printStackTrace();
            multiDrawTicket.setCode("0001");
            multiDrawTicket.setData("ERROR - NO SE HA PODIDO PARSEAR CORRECTAMENTE EL SORTEO");
        }
        // Logs the final code for success and caught failures; the early returns above log on
        // their own paths instead.
        Log.i("DreamsJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());
        return multiDrawTicket;
    }
}
