package com.alibaba.wireless.wangwang.ui2.talking.callback;

/**
 * Told when the soft keyboard opens or closes.
 */
public interface InputMethodCallback {

    void inputMethodOpen();

    void inputMethodClose();
}
