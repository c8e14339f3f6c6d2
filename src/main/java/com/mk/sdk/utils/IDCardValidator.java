/*
 * Accepts a card only when its length, digit pattern and birth date all pass, plus the check digit
 * for 18 characters; null or any other length is rejected at once.
 */
package com.mk.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland ID card number: 15 digits (birth date yyMMdd of the 1900s) or 17 digits plus
 * a check digit (0-9 or x/X) with birth date yyyyMMdd.
 */
public class IDCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean IDCardValidate(String card) {
        if (card == null) {
            return false;
        }
        String birth;
        if (card.length() == 15) {
            if (!card.matches("\\d{15}")) {
                return false;
            }
            // The 15-digit form has a two-digit year, so 19 is prefixed: digits 780101 become
            // 19780101.
            birth = "19" + card.substring(6, 12);
        } else if (card.length() == 18) {
            if (!card.matches("\\d{17}[0-9xX]")) {
                return false;
            }
            birth = card.substring(6, 14);
        } else {
            return false;
        }
        if (!isBirthDate(birth)) {
            return false;
        }
        if (card.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (card.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum of the first 17 digits mod 11 picks the expected character: a
            // remainder of 2 expects X, so a final x passes via toUpperCase.
            return Character.toUpperCase(card.charAt(17)) == CHECK_CODES.charAt(sum % 11);
        }
        return true;
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a 30 February instead of rolling it into March; the year must
        // also be 1900 or later and the date not after now.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
