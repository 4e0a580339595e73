package com.torrizo.app.loansdklib.util;

import com.torrizo.app.loansdklib.contact.KeyValuePair;

public class KeyValueParser {

    /**
     * Splits a pay result "<code>=<description>" at its first '='; without one, all of it is the
     * code.
     */
    public static KeyValuePair parseKeyValue(String text) {
        KeyValuePair pair = new KeyValuePair();
        int split = text.indexOf('=');
        pair.setKey(split < 0 ? text : text.substring(0, split));
        pair.setValue(split < 0 ? "" : text.substring(split + 1));
        return pair;
    }
}
