// Stand-in for the class com.alibaba.marvel.java.JDouble of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class JDouble {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public JDouble() {
    }

    public JDouble(double p0) {
        values.put("arg0", p0);
    }

    public long getValue() {
        Object v = values.get("Value");
        return v instanceof Long ? (Long) v : 0;
    }
}
