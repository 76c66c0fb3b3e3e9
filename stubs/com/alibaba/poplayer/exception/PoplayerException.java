// Stand-in for the PopLayer (pop-up layer) SDK class PoplayerException: only what the app calls.
package com.alibaba.poplayer.exception;

public class PoplayerException extends Exception {
    public PoplayerException() {
    }

    public PoplayerException(String message) {
        super(message);
    }

    public PoplayerException(String message, Throwable cause) {
        super(message, cause);
    }

    public PoplayerException(Throwable cause) {
        super(cause);
    }
}
