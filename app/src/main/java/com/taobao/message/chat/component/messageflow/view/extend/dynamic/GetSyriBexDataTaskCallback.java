/*
 * Adapts a CallBack2 to an IWxCallback by passing each success, error and progress call through
 * unchanged to the callback given at construction.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.callback.CallBack2;

public class GetSyriBexDataTaskCallback implements CallBack2{
    private IWxCallback cb;

    /**
     * cb must be non-null, because every callback method dereferences it without a check.
     */
    public GetSyriBexDataTaskCallback(IWxCallback cb) {
        this.cb = cb;
    }

    @Override
    public void onSuccess(Object... objects) {
        cb.onSuccess(objects);
    }

    @Override
    public void onError(int code, String info) {
        cb.onError(code, info);
    }

    @Override
    public void onProgress(int progress) {
        cb.onProgress(progress);
    }
}
