/*
 * Mutable pair of a string key and value, both null until set; no equals or hashCode is defined,
 * so pairs compare by identity.
 */
package com.torrizo.app.loansdklib.contact;

public class KeyValuePair {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
