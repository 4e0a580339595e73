/*
 * Escapes text so it can sit inside a double-quoted JavaScript string literal.
 */
package com.torrizo.app.loansdklib.util;

public class JsStringUtils {

    /**
     * The value made safe inside a double-quoted JavaScript string; null becomes "".
     */
    public static String escapeJs(String value) {
        if (value == null) {
            return "";
        }
        // The 16 spare chars leave room for a few escapes before the builder must grow.
        StringBuilder builder = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                // U+2028 and U+2029 end a line in JavaScript source, so left raw they would break
                // the literal just as \n would. For example, a, U+2028, b becomes a, backslash,
                // u2028, b.
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }
}
