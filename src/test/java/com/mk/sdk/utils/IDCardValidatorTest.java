/*
 * Checks that IDCardValidator.IDCardValidate accepts 18- and 15-character numbers whose birth date
 * exists, a leap day included, and whose final check character matches, with X in either case. It
 * rejects numbers that differ only by the check digit, by an impossible date or by length.
 */
package com.mk.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardValidatorTest {

    @Test
    public void checksLengthBirthDateAndCheckDigit() {
        assertTrue(IDCardValidator.IDCardValidate("110101199003070011"));
        assertTrue(IDCardValidator.IDCardValidate("440304198002291236"));   // leap day
        assertTrue(IDCardValidator.IDCardValidate("11010519491231002X"));
        // The lower-case x passes just as the upper-case X above does.
        assertTrue(IDCardValidator.IDCardValidate("11010519491231002x"));
        assertTrue(IDCardValidator.IDCardValidate("110105491231002"));      // 15 digits, 1949-12-31

        assertFalse(IDCardValidator.IDCardValidate("110101199003070012"));  // wrong check digit
        assertFalse(IDCardValidator.IDCardValidate("110101199002300014"));  // Feb 30, right check digit
        assertFalse(IDCardValidator.IDCardValidate("440304198102291233"));  // no leap day in 1981
        assertFalse(IDCardValidator.IDCardValidate("110105490230002"));     // 15 digits, Feb 30
        assertFalse(IDCardValidator.IDCardValidate("1101011990030700"));    // 16 characters
        // Y is rejected even in the check position, since only digits and X are accepted there.
        assertFalse(IDCardValidator.IDCardValidate("11010119900307001Y"));
    }
}
