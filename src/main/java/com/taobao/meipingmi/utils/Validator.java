/*
 * Regex checks for phone, password and username input; String.matches must match the whole text,
 * so the patterns need no anchors.
 */
package com.taobao.meipingmi.utils;

public class Validator {

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /**
     * 6 to 16 characters, no spaces.
     */
    public static boolean isPassword(String password) {
        // \S excludes every kind of whitespace, tabs and line breaks included.
        return password.matches("\\S{6,16}");
    }

    /**
     * 5 to 20 characters: lowercase letters, digits, underscore or Chinese.
     */
    public static boolean isUsername(String username) {
        return username.matches("[a-z0-9_\\u4e00-\\u9fa5]{5,20}");
    }
}
