/*
 * Static helpers that turn draw codes, yyyyMMdd dates and month numbers into Spanish display text,
 * build the share message for a bet result, check network availability and test whether a date is
 * three or more months old. getDrawLabel chains toDisplayDate and getWeekdayName.
 * buildShareMessage falls back to buildPeriodMessage when the bet has no prize. isNetworkAvailable
 * accepts either of two connectivity checks. isRecent parses its text with the shared
 * DateFormats.compactDateFormat.
 */
package com.daldalix.loteriaescaner_md.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawStatus;
import com.daldalix.loteriaescaner_md.common.ennum.Month;

import java.text.ParseException;

/**
 * Several helpers read MainActivity.appContext or MainActivity.screenWidth, so those must be set
 * before calling them.
 */
public abstract class CommonUtils {

    /**
     * Convierte numero de mes a cadena
     */
    public static String toMonthAbbreviation(String month) {
        // Matching is exact on two-digit strings, so "1", "13" or any other value falls to the
        // default and yields "ENE". A null month throws NullPointerException, because switch on a
        // String dereferences it.
        String result;
        switch (month) {
            case "01":
                result = "ENE";
                break;
            case "02":
                result = "FEB";
                break;
            case "03":
                result = "MAR";
                break;
            case "04":
                result = "ABR";
                break;
            case "05":
                result = "MAY";
                break;
            case "06":
                result = "JUN";
                break;
            case "07":
                result = "JUL";
                break;
            case "08":
                result = "AGO";
                break;
            case "09":
                result = "SEP";
                break;
            case "10":
                result = "OCT";
                break;
            case "11":
                result = "NOV";
                break;
            case "12":
                result = "DIC";
                break;
            default:
                result = "ENE";
                break;
        }

        return result;
    }

    /**
     * Returns true only when there is an active network and its capabilities report Wi-Fi,
     * cellular, Ethernet or Bluetooth. A network with only other transports gives false here.
     */
    private static boolean hasInternetTransport(ConnectivityManager connectivityManager) {

        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }

        NetworkCapabilities capabilities = connectivityManager
                .getNetworkCapabilities(activeNetwork);

        return capabilities != null
                && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
    }

    /**
     * Second route used by isNetworkAvailable, based on the older NetworkInfo API. It reports
     * whether the active network is connected, whatever its transport.
     */
    private static boolean isActiveNetworkConnected(ConnectivityManager connectivityManager) {
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Formatea euros con dos decimales.
     */
    public static String formatEuros(float amount) {
        // Uses the default locale, so 12.5f gives "12,50 €" under a Spanish locale and "12.50 €"
        // under an English one.
        return String.format("%.02f", amount) + " €";
    }

    /**
     * Construye el texto que describe el sorteo en el que participaba una apuesta
     */
    public static String getDrawDescription(DrawStatus drawStatus) {
        // The leading space lets the text be appended straight after other words. drawStatus must
        // not be null.
        return " en el sorteo de Loteria Nacional del " + drawStatus.getFecha();
    }

    /**
     * Obtiene el nombre de dia de la semana
     */
    private static String getWeekdayName(int weekDay) {
        // weekDay uses Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday. Any
        // other value falls back to "Domingo".
        String dayName;
        switch (weekDay) {
            case 1:
                dayName = "Domingo";
                break;
            case 2:
                dayName = "Lunes";
                break;
            case 3:
                dayName = "Martes";
                break;
            case 4:
                dayName = "Miércoles";
                break;
            case 5:
                dayName = "Jueves";
                break;
            case 6:
                dayName = "Viernes";
                break;
            case 7:
                dayName = "Sábado";
                break;
            default:
                dayName = "Domingo";
        }

        return dayName;
    }

    /**
     * Construye el mensaje de la apuesta para ser compartido.
     * 
     * @param typeSort           Texto con el resultado de la apuesta
     * @param deCant             Cantidad premiada
     * @param weeklySortition    Determina si es semanal
     * @param biweeklySortition  Determina si es quincenal
     * @param fechaFormatter     Fecha del sorteo
     */
    public static String buildShareMessage(String typeSort, String deCant, boolean weeklySortition,
            boolean biweeklySortition, String fechaFormatter) {
        String mens;
        // A typeSort of zero or one character, or one equal to the pending string followed by two
        // newlines, goes to the no-prize branch. Other text is either the error title or a prize
        // description.
        if ((typeSort.length() > 1) && !typeSort.equals(MainActivity.appContext.getResources()
                .getString(R.string.fragment_common_sort_pendientes) + "\n\n")) {
            // For the exact error title only the date and that title are used; deCant and the
            // period flags are ignored.
            if (typeSort.equals(MainActivity.appContext.getResources().getString(R.string.common_error_nb_title))) {
                mens = " fecha " + fechaFormatter + " "
                        + MainActivity.appContext.getResources().getString(R.string.common_error_nb_title);
            } else {
                // Prize text reads: awarded header, blank line, typeSort, total label, a space,
                // then deCant as given.
                mens = MainActivity.appContext.getResources().getString(R.string.fragment_common_share_premiada)
                        + "\n\n"
                        + typeSort
                        + MainActivity.appContext.getResources().getString(R.string.fragment_common_share_total)
                        + " "
                        + deCant;
            }
        } else {
            // The no-prize header is followed by the period sentence, which already begins with a
            // space.
            mens = MainActivity.appContext.getResources().getString(R.string.fragment_common_no_premiada) +
                    buildPeriodMessage(weeklySortition, biweeklySortition, fechaFormatter, typeSort);
        }

        return mens;
    }

    /**
     * Obtiene una descripcion legible del sorteo a partir del codigo del sorteo.
     */
    public static String getDrawLabel(String xs) {
        // A 7-character code is classified by its characters at positions 4 to 6: "102" gives
        // EXTRA NAVIDAD, "002" gives EXTRA NIÑO, and anything else gives an empty string. Text
        // containing "/" is returned unchanged.
        if (xs.length() == 7) {
            if (xs.substring(4, 7).equals("102"))
                xs = "EXTRA NAVIDAD";
            else if (xs.substring(4, 7).equals("002"))
                xs = "EXTRA NIÑO";
            else
                xs = "";
        } else if (!xs.contains("/")) {
            // Fecha en formato dd/MM/yyyy
            String[] dateParts = toDisplayDate(xs).split("/");
            // getInstance keeps the current time of day; only the date fields are overwritten
            // before DAY_OF_WEEK is read.
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            // One is subtracted from the month because Calendar months are zero-based, so "03"
            // becomes 2, which is March.
            calendar.set(Integer.valueOf(dateParts[2]), Integer.valueOf(dateParts[1]) - 1,
                    Integer.valueOf(dateParts[0]));
            xs = getWeekdayName(calendar.get(java.util.Calendar.DAY_OF_WEEK));
        }
        return xs;
    }

    /**
     * Normaliza y asegura formato de un codigo
     */
    public static String simplifyDrawCode(String xs) {
        // The comma test runs first, so "A123,B456" gives "A123" even if "/" is present. Without a
        // comma or slash, "X123Y" gives "123". Input shorter than 4 characters then throws
        // StringIndexOutOfBoundsException.
        if (xs.contains(",")) {
            xs = firstCode(xs);
        } else if (!xs.contains("/")) {
            xs = extractSubCode(xs);
        }
        return xs;
    }

    /**
     * Elimina los cinco ultimos caracteres de la cadena.
     */
    public static String stripTrailingCode(String fechagame) {
        // Input shorter than five characters throws StringIndexOutOfBoundsException; a
        // 10-character string keeps its first 5.
        return fechagame.substring(0, fechagame.length() - 5);
    }

    /**
     * Crea el mensaje final para ser compartido, al constar característica de si fue semanal o quincenal.
     */
    private static String buildPeriodMessage(boolean weekly, boolean biweekly, String fechaFormatter, String typeSort) {
        // Starts with a space so it joins the no-prize header directly. biweekly is tested before
        // weekly, so when both are true the fortnight wording wins.
        String mens = " ";
        if (biweekly) {
            mens += "en los sorteos de la quinciena, desde la";
        } else if (weekly) {
            mens += "en los sorteos semanales, desde la";
        } else {
            mens += "en el sorteo con";
        }
        mens += " fecha " + fechaFormatter;

        mens += "\n\n" + typeSort;
        return mens;
    }

    /**
     * Devuelve el texto del campo seguido de separador, o cadena vacia si no tiene texto.
     */
    public static String appendSeparator(EditText applyReimbolso) {
        // Empty text gives ""; "abc" gives "abc / ". Whitespace-only text is not treated as empty
        // and still gets the separator.
        String at = "";
        if (!"".equals(applyReimbolso.getText().toString())) {
            String car = " / ";
            at = applyReimbolso.getText().toString() + car;
        }
        return at;
    }

    /**
     * Comprueba si hay conexión a la red.
     */
    public static boolean isNetworkAvailable() {
        // Needs MainActivity.appContext to be non-null; a missing connectivity service yields
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.appContext
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        // Either check is enough: the transport-based test runs first, and the NetworkInfo test is
        // consulted only when it fails.
        return hasInternetTransport(connectivityManager)
                || isActiveNetworkConnected(connectivityManager);
    }

    /**
     * Obtiene la representacion textual de un mes, dado su caracter numerico.
     */
    private static String getMonthName(String x) {
        // Same "01"–"12" mapping as toMonthAbbreviation, but with full names and "Enero" as the
        // fallback.
        String mes;
        switch (x) {
            case "01":
                mes = "Enero";
                break;
            case "02":
                mes = "Febrero";
                break;
            case "03":
                mes = "Marzo";
                break;
            case "04":
                mes = "Abril";
                break;
            case "05":
                mes = "Mayo";
                break;
            case "06":
                mes = "Junio";
                break;
            case "07":
                mes = "Julio";
                break;
            case "08":
                mes = "Agosto";
                break;
            case "09":
                mes = "Septiembre";
                break;
            case "10":
                mes = "Octubre";
                break;
            case "11":
                mes = "Noviembre";
                break;
            case "12":
                mes = "Diciembre";
                break;
            default:
                mes = "Enero";
                break;
        }
        return mes;
    }

    /**
     * Obtiene el nombre del mes, en minusculas salvo que el valor de pantalla supere 799.
     */
    public static String getLocalizedMonthName(String x) {
        String mes;
        // A screenWidth above 799 keeps the capitalised name, otherwise it is lowercased, so "03"
        // gives "Marzo" or "marzo".
        if (MainActivity.screenWidth > 799) {
            mes = CommonUtils.getMonthName(x);
        } else {
            mes = CommonUtils.getMonthName(x).toLowerCase();
        }
        return mes;
    }

    /**
     * Obtiene representacion numérica de mes.
     */
    public static String getMonthNumber(String xs) {
        // Reverse of toMonthAbbreviation, padded with spaces on both sides: "MAR" gives " 03 ".
        // Matching is case-sensitive, and unknown input gives " 01 ".
        String at;
        switch (xs) {
            case "ENE":
                at = " 01 ";
                break;
            case "FEB":
                at = " 02 ";
                break;
            case "MAR":
                at = " 03 ";
                break;
            case "ABR":
                at = " 04 ";
                break;
            case "MAY":
                at = " 05 ";
                break;
            case "JUN":
                at = " 06 ";
                break;
            case "JUL":
                at = " 07 ";
                break;
            case "AGO":
                at = " 08 ";
                break;
            case "SEP":
                at = " 09 ";
                break;
            case "OCT":
                at = " 10 ";
                break;
            case "NOV":
                at = " 11 ";
                break;
            case "DIC":
                at = " 12 ";
                break;
            default:
                at = " 01 ";
        }
        return at;
    }

    /**
     * Obtenemos primer codigo de la lista separada por comas.
     */
    private static String firstCode(String xs) {
        // Without a comma the whole string comes back. A leading comma yields "", because split
        // keeps a leading empty element.
        String[] idx = xs.split(",");
        return idx[0];
    }

    /**
     * Convierte código numérico (yyyyMMdd) en fecha dd/MM/yyyy.
     */
    public static String toDisplayDate(String hourGame) {
        // Needs at least 8 characters. It only reorders them with no validation: "yyyyMMdd"
        // becomes "dd/MM/yyyy", and characters past the eighth are ignored.
        return hourGame.substring(6, 8) + "/"
                + hourGame.substring(4, 6) + "/"
                + hourGame.substring(0, 4);
    }

    /**
     * Obtiene código de sorteo.
     */
    private static String extractSubCode(String week) {
        // Skips the first character and returns the next three; needs length at least 4.
        return week.substring(1, 4);
    }

    /**
     * Comprueba si la fecha recibida es de hace tres meses o más.
     */
    public static boolean isRecent(String sorteoOp) {
        // Returns true when the date is at or before today minus three months, despite the method
        // name. The cutoff keeps the current time of day.
        java.util.Calendar todayMinus3Months = java.util.Calendar.getInstance();
        todayMinus3Months.add(java.util.Calendar.MONTH, -3);

        // Splits on single spaces. Tokens 1, 3 and 4 are used as day, month name and year, so at
        // least five tokens are required.
        String splitedWeek[] = sorteoOp.split(" ");

        java.util.Calendar weekFormatted = java.util.Calendar.getInstance();
        try {
            // The pieces are joined as year, month number and day, then parsed with the yyyyMMdd
            // pattern.
            weekFormatted.setTime(DateFormats.compactDateFormat
                    .parse(splitedWeek[4] + Month.fromString(splitedWeek[3])
                            .getNumero() + splitedWeek[1]));
        } catch (ParseException|IndexOutOfBoundsException e) {
            e.printStackTrace();
            // Unparseable text or too few tokens counts as not old.
            return false;
        }

        // "Not before" means an instant equal to the cutoff also counts as three months old or
        // more.
        return !todayMinus3Months.before(weekFormatted);
    }

    /**
     * Comprueba si la fecha recibida es de hace tres meses o más.
     */
    public static boolean isThreeMonthsOrOlder(java.util.Calendar weekFormatted) {
        // Same cutoff and comparison as isRecent, applied to a Calendar the caller has already
        // built.
        java.util.Calendar todayMinus3Months = java.util.Calendar.getInstance();
        todayMinus3Months.add(java.util.Calendar.MONTH, -3);

        return !todayMinus3Months.before(weekFormatted);
    }

    /**
     * Normaliza importe decimal.
     */
    public static String normalizeDecimal(String parcial) {
        // Converts Spanish grouping: "1.234,56" becomes "1234.56". Dots are removed first, so a
        // dot-decimal input such as "12.50" becomes "1250".
        return parcial.replace(".", "").replace(",", ".");
    }

}
