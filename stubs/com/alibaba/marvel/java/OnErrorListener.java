// Stand-in for the class com.alibaba.marvel.java.OnErrorListener of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class OnErrorListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public OnErrorListener() {
    }

    public void onError(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3) {
    }
}
