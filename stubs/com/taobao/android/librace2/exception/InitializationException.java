// Stand-in for the outside class InitializationException (com.taobao.android.librace2.exception, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace2.exception;

public class InitializationException {
    public InitializationException() {
    }

    public void printStackTrace() {
    }
}
