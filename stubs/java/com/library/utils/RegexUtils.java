// Stands in for the app author's unpublished library module (com.library): phone and ID-card checks.
package com.library.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD18 = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");

    /** 11 digits starting with 1. */
    public static boolean isMobileSimple(String input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    /** 18 characters: area code, birth date yyyyMMdd, sequence, then a digit or X. */
    public static boolean isIDCard18(String input) {
        return input != null && ID_CARD18.matcher(input).matches();
    }
}
