/*
 * Error handler for RxJava subscriptions that logs the error under a caller-given tag and, in
 * debug builds, fails loudly.
 */
package com.taobao.message.container.common.custom.appfrm;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

public class DefaultErrorConsumer implements Consumer<Throwable> {

    private static final String DEFAULT_TAG = "DefaultErrorConsumer";
    private String mTag;

    public DefaultErrorConsumer(String tag){
        mTag = tag;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // A null or empty tag falls back to the class default, and logging runs first, so the
        // error is recorded in every build.
        MessageLog.e(TextUtils.isEmpty(mTag) ? DEFAULT_TAG : mTag, throwable.toString());
        if (Env.isDebug()) {
            // Wraps the error in a checked Exception, which Consumer.accept may throw.
            throw new Exception(throwable);
        }
    }
}
