// Stand-in for the class com.alibaba.marvel.java.ExportMonitor of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class ExportMonitor {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ExportMonitor() {
    }

    public void onCancel() {
    }

    public void onComplete() {
    }

    public void onError(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3) {
    }

    public void onProgress(float p0) {
    }

    public void onStart() {
    }
}
