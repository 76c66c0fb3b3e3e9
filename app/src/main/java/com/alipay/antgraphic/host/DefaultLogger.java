/*
 * Writes native log lines to android.util.Log at the matching level, keeping the tag unchanged.
 */
package com.alipay.antgraphic.host;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

public class DefaultLogger extends BaseLogger {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    @Override
    public void v(String TAG, String content) {
        Log.v(TAG, buildContent(content));
    }

    @Override
    public void d(String TAG, String content) {
        Log.d(TAG, buildContent(content));
    }

    @Override
    public void i(String TAG, String content) {
        Log.i(TAG, buildContent(content));
    }

    @Override
    public void w(String TAG, String content) {
        Log.w(TAG, buildContent(content));
    }

    @Override
    public void e(String TAG, String content) {
        Log.e(TAG, buildContent(content));
    }

    /**
     * Prefixes the calling thread's name. For example, content "ready" logged on thread "main"
     * becomes "FL[main] ready".
     */
    private static String buildContent(String content) {
        return String.format("FL[%s] %s", Thread.currentThread().getName(), content);
    }
}
