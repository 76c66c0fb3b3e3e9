/*
 * Detector lifecycle keyed by activity name: build reports through a PrepareResultCallback, run
 * answers an IMnnRunCallback, and destroy takes the name that was given to build.
 */
package com.alibaba.wireless.scan.mnn.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IMnnRunDetector<INPUT, OUTPUT> {
    void build(@NonNull PrepareResultCallback callback, @NonNull String activityName);

    void run(@NonNull INPUT input, @Nullable Object additionalParams, @NonNull IMnnRunCallback<OUTPUT> callback);

    void destroy(@NonNull String activityName);
}
