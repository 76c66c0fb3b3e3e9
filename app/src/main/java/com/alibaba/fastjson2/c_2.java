package com.alibaba.fastjson2;

import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

/**
 * The message open API's error helper (the app's own code, which the build it comes from moved
 * into this package): fails a call's observer with the code and message given.
 */
public final class c_2 {

    private c_2() {
    }

    /** Ends {@code observer} with a CallException of {@code code} and {@code message}; a null observer is skipped. */
    public static void b(String code, String message, IObserver<?> observer) {
        if (observer != null) {
            observer.onError(new CallException(code, message));
        }
    }
}
