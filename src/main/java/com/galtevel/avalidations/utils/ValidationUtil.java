package com.galtevel.avalidations.utils;

import java.util.regex.Pattern;

/**
 * Format checks shared by the rules and by screens that test a field directly.
 */
public class ValidationUtil {

    public ValidationUtil() {
    }

    /** 11-digit mainland mobile number, same prefixes as PhoneValidation. */
    public static boolean isMobile(String value) {
        // The pattern is anchored, so spaces, dashes or a country prefix make it fail. A null
        // value gives false instead of an exception.
        return value != null && Pattern.compile("^1[34578]\\d{9}$").matcher(value).matches();
    }

    /** ID-card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdCard(String value) {
        // No checksum or birth-date check is made; any 15 or 18 characters of the right kind pass.
        return value != null && Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$").matcher(value).matches();
    }
}
