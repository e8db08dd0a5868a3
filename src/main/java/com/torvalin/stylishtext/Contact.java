/*
 * Holds one list row's display text and event key, both set once in the constructor and read only
 * through the getters.
 */
package com.torvalin.stylishtext;

/**
 * A row of the text lists: the text it shows and the key its events report (e.g. "morning3").
 */
public class Contact {
    private String mName;
    private String mKey;

    public Contact(String name, String key) {
        mName = name;
        mKey = key;
    }

    public String getName() {
        return mName;
    }

    public String getKey() {
        return mKey;
    }
}
