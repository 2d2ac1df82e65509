/*
 * Key and value strings fixed at construction and exposed only through getters; Serializable, so
 * both strings go through Java serialization.
 */
package com.veltatix.youbo.model;

import java.io.Serializable;

public class KeyValuePair implements Serializable {
    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
