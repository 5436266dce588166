/*
 * Pins the inputs InputUtils accepts. isMobileNum takes eleven digits starting with 1 and then 3
 * to 9, and rejects null, empty, ten or twelve digits, a letter, a leading space and a +86 prefix.
 * isPwd takes six or more characters without spaces, including six Chinese characters.
 */
package com.loper7.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules sign-in, registration, password reset and password change rest on.
 */
public class InputUtilsTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOneThenThreeToNine() {
        for (String ok : new String[]{"13800138000", "19912345678", "15000000000"}) {
            assertTrue(ok, InputUtils.isMobileNum(ok));
        }
        for (String bad : new String[]{null, "", "1380013800", "138001380000", "12800138000",
                "23800138000", "1380013800a", " 13800138000", "+8613800138000"}) {
            assertFalse(String.valueOf(bad), InputUtils.isMobileNum(bad));
        }
    }

    @Test
    public void passwordIsAtLeastSixCharactersWithoutSpaces() {
        for (String ok : new String[]{"123456", "abc123", "Pa$$w0rd!", "一二三四五六"}) {
            assertTrue(ok, InputUtils.isPwd(ok));
        }
        // Six spaces are long enough, so this case proves that spaces alone make a password fail.
        for (String bad : new String[]{null, "", "12345", "abc 123", "      "}) {
            assertFalse(String.valueOf(bad), InputUtils.isPwd(bad));
        }
    }
}
