/*
 * Reads the same semicolon-separated token layout as GenericBarcode into its inherited fields and
 * returns the inherited isValid result. Only combination, prize, sales, total, game code and
 * adjustment tokens are read, and combination groups are joined with " , ".
 */
package com.daldalix.loteriaescaner_md.common.dto.barcode.impl;

/**
 * Parser for barcodes whose combinations may use colon separators.
 */
public class ColonBarcode extends GenericBarcode {

    private boolean hasColon(String combination) {
        return combination.contains(":");
    }

    @Override
    public boolean parse(String barcode) {
        // Only extra is reset, so numbers keeps growing if the same instance parses again.
        extra = "";
        String[] tokens = barcode.split(";");
        for (String token : tokens) {
            switch (token.substring(0, 2)) {
                case ".1":
                    String[] nums = token.substring(1).split("\\.");
                    for (String combination : nums) {
                        if (hasColon(combination)) {
                            // Keeps the text after the first "=", so "1=12:34" becomes "12 , 34".
                            String prefix = org.apache.commons.lang3.StringUtils.replace(combination, ":", " , ");
                            numbers.add(org.apache.commons.lang3.StringUtils.substringAfter(prefix, "="));
                        } else {
                            StringBuilder stringBuilder = new StringBuilder(combination);
                            // Inserts go from the highest index down so earlier ones do not shift
                            // later positions, and the combination needs at least 17 characters.
                            // "1=001002003004005006" becomes "001 , 002 , 003 , 004 , 005 , 006"
                            // once the two-character prefix is deleted.
                            stringBuilder.insert(17, " , ");
                            stringBuilder.insert(14, " , ");
                            stringBuilder.insert(11, " , ");
                            stringBuilder.insert(8, " , ");
                            stringBuilder.insert(5, " , ");
                            numbers.add(stringBuilder.delete(0, 2).toString());
                        }
                    }
                    break;
                case "W=":
                    prize = token.split("=")[1].trim();
                    break;
                case "S=":
                    sales = token.split("=")[1].trim();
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
}
