package com.alibaba.fastjson2;

import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

/**
 * The message open API's invalid-parameter helper (the app's own code, which the build it comes
 * from moved into this package): fails a call's observer with the invalid-parameter code.
 */
public final class d {

    private d() {
    }

    /** Ends {@code observer} with a CallException of ERR_CODE_INVALID_PARAM and {@code message}. */
    public static void c(String message, IObserver<?> observer) {
        c_2.b(ErrorCodes.ERR_CODE_INVALID_PARAM, message, observer);
    }
}
