/*
 * Splits a barcode on ";" and dispatches each token by its first two characters to fill fields,
 * reformatting combinations, bonus numbers, jackpot, refund and reference values along the way.
 * The fields are package-private, so ColonBarcode and ExtendedBarcode reuse them and the final
 * isValid check. isValid picks the national field set for game codes "5" and "10" and the common
 * set otherwise, and getGame maps the same code to a GameType.
 */
package com.daldalix.loteriaescaner_md.common.dto.barcode.impl;

import com.daldalix.loteriaescaner_md.common.dto.barcode.BarcodeParser;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for semicolon-separated barcodes whose game is given by the "P=" field.
 */
public class GenericBarcode implements BarcodeParser {

    /**
     * These four fields start as null. The national check rejects a missing date, series or
     * number; riPrimary is not checked.
     */
    String date;
    String series;
    String number;
    /**
     * parse appends combinations and bonus entries and never clears them, so a reused instance
     * accumulates them.
     */
    List<String> numbers = new ArrayList<>();
    List<String> bonusNumbers = new ArrayList<>();
    /**
     * These start empty so the validity checks can compare against an empty string, where empty
     * counts as missing.
     */
    String total = "";
    String riPrimary;
    String riSecondary = "";
    String prize = "";
    String sales = "";
    String extra = "";
    String gameCode = "";
    String jackpot = "";
    String refund = "";
    String adjustment = "";

    /**
     * National tickets need adjustment, game code, prize, total, date, series and number, but not
     * sales or any combination.
     */
    private boolean hasNationalFields() {
        return !"".equals(adjustment) && !"".equals(gameCode) && date != null && !"".equals(date) &&
                !"".equals(prize) && !"".equals(total) && !"".equals(date) &&
                series != null && !"".equals(series) && number != null && !"".equals(number);
    }

    /**
     * Other games need adjustment, game code, sales, prize, total and at least one combination,
     * while date, series and number are not checked.
     */
    private boolean hasCommonFields() {
        return !"".equals(adjustment) && !"".equals(gameCode) && !"".equals(sales) &&
                !"".equals(prize) && !"".equals(total) && !numbers.isEmpty();
    }

    @Override
    public boolean parse(String barcode) {
        String[] tokens = barcode.split(";");
        for (String token : tokens) {
            // Each token needs at least two characters or substring throws
            // StringIndexOutOfBoundsException. Unknown prefixes are ignored, and a later token
            // with the same prefix overwrites an earlier one, while combinations append instead.
            switch (token.substring(0, 2)) {
                case "F=":
                    date = token.split("=")[1].trim();
                    break;
                case ".1":
                    String[] nums = token.substring(1).split("\\.");
                    for (String n : nums) {
                        String combination;
                        // The two leading characters of each combination are skipped, and the text
                        // after the first colon is its bonus part.
                        if (n.contains(":")) {
                            String bonus = n.substring(n.indexOf(":") + 1);
                            combination = n.substring(2, n.indexOf(":"));

                            StringBuilder stringBuilder = new StringBuilder();
                            // Digits are read in pairs, so each bonus and combination part must be
                            // non-empty and of even length, or substring or delete throws.
                            for (int j = 0; j < bonus.length(); j = j + 2) {
                                stringBuilder.append(bonus.substring(j, j + 2));
                                stringBuilder.append(" - ");
                            }
                            stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length() - 1);
                            bonusNumbers.add(stringBuilder.toString().trim());
                        } else {
                            combination = n.substring(2);
                        }
                        StringBuilder bigStringBuilder = new StringBuilder();
                        for (int i = 0; i < combination.length(); i = i + 2) {
                            bigStringBuilder.append(combination.substring(i, i + 2));
                            bigStringBuilder.append(" - ");
                        }
                        // Removes the " -" of the final separator, and trim then drops the last
                        // space, so "0102030405" becomes "01 - 02 - 03 - 04 - 05".
                        bigStringBuilder.delete(bigStringBuilder.length() - 3, bigStringBuilder.length() - 1);
                        numbers.add(bigStringBuilder.toString().trim());
                    }
                    break;
                case "J=":
                    String unformattedJackpot = token.split("=")[1].trim();
                    if ("NO".equals(unformattedJackpot)) {
                        jackpot = "";
                    } else {
                        // Values of three to six characters are left-padded with zeros to seven,
                        // so "12345" becomes "0012345". Other lengths are kept as read.
                        switch (unformattedJackpot.length()) {
                            case 3:
                                jackpot = "0000".concat(unformattedJackpot);
                                break;
                            case 4:
                                jackpot = "000".concat(unformattedJackpot);
                                break;
                            case 5:
                                jackpot = "00".concat(unformattedJackpot);
                                break;
                            case 6:
                                jackpot = "0".concat(unformattedJackpot);
                                break;
                            default:
                                jackpot = unformattedJackpot;
                        }
                    }
                    break;
                case "SE":
                    series = token.split("=")[1].trim();
                    break;
                case "W=":
                    prize = token.split("=")[1].trim();
                    break;
                case "R=":
                    // Not trimmed, and a one-character refund is padded, so "5" becomes "05".
                    refund = token.split("=")[1];
                    if (refund.length() == 1) {
                        refund = "0".concat(refund);
                    }
                    break;
                case "RI":
                    // Keeps the text after the first comma, trimmed and minus its last character.
                    // Tokens starting "RI=12" fill riPrimary and others fill riSecondary, so
                    // "RI=12,789" sets riPrimary to "78".
                    StringBuilder prefixStringBuilder = new StringBuilder(token.split(",")[1].trim());
                    prefixStringBuilder.deleteCharAt(prefixStringBuilder.length() - 1);
                    if ("RI=12".equals(token.substring(0, 5))) {
                        riPrimary = prefixStringBuilder.toString();
                    } else {
                        riSecondary = prefixStringBuilder.toString();
                    }
                    break;
                case "S=":
                    sales = token.split("=")[1].trim();
                    break;
                case "N=":
                    number = token.split("=")[1].trim();
                    break;
                case "T=":
                    total = token.split("=")[1].trim();
                    break;
                case "P=":
                    gameCode = token.split("=")[1].trim();
                    break;
                case "A=":
                    adjustment = token.split("=")[1].trim();
                    break;
                default: //do nothing
            }
        }
        return isValid();
    }

    @Override
    public GameType getGame() {
        // Codes "5" and "10" both map to NACIONAL, matching isValid, and an unknown or empty code
        // gives ERROR.
        switch (gameCode) {
            case "5":
            case "10":
                return GameType.NACIONAL;
            case "1":
                return GameType.PRIMITIVA;
            case "2":
                return GameType.BONOLOTO;
            case "7":
                return GameType.EUROMILLON;
            case "3":
                return GameType.QUINIELA;
            case "6":
                return GameType.QUINIGOL;
            case "14":
                return GameType.DREAMS;
            case "4":
                return GameType.GORDO;
            default:
                return GameType.ERROR;
        }
    }

    public String getDate() { return date; }
    public String getExtra() { return extra; }
    public String getJackpot() { return jackpot; }
    public String getNumber() { return number; }
    public String getRefund() { return refund; }
    public String getRiSecondary() { return riSecondary; }
    public String getRiPrimary() { return riPrimary; }
    public String getSales() { return sales; }
    /**
     * Takes the last three characters of the zero-prefixed series: "7" gives "007", "12" gives
     * "012" and "1234" gives "234". A null series throws NullPointerException.
     */
    public String getPaddedSeries() { return ("000" + series).substring(series.length()); }
    public String getPrize() { return prize; }
    public List<String> getNumbers() { return numbers; }
    public List<String> getBonusNumbers() { return bonusNumbers; }

    /**
     * Runs at the end of every parse in this package, and the result depends on whatever gameCode
     * the last "P=" token set.
     */
    boolean isValid() {
        // game codes "5" and "10" are national lottery tickets
        if ("5".equals(gameCode) || "10".equals(gameCode)) {
            return hasNationalFields();
        }
        return hasCommonFields();
    }
}
