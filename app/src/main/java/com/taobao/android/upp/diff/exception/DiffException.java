package com.taobao.android.upp.diff.exception;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Extends Throwable, not Exception, so catch (Exception) does not catch it. Callers must catch or
 * declare it.
 */
public class DiffException extends Throwable {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public DiffException() {
    }

    /**
     * Constructs an exception with a specific the message.
     *
     * @param message The detail exception message
     */
    public DiffException(final String message) {
        super(message);
    }
}
