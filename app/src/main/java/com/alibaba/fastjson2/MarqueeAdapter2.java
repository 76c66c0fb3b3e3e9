package com.alibaba.fastjson2;

import com.taobao.message.message_open_api.core.IObserver;

/**
 * The message flow calls' error helper (the app's own code, which the build it comes from moved
 * into this package): fails a call's observer with the code and message given.
 */
public final class MarqueeAdapter2 {

    private MarqueeAdapter2() {
    }

    public static void reportError(String code, String message, IObserver<?> observer) {
        c_2.b(code, message, observer);
    }
}
