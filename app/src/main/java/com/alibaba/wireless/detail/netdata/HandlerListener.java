/*
 * Callbacks for three outcomes: success, failure with a code and message, or cancellation.
 */
package com.alibaba.wireless.detail.netdata;

public interface HandlerListener {
    void onSuccess();

    void onFaile(int errCode, String errMsg);

    void onCancel();
}
