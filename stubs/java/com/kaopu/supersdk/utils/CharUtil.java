/*
 * Stand-in for CharUtil of the maker's utility library (com.kaopu.supersdk.utils), which no registry
 * serves: random strings and the mobile-number rule.
 */
package com.kaopu.supersdk.utils;

import java.security.SecureRandom;

public class CharUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of letters and digits of the given length. */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }
}
