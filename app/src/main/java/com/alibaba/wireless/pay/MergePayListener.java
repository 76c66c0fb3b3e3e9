/*
 * Payment callback that also reports whether a pay signing step succeeded or failed.
 */
package com.alibaba.wireless.pay;

public interface MergePayListener extends PayListener {
    void onPaySignSuccess();
    void onPaySignFailed();
}
