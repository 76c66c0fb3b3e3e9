// Stand-in for the outside class V8Array (com.eclipsesource.v8, not served): J2V8; no V8 engine is present here: the members that the app calls, with plain default answers.
package com.eclipsesource.v8;

public class V8Array {
    public V8Array() {
    }

    public <T> T get(int a0) {
        return null;
    }

    public String getString(int a0) {
        return null;
    }
}
