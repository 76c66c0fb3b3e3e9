// Stand-in for the class com.alibaba.marvel.java.OnCompleteListener of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class OnCompleteListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public OnCompleteListener() {
    }

    public void onComplete() {
    }
}
