/*
 * Reads the same semicolon-separated token layout as GenericBarcode into its inherited fields and
 * returns the inherited isValid result. It formats combinations and bonus numbers differently,
 * ignores jackpot and "RI" tokens, and also reads an "EF" token into extra.
 */
package com.daldalix.loteriaescaner_md.common.dto.barcode.impl;

/**
 * Generic barcode parser extended with number normalization.
 */
public class ExtendedBarcode extends GenericBarcode {

    /**
     * A 14-character combination is first split into single characters, while any other length
     * only has its commas turned into " - ". So "12345678901234" gives each digit separated by " -
     * ", and "01,02" gives "01 - 02".
     */
    private String formatNumber(String n) {
        String result = n;
        if (n.length() == 14) {
            result = n.replace("", " ").trim().replace(" ", ",");
        }
        return result.replace(",", " - ").trim();
    }

    @Override
    public boolean parse(String barcode) {
        extra = "";
        String[] tokens = barcode.split(";");
        for (String token : tokens) {
            switch (token.substring(0, 2)) {
                case "F=":
                    date = token.split("=")[1].trim();
                    break;
                case ".1":
                    String[] nums = token.substring(1).split("\\.");
                    for (String n : nums) {
                        String combination;
                        if (n.contains(":")) {
                            // The two leading characters are skipped and the text after the first
                            // colon becomes a bonus entry. So "1=0102:03-04" adds combination
                            // "0102" and bonus "03 - 04".
                            String bonus = n.substring(n.indexOf(":") + 1);
                            combination = n.substring(2, n.indexOf(":"));
                            bonusNumbers.add(bonus.replace("-", " - ").trim());
                        } else {
                            combination = n.substring(2);
                        }
                        numbers.add(formatNumber(combination));
                    }
                    break;
                case "SE":
                    series = token.split("=")[1].trim();
                    break;
                case "W=":
                    prize = token.split("=")[1].trim();
                    break;
                case "R=":
                    refund = token.split("=")[1];
                    // The refund is not trimmed, and a one-character value is padded, so "5"
                    // becomes "05".
                    if (refund.length() == 1) {
                        refund = "0".concat(refund);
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
                case "EF":
                    // Takes the fourth "="-separated part with any "]" removed, so the token needs
                    // at least three "=" signs.
                    extra = token.split("=")[3].replace("]", "");
                    break;
                default: //do nothing
            }
        }
        return isValid();
    }
}
