/*
 * Reports the outcome of model preparation: either success, or a result code with an optional
 * message.
 */
package com.alibaba.wireless.scan.mnn.core;

import androidx.annotation.Nullable;

public interface PrepareResultCallback {
    void onPrepareSuccess();

    void onPrepareFailed(int resultCode, @Nullable String msg);
}
