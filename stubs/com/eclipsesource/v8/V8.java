// Stand-in for the outside class V8 (com.eclipsesource.v8, not served): J2V8; no V8 engine is present here: the members that the app calls, with plain default answers.
package com.eclipsesource.v8;

public class V8 {
    public V8() {
    }

    public static com.eclipsesource.v8.V8 createV8Runtime(String a0) {
        return null;
    }

    public java.lang.String executeStringScript(String a0) {
        return null;
    }

    public void executeVoidScript(String a0) {
    }

    public void registerJavaMethod(Object a0, String a1) {
    }
}
