/*
 * Receives the outcome of one detector run: either a parsed output or the error that was thrown.
 */
package com.alibaba.wireless.scan.mnn.core;

import androidx.annotation.NonNull;

public interface IMnnRunCallback<OUTPUT> {
    void onResult(@NonNull OUTPUT parsedOutput);

    void onError(@NonNull Throwable e);
}
