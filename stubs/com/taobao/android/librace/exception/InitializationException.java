// Stand-in for the outside class InitializationException (com.taobao.android.librace.exception, not served): the checked
// exception that the race engine throws when it can't be set up.
package com.taobao.android.librace.exception;

public class InitializationException extends Exception {
    public InitializationException() {
    }

    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
