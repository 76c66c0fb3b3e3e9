// Stand-in for the outside interface JavaVoidCallback (com.eclipsesource.v8, not served): J2V8; no V8 engine is present here: the members that the app calls, with plain default answers.
package com.eclipsesource.v8;

public interface JavaVoidCallback {
    void invoke(V8Object a0, V8Array a1);
}
