// Stand-in for the outside class V8Object (com.eclipsesource.v8, not served): J2V8; no V8 engine is present here: the members that the app calls, with plain default answers.
package com.eclipsesource.v8;

public class V8Object {
    public V8Object() {
    }
}
