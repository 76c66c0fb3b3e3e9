// Stand-in for the class com.alibaba.marvel.java.IReporter of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class IReporter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IReporter() {
    }

    public void onReport(int p0, java.lang.String p1, java.lang.String p2) {
    }
}
