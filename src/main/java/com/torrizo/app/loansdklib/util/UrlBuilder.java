/*
 * Builds request URLs in two ways: one overload puts an encoded value into the first {…}
 * placeholder, and the other appends a map as a UTF-8 form-encoded query.
 */
package com.torrizo.app.loansdklib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;

public class UrlBuilder {

    /**
     * Fills the {placeholder} in url with the URL-encoded value.
     */
    public static String build(String url, String value) {
        // URLEncoder writes spaces as +, so they are turned into %20. quoteReplacement keeps $ or
        // \ from being read as group references, and only the first placeholder is filled.
        return url.replaceFirst("\\{[^}]*\\}", Matcher.quoteReplacement(encode(value).replace("+", "%20")));
    }

    /**
     * Appends the params with a value as an encoded query.
     */
    public static String build(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        // Starts with & when url already has a query, and switches to & after the first appended
        // pair; entries with a null value are skipped without moving the separator.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                separator = '&';
            }
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
