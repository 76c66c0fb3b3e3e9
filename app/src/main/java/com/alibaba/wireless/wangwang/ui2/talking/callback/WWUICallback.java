package com.alibaba.wireless.wangwang.ui2.talking.callback;

/**
 * Callback for a UI operation: onStart when it begins, then onSuccess or onFail with a code and
 * description.
 */
public interface WWUICallback {

    /**
     * 操作开始
     */
    void onStart(Object obj);

    /**
     * 操作成功
     *
     * @param t
     */
    void onSuccess(Object t);

    /**
     * 操作失败
     *
     * @param code
     * @param info
     */
    void onFail(Object obj, int code,
            String info);

}
