/*
 * Turns a start date in yyyyMMdd form, a game and a pass count into that game's list of draw
 * dates, with "-" entries for slots that get no date. getDiasSemana resets the shared static
 * Calendar c to the start date. Each per-game helper then advances c in place while appending to
 * the list, so the helpers only give sensible results when called from getDiasSemana.
 */
package com.daldalix.loteriaescaner_md.common.db.helper;

import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarSorteosHelper {
    public static final SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
    public static Calendar c;
    public static final int DAYS_WEEK=8;

    /**
     * Splits yyyyMMdd into year, month and day; a string of any other length leaves all three at
     * zero.
     */
    private static int[] getDiaMesAnno(String fecha){
        int[] res=new int[3];
         if(fecha.length()==8){
             res[0]=Integer.parseInt(fecha.substring(0,4));
             res[1]=Integer.parseInt(fecha.substring(4,6));
             res[2]=Integer.parseInt(fecha.substring(6,8));
         }
        return res;

    }

    public static List<String> getDiasSemana(String fechatexto, GameType sorteo, int dias){
        c=Calendar.getInstance();
        int[] fechanum=getDiaMesAnno(fechatexto);
        // Calendar months count from zero, hence the minus one.
        c.set(fechanum[0],fechanum[1]-1,fechanum[2]);
        List<String> fechas=new ArrayList<>();
        switch (sorteo){
            case BONOLOTO:{
                // Each pass records the current day, then the rest of the week up to Saturday,
                // then moves c on to the next Monday.
                for(int i=0;i<dias;i++) {
                    fechas.add(sdf.format(c.getTime()));
                    // When dias is 2, the two-draw flag is set and no placeholders are added after
                    // Saturday.
                    fechas = getSemanaBonoloto(fechas, c.get(Calendar.DAY_OF_WEEK),dias==2);
                    while (c.get(Calendar.DAY_OF_WEEK)!= Calendar.MONDAY) {
                        c.add(Calendar.DATE, 1);
                    }
                }
            }
            break;
            case EUROMILLON:
            {
                for(int i=0;i<dias;i++) {
                    fechas.add(sdf.format(c.getTime()));
                    fechas = getSemanaEuro(fechas);
                    while (c.get(Calendar.DAY_OF_WEEK)!= Calendar.TUESDAY) {
                        c.add(Calendar.DATE, 1);
                    }
                }
            }
            break;
            case GORDO:
            {
                // Each pass adds one date. c always moves at least one day, so a start on Sunday
                // jumps to the following Sunday instead of repeating it.
                for(int i=0;i<dias;i++) {
                    fechas.add(sdf.format(c.getTime()));
                    c.add(Calendar.DATE, 1);
                    while (c.get(Calendar.DAY_OF_WEEK)!= Calendar.SUNDAY) {
                        c.add(Calendar.DATE, 1);
                    }
                }
            }
            break;
            case PRIMITIVA: {
                for (int i = 0; i < dias; i++) {
                    fechas.add(sdf.format(c.getTime()));
                    fechas = getSemanaPrimitiva(fechas);
                    while (c.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY) {
                        c.add(Calendar.DATE, 1);
                    }
                }
            }
            break;
            default:
                break;
        }
        // A pass count of zero or less, or a game outside the switch, yields no dates, so the
        // start date is returned on its own.
        if(fechas.isEmpty()){
            fechas.add(fechatexto);
        }
        return fechas;
    }

    /**
     * Moves c two days on and records that day only if it falls on Thursday or Saturday; a
     * Thursday start adds the Saturday.
     */
    private static List<String> getSemanaPrimitiva(List<String> fechas) {
        c.add(Calendar.DATE, 2);
        int dayWeek=c.get(Calendar.DAY_OF_WEEK);
        if(dayWeek==Calendar.THURSDAY||dayWeek==Calendar.SATURDAY){
            fechas.add(sdf.format(c.getTime()));
        }else{
            fechas.add("-");
        }
        return fechas;
    }

    private static List<String> getSemanaGordo(List<String> fechas) {
        c.add(Calendar.DATE, 1);
        fechas.add(sdf.format(c.getTime()));

        return fechas;
    }

    /**
     * Moves c three days on and records it only on Tuesday or Friday, otherwise "-". From a
     * Tuesday it adds the Friday; from a Friday it lands on Monday and adds "-".
     */
    private static List<String> getSemanaEuro(List<String> fechas) {
        c.add(Calendar.DATE, 3);
        int dayWeek=c.get(Calendar.DAY_OF_WEEK);
        if(dayWeek==Calendar.TUESDAY||dayWeek==Calendar.FRIDAY){
            fechas.add(sdf.format(c.getTime()));
        }else{
            fechas.add("-");
        }
        return fechas;
    }

    /**
     * Adds one dated entry per day from the day after dayWeek through Saturday, which is 7 -
     * dayWeek entries since Calendar counts Sunday as 1. Without the two-draw flag it then steps
     * dayWeek - 2 more days, writing "-" for each. From a Wednesday (4) it adds Thursday, Friday
     * and Saturday, then two placeholders, ending on Monday.
     */
    private static List<String> getSemanaBonoloto(List<String> fechas, int dayWeek,
                                           final boolean dosSorteos) {
        for (int j = 0; j < 7 - dayWeek; j++) {
            c.add(Calendar.DATE, 1);
            fechas.add(sdf.format(c.getTime()));
        }
       if(!dosSorteos){
           for (int j = 0; j < (dayWeek - 2); j++) {
               c.add(Calendar.DATE, 1);
               fechas.add("-");
           }
       }
        return fechas;
    }
}
