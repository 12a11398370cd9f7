/*
 * Downloads a Primitiva result as JSON over HTTP GET and turns it into a MultiDrawTicket whose
 * game type depends on the two flags. parsePrimitiva fetches and parses the body and stops early
 * on a non-200 status or a server "codigo" of "0001" or "0002". It then runs three binders on the
 * root object: the ticket from "boleto", the draws from "sorteo" and the prizes from "premio".
 * "sorteo" and "premio" may each be a single object or an array. Each array entry is bound by its
 * position into the ticket's draw or prize list.
 */
package com.daldalix.loteriaescaner_md.worker.parser;

import android.util.Log;

import com.daldalix.loteriaescaner_md.common.dto.MultiDrawTicket;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.ExtendedBoletoDto;
import com.daldalix.loteriaescaner_md.common.dto.premio.PrizeBinder;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PrimitivaPrize;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoBolasExtraDto;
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
import java.util.AbstractMap;
import java.util.Iterator;

public abstract class PrimitivaJsonParser {

    /**
     * Code "0000" means all three binders finished. A non-200 status, a failed connection or read,
     * unparsable JSON or a missing section gives "0001", and a server "0002" is passed through. A
     * wrongly typed value throws ClassCastException, which reaches the caller.
     */
    public static MultiDrawTicket parsePrimitiva(String url, boolean semanal, boolean quinielaEnabled) {

        MultiDrawTicket multiDrawTicket;
        // semanal is tested first, so semanal=true with quinielaEnabled=true still gives
        // PRIMITIVA_SEM. PRIMITIVA_QUI needs semanal=false and quinielaEnabled=true.
        if (semanal) {
            multiDrawTicket = new MultiDrawTicket(GameType.PRIMITIVA_SEM);
        } else if(quinielaEnabled){
            multiDrawTicket = new MultiDrawTicket(GameType.PRIMITIVA_QUI);
        } else {
            multiDrawTicket = new MultiDrawTicket(GameType.PRIMITIVA);
        }


        JSONParser parser = new JSONParser();

        try {

            URL conn = new URL(url);
            String json;
            AbstractMap object;

            Log.i("PrimitivaJSON", "URL: " + url);

            // The request is sent when getResponseCode is first called. If the connection fails
            // there, the IOException ends in the catch as "0001".
            HttpURLConnection conexion = (HttpURLConnection) conn.openConnection();
            conexion.setRequestMethod("GET");
            conexion.setRequestProperty("Accept", "application/json");

            // A non-200 status records the error and returns before anything is read.
            if (conexion.getResponseCode() != 200) {
                multiDrawTicket.setCode("0001");
                multiDrawTicket.setData("ERROR - NO SE HA PODIDO CONTACTAR CON EL SERVIDOR");
                Log.w("PrimitivaJSON", "Failed : HTTP error code : " + conexion.getResponseCode());
                conexion.disconnect();
                return multiDrawTicket;
            }

            // obtenemos el json
            StringBuilder jsonBuilder = new StringBuilder();
            String line;

            // The default charset is used. The reader is closed and the connection disconnected
            // even when a read fails. readLine drops terminators, so the lines are joined
            // directly, which JSON tolerates.
            try (BufferedReader responseBuffer = new BufferedReader(new InputStreamReader((conexion.getInputStream())))) {
                line = responseBuffer.readLine();
                while (line != null) {
                    jsonBuilder.append(line);
                    line = responseBuffer.readLine();
                }
            } finally {
                conexion.disconnect();
            }

            json = jsonBuilder.toString();
            // The cast after parsing needs a top-level JSON object. An array there throws
            // ClassCastException, which is outside the caught types.
            Log.i("PrimitivaJSON", "JSON: " + json);

            //JSON Parsing
            object = (JSONObject) parser.parse(json);

            // salimos si es codigo 0001
            if ("0001".equals(object.get("codigo"))) {
                // Both early exits keep the server's code on the ticket. Any other "codigo", or
                // none at all, falls past them to the binders.
                multiDrawTicket.setCode("0001");
                multiDrawTicket.setData("ERROR - EL SORTEO NO ESTA EN BD");
                Log.i("PrimitivaJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());
                return multiDrawTicket;
            }

            // salimos si es codigo 0002
            if ("0002".equals(object.get("codigo"))) {
                multiDrawTicket.setCode("0002");
                multiDrawTicket.setData("Error sorteo entrada");
                Log.i("PrimitivaJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());
                return multiDrawTicket;
            }

            // parseamos boleto
            parseBoleto(object, multiDrawTicket);

            // parseamos sorteo
            parseSorteo(object, multiDrawTicket);

            // parseamos premio
            parsePremio(object, multiDrawTicket);

            // Set only after all three binders return. A missing section throws NullPointerException
            // in its binder, which the catch below reports as "0001".
            multiDrawTicket.setCode("0000");
            multiDrawTicket.setData("Parseo correcto");


        } catch (ParseException | IOException | NullPointerException e) {
            Log.e("PrimitivaJSON", "error en el parseo de JSON");
            e.printStackTrace();
            multiDrawTicket.setCode("0001");
            multiDrawTicket.setData("ERROR - NO SE HA PODIDO PARSEAR CORRECTAMENTE EL SORTEO");
        }

        Log.i("PrimitivaJSON", multiDrawTicket.getCode() + " - " + multiDrawTicket.getData());

        return multiDrawTicket;
    }

    /**
     * Copies "comb11", "reint1" and "joker" into an ExtendedBoletoDto for the bet. A missing
     * "boleto" makes bet null and throws NullPointerException.
     */
    private static void parseBoleto(final AbstractMap object, final MultiDrawTicket multiDrawTicket) {

        final AbstractMap bet = (JSONObject) object.get("boleto");

        final String comb11 = (String) bet.get("comb11");
        final String reint = (String) bet.get("reint1");
        final String joker = (String) bet.get("joker");

        final ExtendedBoletoDto boleto = new ExtendedBoletoDto();
        boleto.setComb11(comb11);
        boleto.setReint1(reint);
        boleto.setJoker(joker);

        multiDrawTicket.getBet().handle(boleto);

    }


    private static void parseSorteo(final AbstractMap object, final MultiDrawTicket multiDrawTicket) {
        String fecha;
        String comb5;
        String comp1;
        String reint;
        String joker;
        String c00Act;
        String c00Eur;
        String c01Act;
        String c01Eur;
        String c02Act;
        String c02Eur;
        String c03Act;
        String c03Eur;
        String c04Act;
        String c04Eur;
        String c05Act;
        String c05Eur;
        String c06Act;
        String c06Eur;
        String urll;

        // cont is the position in the ticket's draw list. It advances once for every array entry,
        // whether or not the entry is bound.
        int cont = 0;

        // This empty array is used only for the single-object case: the catch appends the lone
        // object so the loop treats both shapes alike. If "sorteo" is absent, the cast of null
        // succeeds, arr becomes null and iterator() throws NullPointerException, reported as
        // "0001".
        JSONArray arr = new JSONArray();

        try {
            arr = (JSONArray) object.get("sorteo");

        } catch (ClassCastException e) {
            AbstractMap drawAux;
            // This runs when "sorteo" is a single object. A value that is neither object nor array
            // throws ClassCastException again here, and this one is not caught.
            drawAux = (JSONObject) object.get("sorteo");
            arr.add(drawAux);
        }

        Iterator itr = arr.iterator();

        while (itr.hasNext()) {

            // A JSON null entry comes back as null, and the cast allows it. For [null, {...}] the
            // object is bound to draw index 1, and index 0 is not bound.
            AbstractMap drawAux = (JSONObject) itr.next();
            if (drawAux == null) {
                // una entrada vacia tambien ocupa su posicion
                cont++;
                continue;
            }
            fecha = (String) drawAux.get("fecha");
            comb5 = (String) drawAux.get("comb5");
            comp1 = (String) drawAux.get("comp1");
            reint = (String) drawAux.get("reint1");
            joker = (String) drawAux.get("joker");
            c00Act = (String) drawAux.get("c00_act");
            c00Eur = (String) drawAux.get("c00_eur");
            c01Act = (String) drawAux.get("c01_act");
            c01Eur = (String) drawAux.get("c01_eur");
            c02Act = (String) drawAux.get("c02_act");
            c02Eur = (String) drawAux.get("c02_eur");
            c03Act = (String) drawAux.get("c03_act");
            c03Eur = (String) drawAux.get("c03_eur");
            c04Act = (String) drawAux.get("c04_act");
            c04Eur = (String) drawAux.get("c04_eur");
            c05Act = (String) drawAux.get("c05_act");
            c05Eur = (String) drawAux.get("c05_eur");
            c06Act = (String) drawAux.get("c06_act");
            c06Eur = (String) drawAux.get("c06_eur");
            urll = (String) drawAux.get("url");

            // Each non-null entry becomes a new SorteoBolasExtraDto, bound to the DrawBinder at
            // position cont of getDraws(). That list needs an element at every position the array
            // reaches.
            final SorteoBolasExtraDto primitivaDraw = new SorteoBolasExtraDto();
            primitivaDraw.setFecha(fecha);
            primitivaDraw.setComb5(comb5);
            primitivaDraw.setComp1(comp1);
            primitivaDraw.setReint1(reint);
            primitivaDraw.setReint1(reint);
            primitivaDraw.setJoker(joker);
            primitivaDraw.setC00Act(c00Act);
            primitivaDraw.setC00Eur(c00Eur);
            primitivaDraw.setC01Act(c01Act);
            primitivaDraw.setC01Eur(c01Eur);
            primitivaDraw.setC02Act(c02Act);
            primitivaDraw.setC02Eur(c02Eur);
            primitivaDraw.setC03Act(c03Act);
            primitivaDraw.setC03Eur(c03Eur);
            primitivaDraw.setC04Act(c04Act);
            primitivaDraw.setC04Eur(c04Eur);
            primitivaDraw.setC05Act(c05Act);
            primitivaDraw.setC05Eur(c05Eur);
            primitivaDraw.setC06Act(c06Act);
            primitivaDraw.setC06Eur(c06Eur);
            primitivaDraw.setUrl(urll);

            ((DrawBinder) multiDrawTicket.getDraws().get(cont)).bind(primitivaDraw);

            cont++;
        }

    }


    /**
     * Follows the same pattern as parseSorteo, applied to "premio": the object-or-array handling
     * and the rule that a null entry still uses a slot are the same, but it binds PrimitivaPrize
     * objects into getPrizes(). Its counter starts again at 0, so draws and prizes line up only
     * through their positions in their own arrays.
     */
    private static void parsePremio(final AbstractMap object, final MultiDrawTicket multiDrawTicket) {
        String euros1;
        String euros2;
        String mensaje1;
        String mensaje2;
        String total;

        int cont = 0;

        JSONArray arr = new JSONArray();

        try {
            arr = (JSONArray) object.get("premio");

        } catch (ClassCastException e) {
            AbstractMap premioAux;
            premioAux = (JSONObject) object.get("premio");
            arr.add(premioAux);
        }

        Iterator itr = arr.iterator();

        while (itr.hasNext()) {

            AbstractMap premioAux = (JSONObject) itr.next();
            if (premioAux == null) {
                // una entrada vacia tambien ocupa su posicion
                cont++;
                continue;
            }
            // Each of these keys must be a string or absent. An absent key passes null to its
            // setter.
            euros1 = (String) premioAux.get("euros1");
            euros2 = (String) premioAux.get("euros2");
            total = (String) premioAux.get("total");
            mensaje1 = (String) premioAux.get("mensaje1");
            mensaje2 = (String) premioAux.get("mensaje2");

            final PrimitivaPrize prize = new PrimitivaPrize();
            prize.setEuros1(euros1);
            prize.setEuros2(euros2);
            prize.setMensaje1(mensaje1);
            prize.setMensaje2(mensaje2);
            prize.setTotal(total);

            ((PrizeBinder) multiDrawTicket.getPrizes().get(cont)).bind(prize);

            cont++;
        }



    }


}
