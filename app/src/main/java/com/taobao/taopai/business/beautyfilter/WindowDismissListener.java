/*
 * Defines a single-method callback that implementers provide to receive a notification.
 */
package com.taobao.taopai.business.beautyfilter;

/**
 * Description: pop窗口消失监听
 */

public interface WindowDismissListener {
    /**
     * Passes no arguments, so implementers must keep any needed context themselves.
     */
    void windowDismiss();
}
