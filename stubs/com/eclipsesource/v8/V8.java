// Stand-in for the outside class V8 (com.eclipsesource.v8, not served): the members that the app calls, with plain default answers.
package com.eclipsesource.v8;

public class V8 {
    public V8() {
    }

    public static <T> T createV8Runtime(Object a0) {
        return null;
    }

    public <T> T executeStringScript(Object a0) {
        return null;
    }

    public void executeVoidScript(Object a0) {
    }

    public <T> T registerJavaMethod(Object a0, Object a1) {
        return null;
    }
}
