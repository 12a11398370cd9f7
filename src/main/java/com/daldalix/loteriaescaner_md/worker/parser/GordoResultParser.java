/*
 * Requests a ticket result as JSON over an HTTP GET and loads it into a MultiDrawTicket of type
 * GORDO_QUI or GORDO, chosen by the qui flag. It rejects a non-200 status, then honours the
 * server's codigo values 0001 and 0002 before reading anything else. The "boleto" object becomes
 * the bet, and "sorteo" and "premio" elements are bound by position into the ticket's draw and
 * prize slots. Every outcome is carried in the returned ticket's code and data, with 0000 only
 * after all three parts succeed.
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

public abstract class GordoResultParser {
  /**
   * The result is never null. The caller tells success from failure only through getCode: 0000,
   * 0001 or 0002.
   */
  public static MultiDrawTicket fetchResult(String ticketUrl, boolean qui) {
    MultiDrawTicket result;
    if (qui) {
      result = new MultiDrawTicket(GameType.GORDO_QUI);
    } else {
      result = new MultiDrawTicket(GameType.GORDO);
    }

    JSONParser ticketParser = new JSONParser();
    String output;
    try {
      // A malformed URL throws MalformedURLException, an IOException, so it is reported by the
      // outer catch as a parse failure with code 0001.
      URL url = new URL(ticketUrl);
      Log.i("GordoJSON", "URL: " + ticketUrl);

      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setRequestMethod("GET");
      conn.setRequestProperty("Accept", "application/json");

      // A non-200 status returns here with code 0001 before any body is read, and the connection
      // is closed first.
      if (conn.getResponseCode() != 200) {
        result.setCode("0001");
        result.setData("ERROR - NO SE HA PODIDO CONTACTAR CON EL SERVIDOR");

        Log.w("GordoJSON", "Failed : HTTP error code : " + conn.getResponseCode());
        conn.disconnect();
        return result;
      }

      StringBuilder sb = new StringBuilder();
      // Lines are appended without their terminators; the finally block still disconnects if
      // reading fails partway.
      try (BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())))) {
        output = br.readLine();
        while (output != null) {
          sb.append(output);
          output = br.readLine();
        }
      } finally {
        conn.disconnect();
      }
      Log.i("GordoJSON", "JSON: " + sb);

      JSONObject jsonObj = (JSONObject) ticketParser.parse(sb.toString());
      //get error code
      String errorCode = (String) jsonObj.get("codigo");

      //verify error code
      if ("0001".equals(errorCode)) {
        //error, event not in DDBB
        result.setCode("0001");
        result.setData("ERROR - EL SORTEO NO ESTA EN BD");

        Log.i("GordoJSON", (result.getCode() + " - " + result.getData()));

        return result;
      }

      if ("0002".equals(errorCode)) {
        //error, entrance error
        result.setCode("0002");
        result.setData("Error sorteo entrada");

        Log.i("GordoJSON", (result.getCode() + " - " + result.getData()));

        return result;
      }

      //no errors, bet result
      //get boleto elements
      JSONObject jsonArray1 = (JSONObject) jsonObj.get("boleto");
      String comb11 = (String) jsonArray1.get("comb11");
      String reint1 = (String) jsonArray1.get("reint1");

      //create and set up a bet dto
      BoletoGordo gordoDto = new BoletoGordo();
      gordoDto.setComb11(comb11);
      gordoDto.setReint1(reint1);

      //bind to parent dto
      result.getBet().handle(gordoDto);

      //parse multi event
      JSONArray jsonArray2 = new JSONArray();
      // A single "sorteo" object fails the array cast and is wrapped into a one-element array; an
      // absent key yields null and a NullPointerException in the loop, which is caught below.
      try {
        jsonArray2 = (JSONArray) jsonObj.get("sorteo");
      } catch (ClassCastException e) {
        //no puede realizar el cast, solo hay un array, no varios
        jsonArray2.add((JSONObject) jsonObj.get("sorteo"));
      }
      //reset counter
      int counter = 0;
      //iterate over each element
      for (Object anJsonArray2 : jsonArray2) {
        JSONObject item = (JSONObject) anJsonArray2;

        String nombre = (String) item.get("fecha");
        String fecha = (String) item.get("comb5");
        String dateExt = (String) item.get("reint1");

        // A draw without comb5 is not bound, but counter still advances so the next element lands
        // in its own slot.
        if (fecha == null) {
          //no combination, skip this draw
          counter++;
          continue;
        }

        // Nine c01..c09 pairs are read here, unlike the thirteen used for the other game.
        String c01_act = (String) item.get("c01_act");
        String c01_eur = (String) item.get("c01_eur");
        String c02_act = (String) item.get("c02_act");
        String c02_eur = (String) item.get("c02_eur");
        String c03_act = (String) item.get("c03_act");
        String c03_eur = (String) item.get("c03_eur");
        String c04_act = (String) item.get("c04_act");
        String c04_eur = (String) item.get("c04_eur");
        String c05_act = (String) item.get("c05_act");
        String c05_eur = (String) item.get("c05_eur");
        String c06_act = (String) item.get("c06_act");
        String c06_eur = (String) item.get("c06_eur");
        String c07_act = (String) item.get("c07_act");
        String c07_eur = (String) item.get("c07_eur");
        String c08_act = (String) item.get("c08_act");
        String c08_eur = (String) item.get("c08_eur");
        String c09_act = (String) item.get("c09_act");
        String c09_eur = (String) item.get("c09_eur");
        String drawUrl = (String) item.get("url");

        //create and set up event dto
        SorteoValoresDto gordoDto2 = new SorteoValoresDto();

        gordoDto2.setNombre(nombre);
        gordoDto2.setFecha(fecha);
        // Each draw's reint1 goes to valor1, and the nine pairs follow in order, each _act to an
        // even valor setter and each _eur to the next odd one, from valor2 to valor19.
        gordoDto2.setValor1(dateExt);

        gordoDto2.setValor2(c01_act);
        gordoDto2.setValor3(c01_eur);
        gordoDto2.setValor4(c02_act);
        gordoDto2.setValor5(c02_eur);
        gordoDto2.setValor6(c03_act);
        gordoDto2.setValor7(c03_eur);
        gordoDto2.setValor8(c04_act);
        gordoDto2.setValor9(c04_eur);
        gordoDto2.setValor10(c05_act);
        gordoDto2.setValor11(c05_eur);
        gordoDto2.setValor12(c06_act);
        gordoDto2.setValor13(c06_eur);
        gordoDto2.setValor14(c07_act);
        gordoDto2.setValor15(c07_eur);
        gordoDto2.setValor16(c08_act);
        gordoDto2.setValor17(c08_eur);
        gordoDto2.setValor18(c09_act);
        gordoDto2.setValor19(c09_eur);

        gordoDto2.setHora(drawUrl);

        //bind to parent dto
        ((DrawBinder) result.getDraws().get(counter)).bind(gordoDto2);

        counter++;
      }

      //parse multi premio
      JSONArray jsonArray3 = new JSONArray();
      // "premio" gets the same fallback: a single object is wrapped so the loop below sees an
      // array either way.
      try {
        jsonArray3 = (JSONArray) jsonObj.get("premio");
      } catch(ClassCastException e) {
        //no puede realizar el cast, solo hay un array, no varios
        jsonArray3.add((JSONObject) jsonObj.get("premio"));
      }
      //reset counter
      counter=0;
      //iterate over each element
      for (Object anJsonArray3 : jsonArray3) {
        JSONObject item = (JSONObject) anJsonArray3;
        // A null array entry consumes a prize slot without binding, so the following prizes keep
        // their positions.
        if (item == null) {
          counter++;
          continue;
        }
        String euros = (String) item.get("euros");
        String mensaje = (String) item.get("mensaje");

        //create and set up prize dto
        PremioDto gordoPremioDto = new PremioDto();
        gordoPremioDto.setEuros(euros);
        gordoPremioDto.setMensaje(mensaje);

        //bind to parent dto
        ((PrizeBinder) result.getPrizes().get(counter)).bind(gordoPremioDto);

        counter++;
      }

      //if no error
      result.setCode("0000");
      result.setData("Parseo correcto");

    } catch (ParseException | IOException | NullPointerException e) {
      Log.e("GordoJSON", "error en el parseo de JSON");
      e.printStackTrace();

      result.setCode("0001");
      result.setData("ERROR - NO SE HA PODIDO PARSEAR CORRECTAMENTE EL SORTEO");
    }

    Log.i("GordoJSON", (result.getCode() + " - " + result.getData()));

    return result;
  }
}
