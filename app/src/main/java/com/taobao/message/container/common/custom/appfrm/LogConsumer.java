/*
 * Error handler for RxJava that crashes in debug builds and logs the error otherwise.
 */
package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

public class LogConsumer implements Consumer<Throwable> {

    private static final String TAG = "LogConsumer";

    @Override
    public void accept(Throwable throwable) {
        // The throw comes before logging, so debug builds do not log the error.
        if(Env.isDebug()){
            throw new RuntimeException(throwable);
        }
        MessageLog.e(TAG, throwable.toString());
    }
}
