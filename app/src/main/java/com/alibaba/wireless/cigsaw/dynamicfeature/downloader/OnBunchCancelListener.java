/*
 * Reports whether a cancel request failed or succeeded.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

public interface OnBunchCancelListener {
    void onFailure();

    void onSuccess();
}
