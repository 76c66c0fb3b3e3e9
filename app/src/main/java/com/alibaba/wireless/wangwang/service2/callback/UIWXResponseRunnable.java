/*
 * Abstract callback with a generic success payload and a failure path carrying an integer code and
 * text.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class UIWXResponseRunnable<E> {
    static {
        ReportUtil.addClassCallTime(-1912658044);
    }

    public abstract void onSuccess(E data);
    public abstract void onFail(int code, String info);
}
