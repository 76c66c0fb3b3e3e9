// Stand-in for the class com.alibaba.marvel.java.OnNativeDataCallback of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class OnNativeDataCallback {

    public OnNativeDataCallback() {
    }
}
