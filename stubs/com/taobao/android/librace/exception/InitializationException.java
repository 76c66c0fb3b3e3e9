// Stand-in for the outside class InitializationException (com.taobao.android.librace.exception, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace.exception;

public class InitializationException {
    public InitializationException() {
    }

    public InitializationException(String a0) {
    }

    public InitializationException(Throwable a0) {
    }

    public java.lang.String getMessage() {
        return null;
    }

    public void printStackTrace() {
    }
}
