// Stand-in for the BehaviR/BehaviX user-behaviour SDK class NoException: only what the app calls.
package com.taobao.android.behavir.util;

public class NoException extends Exception {
    public NoException() {
    }

    public NoException(String message) {
        super(message);
    }

    public NoException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoException(Throwable cause) {
        super(cause);
    }

    public static Object exec(Object arg0) { return null; }
    public interface VoidCallback {
        void voidCallback();
    }
}
