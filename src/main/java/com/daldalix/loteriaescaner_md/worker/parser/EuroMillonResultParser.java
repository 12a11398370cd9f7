/*
 * Fetches a ticket's result as JSON over an HTTP GET and copies it into a MultiDrawTicket whose
 * game type comes from the sem and qui flags. The body is checked for the server's own codigo
 * first. The "boleto" object then fills the bet, each "sorteo" element is bound to the draw slot
 * at its position, and each "premio" element is bound to the prize slot at its position. Failures
 * are reported through setCode and setData on the returned ticket rather than thrown, and code
 * 0000 marks a full parse.
 */
package com.daldalix.loteriaescaner_md.worker.parser;

import android.util.Log;

import com.daldalix.loteriaescaner_md.common.dto.MultiDrawTicket;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BoletoEuroMillon;
import com.daldalix.loteriaescaner_md.common.dto.premio.PrizeBinder;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PremioDto;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoResultadosDto;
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

public abstract class EuroMillonResultParser {
  /**
   * sem is tested first, so passing both flags as true still yields EUROMILLON_SEM. The caller
   * reads the outcome from getCode: 0000 for a full parse, 0002 when the server answers codigo
   * 0002, and 0001 for HTTP, server-reported or parsing failures.
   */
  public static MultiDrawTicket fetchResult(String ticketUrl, boolean sem, boolean qui) {
    MultiDrawTicket result = null;
    if (sem) {
      result = new MultiDrawTicket(GameType.EUROMILLON_SEM);
    } else {
      if (qui) {
        result = new MultiDrawTicket(GameType.EUROMILLON_QUI);
      } else {
        result = new MultiDrawTicket(GameType.EUROMILLON);
      }
    }

    JSONParser ticketParser = new JSONParser();
    String output;
    try {
      // A malformed ticketUrl throws MalformedURLException, which is an IOException, so it ends in
      // the outer catch with the parse-failure message rather than the server-contact one.
      URL url = new URL(ticketUrl);
      Log.i("EuroJSON", "URL: " + ticketUrl);

      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setRequestMethod("GET");
      conn.setRequestProperty("Accept", "application/json");

      // Any status other than 200 returns at once with code 0001 and the server-contact message,
      // and the body is never read.
      if (conn.getResponseCode() != 200) {
        result.setCode("0001");
        result.setData("ERROR - NO SE HA PODIDO CONTACTAR CON EL SERVIDOR");

        Log.w("EuroJSON", "Failed : HTTP error code : " + conn.getResponseCode());
        conn.disconnect();
        return result;
      }

      StringBuilder sb = new StringBuilder();
      // readLine strips line terminators, so the lines are joined without newlines, which JSON
      // parsing does not need; the finally block disconnects even when reading throws.
      try (BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())))) {
        output = br.readLine();
        while (output != null) {
          sb.append(output);
          output = br.readLine();
        }
      } finally {
        conn.disconnect();
      }
      Log.i("EuroJSON", "JSON: " + sb);

      // A body that is not valid JSON raises ParseException here, which the outer catch reports as
      // code 0001.
      JSONObject jsonObj = (JSONObject) ticketParser.parse(sb.toString());
      //get error code
      String errorCode = (String) jsonObj.get("codigo");

      //verify error code
      if ("0001".equals(errorCode)) {
        //error, event not in DDBB
        result.setCode("0001");
        result.setData("ERROR - EL SORTEO NO ESTA EN BD");

        Log.i("EuroJSON", (result.getCode() + " - " + result.getData()));

        return result;
      }

      if ("0002".equals(errorCode)) {
        //error, entrance error
        result.setCode("0002");
        result.setData("Error sorteo entrada");

        Log.i("EuroJSON", (result.getCode() + " - " + result.getData()));

        return result;
      }

      //no errors, bet result
      //get boleto elements
      JSONObject jsonArray1 = (JSONObject) jsonObj.get("boleto");
      // If "boleto" is absent, jsonArray1 is null and this line throws NullPointerException, which
      // the outer catch turns into code 0001.
      String comb11 = (String) jsonArray1.get("comb11");
      String reint2 = (String) jsonArray1.get("reint2");

      //create and set up a bet dto
      BoletoEuroMillon euroMillonDto = new BoletoEuroMillon();
      euroMillonDto.setComb11(comb11);
      euroMillonDto.setReint2(reint2);

      //bind to parent dto
      result.getBet().handle(euroMillonDto);

      //parse multi event
      JSONArray jsonArray2 = new JSONArray();
      // "sorteo" may be an array or a single object. A failed cast wraps the object in a
      // one-element array, so the loop handles both shapes. If the key is absent, the cast of null
      // succeeds and the loop throws NullPointerException, which is caught below.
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
        String millon = (String) item.get("millon");
        String fecha = (String) item.get("comb5");
        String resultado1 = (String) item.get("reint2");

        // Example: "01  -  02", with two spaces on each side, becomes "01 - 02". reint2 is
        // rewritten the same way only when comb5 needed it, and a null reint2 there throws
        // NullPointerException, which is caught below.
        if (fecha != null) {
          boolean dExp = false;
          if (fecha.contains("  -  ")) dExp = true;

          if (dExp) {
            fecha = fecha.replace("  -  ", " - ");
            resultado1 = resultado1.replace("  -  ", " - ");
          }
        } else {
          //no combination, skip this draw
          counter++;
          continue;
        }

        // The thirteen c01..c13 pairs are copied in order, each _act value to an odd setter and
        // each _eur value to the next even one, giving resultado3 through resultado28.
        String resultado3 = (String) item.get("c01_act");
        String resultado4 = (String) item.get("c01_eur");
        String resultado5 = (String) item.get("c02_act");
        String resultado6 = (String) item.get("c02_eur");
        String resultado7 = (String) item.get("c03_act");
        String resultado8 = (String) item.get("c03_eur");
        String resultado9 = (String) item.get("c04_act");
        String resultado10 = (String) item.get("c04_eur");
        String resultado11 = (String) item.get("c05_act");
        String resultado12 = (String) item.get("c05_eur");
        String resultado13 = (String) item.get("c06_act");
        String resultado14 = (String) item.get("c06_eur");
        String resultado15 = (String) item.get("c07_act");
        String resultado16 = (String) item.get("c07_eur");
        String resultado17 = (String) item.get("c08_act");
        String resultado18 = (String) item.get("c08_eur");
        String resultado19 = (String) item.get("c09_act");
        String resultado20 = (String) item.get("c09_eur");
        String resultado21 = (String) item.get("c10_act");
        String resultado22 = (String) item.get("c10_eur");
        String resultado23 = (String) item.get("c11_act");
        String resultado24 = (String) item.get("c11_eur");
        String resultado25 = (String) item.get("c12_act");
        String resultado26 = (String) item.get("c12_eur");
        String resultado27 = (String) item.get("c13_act");
        String resultado28 = (String) item.get("c13_eur");
        String drawUrl = (String) item.get("url");

        //create and set up event dto
        SorteoResultadosDto euroDto = new SorteoResultadosDto();

        euroDto.setNombre(nombre);
        euroDto.setFecha(fecha);
        euroDto.setResultado1(resultado1);

        euroDto.setResultado3(resultado3);
        euroDto.setResultado4(resultado4);
        euroDto.setResultado5(resultado5);
        euroDto.setResultado6(resultado6);
        euroDto.setResultado7(resultado7);
        euroDto.setResultado8(resultado8);
        euroDto.setResultado9(resultado9);
        euroDto.setResultado10(resultado10);
        euroDto.setResultado11(resultado11);
        euroDto.setResultado12(resultado12);
        euroDto.setResultado13(resultado13);
        euroDto.setResultado14(resultado14);
        euroDto.setResultado15(resultado15);
        euroDto.setResultado16(resultado16);
        euroDto.setResultado17(resultado17);
        euroDto.setResultado18(resultado18);
        euroDto.setResultado19(resultado19);
        euroDto.setResultado20(resultado20);
        euroDto.setResultado21(resultado21);
        euroDto.setResultado22(resultado22);
        euroDto.setResultado23(resultado23);
        euroDto.setResultado24(resultado24);
        euroDto.setResultado25(resultado25);
        euroDto.setResultado26(resultado26);
        euroDto.setResultado27(resultado27);
        euroDto.setResultado28(resultado28);

        euroDto.setHora(drawUrl);

        // resultado2 is set only when "millon" is present; otherwise the dto keeps whatever value
        // it starts with.
        if (millon != null) euroDto.setResultado2(millon);

        //bind to parent dto
        ((DrawBinder) result.getDraws().get(counter)).bind(euroDto);

        counter++;
      }

      //parse multi premio
      JSONArray jsonArray3 = new JSONArray();
  	  // The same array-or-single-object fallback as for "sorteo" applies to "premio".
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
        // A JSON null inside the premio array is skipped but still uses up a prize slot, which
        // keeps positions aligned.
        if (item == null) {
          counter++;
          continue;
        }
        String euros = (String) item.get("euros");
        String mensaje = (String) item.get("mensaje");

        //create and set up prize dto
        PremioDto euroPremioDto = new PremioDto();
        euroPremioDto.setEuros(euros);
        euroPremioDto.setMensaje(mensaje);

        //bind to parent dto
        ((PrizeBinder) result.getPrizes().get(counter)).bind(euroPremioDto);

        counter++;
      }

      //if no error
      result.setCode("0000");
      result.setData("Parseo correcto");

    } catch (ParseException | IOException | NullPointerException e) {
      Log.e("EuroJSON", "error en el parseo de JSON");
      e.printStackTrace();

      result.setCode("0001");
      result.setData("ERROR - NO SE HA PODIDO PARSEAR CORRECTAMENTE EL SORTEO");
    }

    Log.i("EuroJSON", (result.getCode() + " - " + result.getData()));

    return result;
  }
}
