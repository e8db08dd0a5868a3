package com.torvalin.stylishtext;

/**
 * A row of the text lists: the text it shows and the key its events report (e.g. "morning3").
 */
public class Contact {
    private String mName;
    private String mOnline;

    public Contact(String name, String online) {
        mName = name;
        mOnline = online;
    }

    public String getName() {
        return mName;
    }

    public String isOnline() {
        return mOnline;
    }
}
