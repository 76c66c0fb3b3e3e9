// Stand-in for the outside class InitializationException (com.taobao.android.librace.exception, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace.exception;

public class InitializationException {
    public InitializationException() {
    }

    public InitializationException(Object a0) {
    }

    public <T> T getMessage() {
        return null;
    }

    public void printStackTrace() {
    }
}
