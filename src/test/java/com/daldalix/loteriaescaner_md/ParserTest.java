/*
 * Checks every game result parser end to end. Each test joins B, a game path and a query holding
 * the draw id, the bet and any extra fields, then passes that URL to the parser's static entry
 * point and reads the ticket it returns. The two prize helpers expect code "0000" and compare only
 * the first prize's value and label, so a winning bet and a losing bet can share one helper. A
 * date without a draw, and an answer lacking its prize section served by a local HttpServer, must
 * both come back as "0001".
 */
package com.daldalix.loteriaescaner_md;

import static org.junit.Assert.assertEquals;

import com.daldalix.loteriaescaner_md.common.dto.LotteryTicket;
import com.daldalix.loteriaescaner_md.common.dto.MultiDrawTicket;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeRecord;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.worker.parser.BonolotoParser;
import com.daldalix.loteriaescaner_md.worker.parser.DreamsParser;
import com.daldalix.loteriaescaner_md.worker.parser.EuroMillonResultParser;
import com.daldalix.loteriaescaner_md.worker.parser.GordoResultParser;
import com.daldalix.loteriaescaner_md.worker.parser.NacionalJsonParser;
import com.daldalix.loteriaescaner_md.worker.parser.PrimitivaJsonParser;
import com.daldalix.loteriaescaner_md.worker.parser.QuinielaJsonParser;
import com.daldalix.loteriaescaner_md.worker.parser.QuinigolParser;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Each parser on the URL its worker builds, against the stand-in results service: a winning bet,
 * a losing one and a date with no draw ("0001").
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    /**
     * Base address that every game URL in the first eight tests starts from; each test appends its
     * own path, such as "/.bonoloto/dia?id=".
     */
    private static final String B = "https://results-service.example";
    /**
     * Label the parsers give a losing bet; its expected value is the string "0", not an empty
     * string.
     */
    private static final String NO = "Boleto NO PREMIADO";

    /**
     * For parsers that return a ticket with a list of prizes. get(0) throws if the list is empty,
     * so a parser must add at least one entry whenever the code is "0000", even for a losing bet.
     */
    private static void prize(String euros, String label, MultiDrawTicket<?, PrizeSummary> t) {
        assertEquals("0000", t.getCode());
        assertEquals(euros, t.getPrizes().get(0).getValue());
        assertEquals(label, t.getPrizes().get(0).getLabel());
    }

    /**
     * For parsers that return a single prize. The casts throw ClassCastException, failing the
     * test, if getPrize holds anything other than a PrizeSummary.
     */
    private static void prize(String euros, String label, LotteryTicket t) {
        assertEquals("0000", t.getCode());
        assertEquals(euros, ((PrizeSummary) t.getPrize()).getValue());
        assertEquals(label, ((PrizeSummary) t.getPrize()).getLabel());
    }

    @Test
    public void bonoloto() {
        String u = B + "/.bonoloto/dia?id=";
        // Worked case: draw id 20250303 with six numbers and reintegro 07 gives 4,50 under "5ª
        // Categoría + Reintegro". The two false flags are passed the same way in every call in
        // this class.
        prize("4,50", "Apuesta 1: 5ª Categoría + Reintegro", BonolotoParser.fetchResult(u + "20250303&comb=05-12-18-01-02-03&r=07", false, false));
        prize("0", NO, BonolotoParser.fetchResult(u + "20250303&comb=01-02-03-04-06-08&r=01", false, false));
        // The same losing bet one week later, id 20250310, has no draw, so only the code is
        // checked.
        assertEquals("0001", BonolotoParser.fetchResult(u + "20250310&comb=01-02-03-04-06-08&r=01", false, false).getCode());
    }

    @Test
    public void dreams() {
        String u = B + "/.eurodreams/dia?id=";
        prize("5,00", "Apuesta 1: 5ª Categoría", DreamsParser.fetchResult(u + "20250303&comb=04-11-19-01-02-03&sueno=01", false, false));
        prize("0", NO, DreamsParser.fetchResult(u + "20250303&comb=01-02-03-05-06-07&sueno=05", false, false));
        assertEquals("0001", DreamsParser.fetchResult(u + "20250304&comb=01-02-03-05-06-07&sueno=05", false, false).getCode());
    }

    @Test
    public void euroMillon() {
        String u = B + "/.euromillon/dia?id=";
        prize("12,36", "Apuesta 1: 9ª Categoría", EuroMillonResultParser.fetchResult(u + "20250304&comb=04-15-22-01-02&estrellas=03-05", false, false));
        prize("0", NO, EuroMillonResultParser.fetchResult(u + "20250304&comb=01-02-03-05-06&estrellas=01-02", false, false));
        assertEquals("0001", EuroMillonResultParser.fetchResult(u + "20250305&comb=01-02-03-05-06&estrellas=01-02", false, false).getCode());
    }

    @Test
    public void gordo() {
        String u = B + "/.gordo/dia?id=";
        // Gordo's fetchResult takes a single boolean, while Bonoloto, Dreams and EuroMillon take
        // two.
        prize("9,88", "Apuesta 1: 7ª Categoría", GordoResultParser.fetchResult(u + "20250302&comb=05-12-01-02-03&r=07", false));
        prize("0", NO, GordoResultParser.fetchResult(u + "20250302&comb=01-02-03-04-06&r=01", false));
        assertEquals("0001", GordoResultParser.fetchResult(u + "20250303&comb=01-02-03-04-06&r=01", false).getCode());
    }

    @Test
    public void nacional() {
        String u = B + "/.nacional?id=";
        // Nacional's id is a day/month/year date with slashes, with num, s and f alongside it. The
        // expected label carries the euro amount as well as the category.
        prize("6,00", "Extracción de 2 cifras: 6,00 €", NacionalJsonParser.parseNacional(u + "06/03/2025&num=12964&s=001&f=01"));
        prize("0", NO, NacionalJsonParser.parseNacional(u + "06/03/2025&num=12345&s=001&f=01"));
        assertEquals("0001", NacionalJsonParser.parseNacional(u + "13/03/2025&num=12964&s=001&f=01").getCode());
    }

    @Test
    public void primitiva() {
        String u = B + "/.primitiva/dia?id=";
        // The Primitiva ticket holds PrizeRecord entries. The assertions below read the euro
        // amount from getDate, the category label from getAmount and the Joker line from
        // getStatus, so the prize helpers don't fit it.
        MultiDrawTicket<?, PrizeRecord> t = PrimitivaJsonParser.parsePrimitiva(u + "20250303&comb=03-11-17-01-02-04&r=7&j=5123400", false, false);
        assertEquals("0000", t.getCode());
        assertEquals("1.009,00", t.getPrizes().get(0).getDate());
        assertEquals("Apuesta 1: 5ª Categoría + Reintegro", t.getPrizes().get(0).getAmount());
        assertEquals("Joker 5123400: 5 cifras", t.getPrizes().get(0).getStatus());
        // An empty j parameter sends no Joker number. The losing bet still yields a first entry,
        // with amount "0" and the NO label.
        t = PrimitivaJsonParser.parsePrimitiva(u + "20250303&comb=01-02-04-05-06-07&r=1&j=", false, false);
        assertEquals("0", t.getPrizes().get(0).getDate());
        assertEquals(NO, t.getPrizes().get(0).getAmount());
        assertEquals("0001", PrimitivaJsonParser.parsePrimitiva(u + "20250304&comb=01-02-04-05-06-07&r=1&j=", false, false).getCode());
    }

    @Test
    public void quiniela() {
        String u = B + "/.quiniela/jornada?id=";
        // Fourteen signs of 1, X or 2 joined by dashes, plus r holding the pleno score as two
        // values.
        prize("2,93", "Apuesta 1: 5ª Categoría", QuinielaJsonParser.parseQuiniela(u + "20250309&comb=1-1-X-2-1-X-1-2-2-1-2-2-2-1&r=0-0"));
        prize("0", NO, QuinielaJsonParser.parseQuiniela(u + "20250309&comb=2-2-1-1-2-1-2-1-1-2-1-2-2-1&r=0-0"));
        assertEquals("0001", QuinielaJsonParser.parseQuiniela(u + "20250316&comb=2-2-1-1-2-1-2-1-1-2-1-2-2-1&r=0-0").getCode());
    }

    @Test
    public void quinigol() {
        String u = B + "/.quinigol/jornada?id=";
        // Six score pairs separated by commas, with M allowed in place of a number, as in "0-M".
        prize("9,45", "Apuesta 1: 4ª Categoría", QuinigolParser.fetchSorteo(u + "20250309&comb=1-2,0-M,2-1,0-0,0-1,1-0"));
        prize("0", NO, QuinigolParser.fetchSorteo(u + "20250309&comb=0-0,1-1,0-0,0-1,2-2,1-1"));
        assertEquals("0001", QuinigolParser.fetchSorteo(u + "20250316&comb=0-0,1-1,0-0,0-1,2-2,1-1").getCode());
    }

    /** An answer without its prize section comes back as a parse failure, from every parser. */
    @Test
    public void answerWithoutPrizeIsAParseFailure() throws Exception {
        // The body sets codigo to "0000". Every "0001" below therefore shows that a parser
        // replaces the service's code when the prize data is missing, rather than passing it on.
        byte[] body = ("{\"codigo\":\"0000\",\"boleto\":{\"comb11\":\"[01-02-03-04-05-06]\",\"reint1\":\"1\"},"
                + "\"sorteo\":{\"fecha\":\"lunes 03 de marzo 2025\"}}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler on "/" answers every path and query with the same body. sendResponseHeaders
        // with body.length fixes the content length before the write, and close ends the exchange.
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // The URL carries no query at all, so the parsers get neither a date nor a bet to match.
        String u = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            assertEquals("0001", PrimitivaJsonParser.parsePrimitiva(u, false, false).getCode());
            assertEquals("0001", BonolotoParser.fetchResult(u, false, false).getCode());
            assertEquals("0001", DreamsParser.fetchResult(u, false, false).getCode());
            assertEquals("0001", EuroMillonResultParser.fetchResult(u, false, false).getCode());
            assertEquals("0001", GordoResultParser.fetchResult(u, false).getCode());
            assertEquals("0001", NacionalJsonParser.parseNacional(u).getCode());
            assertEquals("0001", QuinielaJsonParser.parseQuiniela(u).getCode());
            assertEquals("0001", QuinigolParser.fetchSorteo(u).getCode());
        } finally {
            // Stopping in finally frees the port and the server thread even when an assertion
            // fails; 0 means no wait for open exchanges.
            server.stop(0);
        }
    }
}
