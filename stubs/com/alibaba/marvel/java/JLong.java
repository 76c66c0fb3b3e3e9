// Stand-in for the class com.alibaba.marvel.java.JLong of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class JLong {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public JLong() {
    }

    public JLong(int p0) {
        values.put("arg0", p0);
    }

    public JLong(long p0) {
        values.put("arg0", p0);
    }

    public long getValue() {
        Object v = values.get("Value");
        return v instanceof Long ? (Long) v : 0;
    }
}
