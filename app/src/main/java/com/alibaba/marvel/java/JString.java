/*
 * Wraps a String that may be null; toString turns null, as left by the no-argument constructor,
 * into an empty string.
 */
package com.alibaba.marvel.java;

public class JString {
    private String value;

    public JString() {
    }

    public JString(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "" : value;
    }
}
