/*
 * Parses the two fields once, in the constructor; each stays an empty string when the input is
 * null or its key is absent.
 */
package com.taobao.meipingmi.utils;

/**
 * Alipay's answer, e.g. "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" that closes it (the one before the next ";" or the end).
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return "";
        }
        start += prefix.length();
        // Ending at "};" lets a value contain "}"; the last field has no ";" after it, so the
        // final "}" closes it, e.g. "result={ok}" gives "ok".
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf("}");
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
