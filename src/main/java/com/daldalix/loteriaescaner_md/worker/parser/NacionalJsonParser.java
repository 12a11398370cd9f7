/*
 * Downloads a Nacional draw result as JSON over HTTP GET and turns it into a LotteryTicket of type
 * NACIONAL. parseNacional fetches the body and parses it. It returns early on a non-200 status or
 * a server "codigo" of "0001" or "0010". Otherwise it passes the root object to three private
 * binders in turn: the ticket from "boleto", the draw from "sorteo" and the prize from "premio".
 * Each binder fills a DTO and hands it to the matching part of the same ticket, which is the only
 * state they share.
 */
package com.daldalix.loteriaescaner_md.worker.parser;

import android.util.Log;

import com.daldalix.loteriaescaner_md.common.dto.LotteryTicket;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BoletoTicket;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PremioDto;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoEstadoDto;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.AbstractMap;

public abstract class NacionalJsonParser {

    /**
     * Always returns a ticket for ParseException, IOException and a missing section
     * (NullPointerException), as code "0001". A wrongly typed field throws ClassCastException,
     * which reaches the caller.
     */
    public static LotteryTicket parseNacional(String url) {

        // The ticket is created before the try so that every exit, including the catch, can set a
        // code on it and return it.
        LotteryTicket lotteryTicket = new LotteryTicket(GameType.NACIONAL);

        JSONParser parser = new JSONParser();

        try {

            URL conn = new URL(url);
            String json;
            JSONObject object;



            Log.i("NacionalJSON.parse()", "URL: " + url);

            // openConnection does not contact the server yet. The request goes out when
            // getResponseCode is first called, and a connection failure there throws IOException,
            // which the catch reports as "0001".
            HttpURLConnection conexion = (HttpURLConnection) conn.openConnection();
            conexion.setRequestMethod("GET");
            conexion.setRequestProperty("Accept", "application/json");


            // A non-200 status records the error and returns before anything is read.
            if (conexion.getResponseCode() != 200) {
                lotteryTicket.setCode("0001");
                lotteryTicket.setData("ERROR - NO SE HA PODIDO CONTACTAR CON EL SERVIDOR");
                Log.w("NacionalJSON.parse()", "Failed : HTTP error code : " + conexion.getResponseCode());
                conexion.disconnect();
                return lotteryTicket;
            }

            // obtenemos el json
            StringBuilder jsonBuilder = new StringBuilder();
            // No charset is given, so the body is decoded with the platform default.
            // Try-with-resources closes the reader, and the finally disconnects even when a read
            // fails; that IOException still reaches the outer catch.
            try (BufferedReader responseBuffer = new BufferedReader(new InputStreamReader((conexion.getInputStream())))) {
                String line = responseBuffer.readLine();
                // readLine strips line terminators, so the lines are joined with nothing between
                // them. JSON tolerates this because a raw line break can only be whitespace
                // between tokens.
                while (line != null) {
                    jsonBuilder.append(line);
                    line = responseBuffer.readLine();
                }
            } finally {
                conexion.disconnect();
            }

            json = jsonBuilder.toString();
            // The cast after parsing needs a JSON object at the top level. An array there throws
            // ClassCastException, which is not one of the caught types.
            Log.i("NacionalJSON.parse()", "JSON: " + json);

            //JSON Parsing
            object = (JSONObject) parser.parse(json);

            // salimos si es codigo de error
            if ("0001".equals(object.get("codigo"))) {
                // This branch runs only when "codigo" is exactly the string "0001". Because the
                // literal is the receiver, an absent or non-string "codigo" fails both tests
                // without error, and parsing goes on to the binders.
                lotteryTicket.setCode("0001");
                lotteryTicket.setData("ERROR - EL SORTEO NO ESTA EN BD");
                Log.i("NacionalJSON.parse()", lotteryTicket.getCode() + " - " + lotteryTicket.getData());
                return lotteryTicket;
            }

            if ("0010".equals(object.get("codigo"))) {
                lotteryTicket.setCode("0010");
                lotteryTicket.setData("ERROR - SE ESTA CELEBRANDO EL SORTEO EN ESTOS MOMENTOS");
                Log.i("NacionalJSON.parse()", lotteryTicket.getCode() + " - " + lotteryTicket.getData());
                return lotteryTicket;
            }

            // Each binder writes into the ticket as soon as it runs. If "sorteo" or "premio" is
            // missing, the parts bound before it stay on the ticket while the NullPointerException
            // turns the result into "0001".
            parseloBoleto(object, lotteryTicket);

            parseloSorteo(object, lotteryTicket);

            parseloPremio(object, lotteryTicket);

            lotteryTicket.setCode("0000");
            lotteryTicket.setData("Parseo correcto");

        } catch (ParseException | IOException | NullPointerException e) {
            Log.e("NacionalJSON.parse()", "error en el parseo de JSON");
            e.printStackTrace();
            lotteryTicket.setCode("0001");
            lotteryTicket.setData("ERROR - NO SE HA PODIDO PARSEAR CORRECTAMENTE EL SORTEO");
        }

        Log.i("NacionalJSON.parse()", lotteryTicket.getCode() + " - " + lotteryTicket.getData());

        return lotteryTicket;
    }

    /**
     * Copies "num5", "ser3" and "frac3" from "boleto" into a BoletoTicket for the bet. A missing
     * "boleto" throws NullPointerException; a missing key passes null to its setter.
     */
    private static void parseloBoleto(final AbstractMap object, final LotteryTicket lotteryTicket) {
        // extraemos variables del json
        final AbstractMap bet = (JSONObject) object.get("boleto");

        final String numberStr = (String) bet.get("num5");
        final String seriesStr = (String) bet.get("ser3");
        final String serialStr = (String) bet.get("frac3");

        final BoletoTicket boleto = new BoletoTicket();
        boleto.setNumber(numberStr);
        boleto.setSeries(seriesStr);
        boleto.setSerial(serialStr);

        lotteryTicket.getBet().handle(boleto);


    }

    private static void parseloSorteo(final AbstractMap object, final LotteryTicket lotteryTicket) {
        // extraemos variables del json
        final AbstractMap draw = (JSONObject) object.get("sorteo");

        // The DTO slot numbers do not follow the key order. For example, "num_1ser" fills
        // setDato4, "num_1fracc" fills setDato3 and "url" fills setHora, so read this mapping
        // rather than trusting the numbering.
        final String fecha = (String) draw.get("fecha");
        final String num1 = (String) draw.get("num_1");
        final String num1mn = (String) draw.get("num_1mn");
        final String num1ser = (String) draw.get("num_1ser");
        final String num1fracc = (String) draw.get("num_1fracc");
        final String num2 = (String) draw.get("num_2");
        final String num2mn = (String) draw.get("num_2mn");
        final String num3 = (String) draw.get("num_3");
        final String num3mn = (String) draw.get("num_3mn");
        final String num4 = (String) draw.get("num_4");
        final String num5 = (String) draw.get("num_5");
        final String termin4 = (String) draw.get("termin_4");
        final String termin3 = (String) draw.get("termin_3");
        final String termin2 = (String) draw.get("termin_2");
        final String reint = (String) draw.get("reint");
        final String valor = (String) draw.get("valor");
        final String urll = (String) draw.get("url");
        // json-simple returns Boolean for JSON true and false, so "end" must be a real JSON
        // boolean; a quoted "true" throws ClassCastException here. An absent "end" gives null, and
        // the branch below then stores false.
        final Boolean endActive = (Boolean) draw.get("end");

        SorteoEstadoDto drawS = new SorteoEstadoDto();
        drawS.setFecha(fecha);
        drawS.setDato1(num1);
        drawS.setDato2(num1mn);
        drawS.setDato4(num1ser);
        drawS.setDato3(num1fracc);
        drawS.setDato5(num2);
        drawS.setDato6(num2mn);
        drawS.setDato12(num3);
        drawS.setDato13(num3mn);
        drawS.setDato14(num4);
        drawS.setDato15(num5);
        drawS.setDato9(termin4);
        drawS.setDato10(termin3);
        drawS.setDato11(termin2);
        drawS.setHora(urll);

        drawS.setDato7(reint);
        drawS.setDato8(valor);

        if (endActive != null) {
            drawS.setActivo(endActive);
        } else {
            drawS.setActivo(false);
        }

        lotteryTicket.getDraw().bind(drawS);

    }


    /**
     * "premio" is read as a single object holding "euros" and "mensaje", and it is bound through
     * the ticket's prize.
     */
    private static void parseloPremio(final AbstractMap object, final LotteryTicket lotteryTicket) {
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
