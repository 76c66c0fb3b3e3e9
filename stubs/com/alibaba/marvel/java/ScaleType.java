// Stand-in for the class com.alibaba.marvel.java.ScaleType of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class ScaleType {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static com.alibaba.marvel.java.ScaleType kCenterCrop;

    public ScaleType() {
    }

    public java.lang.String value() {
        return null;
    }

    public static java.lang.Object values() {
        return null;
    }
}
