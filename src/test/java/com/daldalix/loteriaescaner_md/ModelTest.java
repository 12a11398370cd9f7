/*
 * Checks the model layer with no UI. Ticket texts go through BarcodeParser, and each reader must
 * report the right game and split out its numbers, bonus numbers, jackpot, refund and secondary
 * code. History rows go into SQLiteDatabaseHandler and are read back as pending or celebrated, and
 * a fortnightly bet expands into several pending draw keys. A QR code made with zxing must decode
 * back through ZxingBarcodeDecoder to exactly the text it encodes.
 */
package com.daldalix.loteriaescaner_md;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.daldalix.loteriaescaner_md.common.barcode.impl.ZxingBarcodeDecoder;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.dto.BarcodeParser;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.NationalBarcode;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The model: scanned ticket texts through the scanner's parser, the history table, zxing. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * The shared first field of most ticket texts below; the quinigol case uses a different one.
     */
    private static final String A = "A=1012302020086058581274142496132511;";

    /**
     * Both the parse result and the game are checked, so the reader's game is still expected to be
     * set when parsing fails, as in the cut-off case.
     */
    private static BarcodeParser parse(String text, boolean valid, GameType game) {
        BarcodeParser parser = new BarcodeParser();
        assertEquals(valid, parser.parseBarcode(text));
        assertEquals(game, parser.getReader().getGame());
        return parser;
    }

    private static GenericBarcode generic(String text, GameType game) {
        // The cast throws ClassCastException if the text yields a national reader instead of a
        // generic one.
        return (GenericBarcode) parse(text, true, game).getReader();
    }

    @Test
    public void parsesEveryTicketKind() {
        // Each ".n=" part becomes one combination, and its digits are read in pairs joined by " -
        // ". J=12345 is zero-padded to the seven digits "0012345", and R=5 becomes the two-digit
        // "05".
        GenericBarcode primi = generic(A + "P=1;S=00015ENE24;W=0;.1=010203040506.2=070809101112;T=99430;"
                + "R=5;J=12345;", GameType.PRIMITIVA);
        assertEquals(Arrays.asList("01 - 02 - 03 - 04 - 05 - 06", "07 - 08 - 09 - 10 - 11 - 12"), primi.getNumbers());
        assertEquals("0012345", primi.getJackpot());
        assertEquals("05", primi.getRefund());

        // After the colon come the bonus numbers, paired the same way ("0607" gives "06 - 07");
        // getRiSecondary returns the code after the comma inside RI.
        GenericBarcode euro = generic(A + "P=7;S=00016ENE24;W=0;.1=0102030405:0607;T=99430;"
                + "RI=00[S=00000XXX00:0,ABC12345];", GameType.EUROMILLON);
        assertEquals("06 - 07", euro.getBonusNumbers().get(0));
        assertEquals("ABC12345", euro.getRiSecondary());

        GenericBarcode dreams = generic(A + "P=14;S=00015ENE24;W=0;.1=010203040506:05;T=99430;", GameType.DREAMS);
        assertEquals("05", dreams.getBonusNumbers().get(0));

        // Quiniela signs are single characters, so fourteen signs come out as fourteen items; the
        // part after the colon has its hyphen spaced out ("1-2" gives "1 - 2").
        GenericBarcode quiniela = generic(A + "P=3;S=00014ENE24;W=0;.1=1X21X21X21X21X:1-2;T=99430;", GameType.QUINIELA);
        assertEquals("1 - X - 2 - 1 - X - 2 - 1 - X - 2 - 1 - X - 2 - 1 - X", quiniela.getNumbers().get(0));
        assertEquals("1 - 2", quiniela.getBonusNumbers().get(0));

        // every combination loses its own "n=" prefix, not only the first
        GenericBarcode gol = generic("A=1174506020905814845500128825007476;P=6;S=00014ENE24;W=0;"
                + ".1=1-0:2-1:0-0:M-1:1-1:2-2.2=0-0:1-1:2-2:M-M:0-1:1-0;T=69265-0;", GameType.QUINIGOL);
        // Quinigol scores stay as "x-y" and are joined by " , ", not " - ".
        assertEquals(Arrays.asList("1-0 , 2-1 , 0-0 , M-1 , 1-1 , 2-2", "0-0 , 1-1 , 2-2 , M-M , 0-1 , 1-0"),
                gol.getNumbers());

        // National tickets come in a 20-character form and a 26-character form; the expected
        // values are listed in the same order as the getters.
        NationalBarcode n20 = (NationalBarcode) parse("0102400123045678A005", true, GameType.NACIONAL).getReader();
        assertArrayEquals(new String[]{"2024102", "45678", "123", "00", ""},
                new String[]{n20.getYear(), n20.getDrawCode(), n20.getSeries(), n20.getSerial(), n20.getSuffix()});
        // In the longer form, getYear returns the slash-separated field as written, and the suffix
        // becomes "5", not "00"/"".
        NationalBarcode n26 = (NationalBarcode) parse("022/12/202400123045678A005", true, GameType.NACIONAL).getReader();
        assertArrayEquals(new String[]{"22/12/2024", "45678", "123", "5"},
                new String[]{n26.getYear(), n26.getDrawCode(), n26.getSeries(), n26.getSuffix()});

        // a scan cut off inside a combination is refused, not half read
        parse(A + "P=2;S=00015ENE24;W=1;.1=0102030", false, GameType.BONOLOTO);
    }

    /**
     * Every row shares the same date, reintegro and empty joker, so only the game, frequency,
     * combination and pending flag differ between rows.
     */
    private static HistoricoDTO bet(GameType game, DrawFrequency frequency, String comb, boolean pending) {
        HistoricoDTO dto = new HistoricoDTO();
        dto.setFecha("20241203");
        dto.setSorteo(game);
        dto.setApuesta(frequency);
        dto.setComb(comb);
        dto.setReint("5");
        dto.setJocker("");
        dto.setPend(pending);
        return dto;
    }

    @Test
    public void historyRowsMoveFromPendingToCelebratedAndAreCleaned() {
        SQLiteDatabaseHandler db = new SQLiteDatabaseHandler(RuntimeEnvironment.getApplication());
        db.addSorteo(bet(GameType.BONOLOTO, DrawFrequency.NORMAL, "01-02-03-04-05-06", true));
        db.addSorteo(bet(GameType.BONOLOTO, DrawFrequency.NORMAL, "01-02-03-04-05-06", false));
        // Adding the same bet again as not pending moves it out of the pending list, leaving one
        // celebrated row rather than two.
        assertTrue(db.getAllPendientes().isEmpty());
        assertEquals(1, db.getAllCelebrated().size());

        db.addSorteo(bet(GameType.GORDO, DrawFrequency.NORMAL, "01-02-03-04-05", true));
        // clean_pen removes only pending rows, so the celebrated count stays at one until
        // clean_cel empties that list.
        db.clean_pen();
        assertTrue(db.getAllPendientes().isEmpty());
        assertEquals(1, db.getAllCelebrated().size());
        db.clean_cel();
        assertTrue(db.getAllCelebrated().isEmpty());
    }

    @Test
    public void fortnightEuroMillonesBetAwaitsFourDraws() {
        SQLiteDatabaseHandler db = new SQLiteDatabaseHandler(RuntimeEnvironment.getApplication());
        // A fortnightly pending bet becomes four "yyyyMMdd-GAME" keys, starting from the row's own
        // date.
        db.addSorteo(bet(GameType.EUROMILLON, DrawFrequency.QUINCENAL, "01-02-03-04-05", true));
        // Tuesday and Friday of two weeks
        assertEquals(Arrays.asList("20241203-EUROMILLON", "20241206-EUROMILLON",
                "20241210-EUROMILLON", "20241213-EUROMILLON"), db.getAllFechaSorteoPend());
    }

    @Test
    public void zxingReadsTheTicketQrOfAnImage() throws Exception {
        String text = A + "P=2;S=00015ENE24;W=1;.1=010203040506;T=99430;R=5;";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are stored row by row, so i % 300 is the column and i / 300 the row (i = 301
            // gives x = 1, y = 1). Set modules become opaque black and all others opaque white.
            pixels[i] = matrix.get(i % 300, i / 300) ? 0xFF000000 : 0xFFFFFFFF;
        }
        Bitmap image = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        // The decoded text must equal the input exactly, separators included.
        assertEquals(text, new ZxingBarcodeDecoder().decodeWithZxing(image));
    }
}
