package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import androidx.annotation.UiThread;

/**
 * Every node receives prepareCollect before collect begins.
 */
public interface CollectorChain {

    /**
     * 收集前的准备工作，在UI线程调用
     * @param activity
     */
    @UiThread
    void prepareCollect(Activity activity);

    /**
     * 收集数据
     * @param activity
     * @param call
     */
    void collect(Activity activity, Call call);

    /**
     * 责任链下一个节点
     * @param next
     */
    CollectorChain next(CollectorChain next);
}
