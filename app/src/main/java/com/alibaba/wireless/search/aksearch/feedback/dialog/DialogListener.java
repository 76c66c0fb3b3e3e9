package com.alibaba.wireless.search.aksearch.feedback.dialog;

/**
 * 弹框监听器
 */
public interface DialogListener {
    /**
     * 取消弹框方法
     */
    void onCancel();
}
