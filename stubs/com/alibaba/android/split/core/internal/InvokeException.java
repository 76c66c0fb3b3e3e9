// Stand-in for the outside class InvokeException (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

public class InvokeException {
    public InvokeException() {
    }

    public InvokeException(String a0, Exception a1) {
    }
}
