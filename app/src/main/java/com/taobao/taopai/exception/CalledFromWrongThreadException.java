/*
 * Unchecked error for work done on the wrong thread; the one-argument form names both the expected
 * and the current thread.
 */
package com.taobao.taopai.exception;

import java.util.Locale;

public class CalledFromWrongThreadException extends RuntimeException {
    public CalledFromWrongThreadException() {
    }

    public CalledFromWrongThreadException(Thread expected) {
        super(createMessage(expected));
    }

    private static String createMessage(Thread expected) {
        // The current thread is read at construction, so the exception must be created on the
        // offending thread.
        Thread actual = Thread.currentThread();
        // Locale.ROOT keeps digits locale-independent, e.g. "Expected: Thread[2, main], Actual:
        // Thread[57, worker]".
        return String.format(Locale.ROOT, "Expected: Thread[%d, %s], Actual: Thread[%d, %s]",
                expected.getId(), expected.getName(),
                actual.getId(), actual.getName()
        );
    }
}
