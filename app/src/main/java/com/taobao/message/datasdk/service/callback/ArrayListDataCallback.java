/*
 * Pass-through callback that forwards onData, onComplete and onError unchanged and does nothing
 * when the wrapped callback is null; the raw wrapped type lets it sit in front of a callback whose
 * type parameter differs from T.
 */
package com.taobao.message.datasdk.service.callback;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

public class ArrayListDataCallback<T> implements DataCallback<T> {
    private DataCallback originalCallBack;

    public ArrayListDataCallback(DataCallback callback) {
        originalCallBack = callback;
    }
    @Override
    public void onData(T data) {
        if (originalCallBack != null) {
            originalCallBack.onData(data);
        }
    }

    @Override
    public void onComplete() {
        if (originalCallBack != null) {
            originalCallBack.onComplete();
        }
    }

    @Override
    public void onError(String code, String info, Object extra) {
        if (originalCallBack != null) {
            originalCallBack.onError(code, info, extra);
        }
    }
}
