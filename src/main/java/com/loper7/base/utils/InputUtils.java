package com.loper7.base.utils;

import java.util.regex.Pattern;

/**
 * Checks for what the user types.
 */
public class InputUtils {

    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Password: at least 6 characters, no spaces. */
    private static final Pattern PWD = Pattern.compile("^\\S{6,}$");

    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isPwd(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }
}
