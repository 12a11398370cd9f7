/*
 * Downloads a Quiniela result as JSON over HTTP GET and builds a LotteryTicket of type QUINIELA
 * from it. parseQuiniela fetches and parses the body and stops early on a non-200 status or a
 * server "codigo" of "0001" or "0002". It then binds the ticket from "boleto", one draw from
 * "sorteo" and one prize from "premio", in that order, into the same ticket. "sorteo" may arrive
 * as an object or an array, but only its first entry is used; "premio" must be a single object.
 */
package com.daldalix.loteriaescaner_md.worker.parser;

import android.util.Log;

import com.daldalix.loteriaescaner_md.common.dto.LotteryTicket;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.QuinielaTicket;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PremioDto;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.QuinielaDraw;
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
import java.util.AbstractMap;

public abstract class QuinielaJsonParser {

    /**
     * ParseException, IOException and a missing section (NullPointerException) become code "0001".
     * A wrongly typed field throws ClassCastException to the caller.
     */
    public static LotteryTicket parseQuiniela(final String url) {
        // The ticket is created before the try so that every exit, including the catch, returns it
        // with a code set.
        final LotteryTicket lotteryTicket = new LotteryTicket(GameType.QUINIELA);

        final JSONParser parser = new JSONParser();

        try {
            URL conn = new URL(url);
            String json;
            AbstractMap object;


            Log.i("QuinielaJSON", "URL: " + url);

            // getResponseCode is the call that sends the request. A connection failure there
            // throws IOException, which becomes "0001".
            HttpURLConnection conexion = (HttpURLConnection) conn.openConnection();
            conexion.setRequestMethod("GET");
            conexion.setRequestProperty("Accept", "application/json");

            // A non-200 status records the error and returns before anything is read.
            if (conexion.getResponseCode() != 200) {
                lotteryTicket.setCode("0001");
                lotteryTicket.setData("ERROR - NO SE HA PODIDO CONTACTAR CON EL SERVIDOR");
                Log.w("QuinielaJSON", "Failed : HTTP error code : " + conexion.getResponseCode());
                conexion.disconnect();
                return lotteryTicket;
            }

            // obtenemos el json
            StringBuilder jsonBuilder = new StringBuilder();

            // The body is decoded as UTF-8 explicitly. The reader is closed and the finally
            // disconnects even when reading fails. readLine drops line terminators, so the lines
            // are joined directly, which JSON tolerates.
            try (BufferedReader responseBuffer = new BufferedReader(new InputStreamReader((conexion.getInputStream()), StandardCharsets.UTF_8))) {
                String line;

                line = responseBuffer.readLine();
                while (line != null) {
                    jsonBuilder.append(line);
                    line = responseBuffer.readLine();
                }
            } finally {
                conexion.disconnect();
            }

            json = jsonBuilder.toString();
            // The cast after parsing needs a JSON object at the top level. Any other top-level
            // value throws ClassCastException, which is not one of the caught types.
            Log.i("QuinielaJSON", "JSON: " + json);

            //JSON Parsing
            object = (JSONObject) parser.parse(json);

            // salimos si es codigo 0001
            if ("0001".equals(object.get("codigo"))) {
                // Because the literal is the receiver, an absent or non-string "codigo" fails both
                // tests quietly, and the ticket goes on to the binders.
                lotteryTicket.setCode("0001");
                lotteryTicket.setData("ERROR - EL SORTEO NO ESTA EN BD");
                Log.i("QuinielaJSON", lotteryTicket.getCode() + " - " + lotteryTicket.getData());
                return lotteryTicket;
            }

            // salimos si es codigo 0002
            if ("0002".equals(object.get("codigo"))) {
                lotteryTicket.setCode("0002");
                lotteryTicket.setData("Error sorteo entrada");
                Log.i("QuinielaJSON", lotteryTicket.getCode() + " - " + lotteryTicket.getData());
                return lotteryTicket;
            }

            // Each binder writes into the ticket as soon as it runs. If "sorteo" or "premio" is
            // missing, the earlier bindings remain when the NullPointerException sets code "0001".
            parseBoleto(object, lotteryTicket);

            parseSorteo(object, lotteryTicket);

            // parseamos premio
            parsePremio(object, lotteryTicket);


            lotteryTicket.setCode("0000");
            lotteryTicket.setData("Parseo correcto");


        } catch (ParseException | IOException | NullPointerException e) {
            Log.e("QuinielaJSON", "error en el parseo de JSON");
            e.printStackTrace();
            lotteryTicket.setCode("0001");
            lotteryTicket.setData("ERROR - NO SE HA PODIDO PARSEAR CORRECTAMENTE EL SORTEO");
        }

        Log.i("QuinielaJSON", lotteryTicket.getCode() + " - " + lotteryTicket.getData());

        return lotteryTicket;
    }

    /**
     * Copies "comb11" and "reint1" into a QuinielaTicket for the bet. A missing "boleto" throws
     * NullPointerException.
     */
    private static void parseBoleto(final AbstractMap object, final LotteryTicket lotteryTicket) {
        final AbstractMap bet = (JSONObject) object.get("boleto");

        final String comb11 = (String) bet.get("comb11");
        final String reint = (String) bet.get("reint1");
        final QuinielaTicket quinielaTicket = new QuinielaTicket();
        quinielaTicket.setComb11(comb11);
        quinielaTicket.setReint1(reint);

        lotteryTicket.getBet().handle(quinielaTicket);
    }

    private static void parseSorteo(final AbstractMap object, final LotteryTicket lotteryTicket) {
        // This empty array is filled only when "sorteo" is a single object. If "sorteo" is absent,
        // the cast of null succeeds, arr becomes null and arr.get throws NullPointerException,
        // reported as "0001".
        JSONArray arr = new JSONArray();

        try {
            arr = (JSONArray) object.get("sorteo");

        } catch (ClassCastException e) {
            AbstractMap drawAux;
            // A "sorteo" that is neither an object nor an array throws ClassCastException again
            // inside this catch, and it reaches the caller.
            drawAux = (JSONObject) object.get("sorteo");
            arr.add(drawAux);
        }

        // The fields are read from the first draw in "sorteo", whether it came as an object or
        // an array.
        AbstractMap drawAux = (JSONObject) arr.get(0);

        // If the first entry is JSON null, drawAux is null and these reads throw
        // NullPointerException, giving "0001". An empty array instead makes get(0) throw
        // IndexOutOfBoundsException, which the catch does not handle.
        final String fecha = (String) drawAux.get("fecha");
        final String signos = (String) drawAux.get("signos");
        final String partidos = (String) drawAux.get("partidos");
        final String c01Act = (String) drawAux.get("c01_act");
        final String c01Eur = (String) drawAux.get("c01_eur");
        final String c02Act = (String) drawAux.get("c02_act");
        final String c02Eur = (String) drawAux.get("c02_eur");
        final String c03Act = (String) drawAux.get("c03_act");
        final String c03Eur = (String) drawAux.get("c03_eur");
        final String c04Act = (String) drawAux.get("c04_act");
        final String c04Eur = (String) drawAux.get("c04_eur");
        final String c05Act = (String) drawAux.get("c05_act");
        final String c05Eur = (String) drawAux.get("c05_eur");
        final String c06Act = (String) drawAux.get("c06_act");
        final String c06Eur = (String) drawAux.get("c06_eur");
        final String elig8Act = (String) drawAux.get("elig8_act");
        final String elig8Eur = (String) drawAux.get("elig8_eur");
        final String urll = (String) drawAux.get("url");

        // Each key goes to the setter of the same name. A missing key passes null, and any
        // non-string value throws ClassCastException above.
        QuinielaDraw quinielaDraw = new QuinielaDraw();
        quinielaDraw.setFecha(fecha);
        quinielaDraw.setSignos(signos);
        quinielaDraw.setPartidos(partidos);
        quinielaDraw.setC01Act(c01Act);
        quinielaDraw.setC01Eur(c01Eur);
        quinielaDraw.setC02Act(c02Act);
        quinielaDraw.setC02Eur(c02Eur);
        quinielaDraw.setC03Act(c03Act);
        quinielaDraw.setC03Eur(c03Eur);
        quinielaDraw.setC04Act(c04Act);
        quinielaDraw.setC04Eur(c04Eur);
        quinielaDraw.setC05Act(c05Act);
        quinielaDraw.setC05Eur(c05Eur);
        quinielaDraw.setC06Act(c06Act);
        quinielaDraw.setC06Eur(c06Eur);
        quinielaDraw.setElig8Act(elig8Act);
        quinielaDraw.setElig8Eur(elig8Eur);
        quinielaDraw.setUrl(urll);

        lotteryTicket.getDraw().bind(quinielaDraw);
    }


    /**
     * "premio" must be a single object. If it is missing, premio is null and the
     * NullPointerException comes after the bet and draw have already been bound.
     */
    private static void parsePremio(final AbstractMap object, final LotteryTicket lotteryTicket) {
        // extraemos variables del json
        final AbstractMap premio = (JSONObject) object.get("premio");

        final String euros = (String) premio.get("euros");
        final String mensaje = (String) premio.get("mensaje");

        final PremioDto prize = new PremioDto();
        prize.setEuros(euros);
        prize.setMensaje(mensaje);

        lotteryTicket.getPrize().bind(prize);
    }

}
