/*
 * Base vision worker that copies the secret and mode from CreateInfo into final fields at
 * construction, and declares a callback pair reporting each detection's begin and end timestamps.
 */
package com.taobao.tixel.vision;

import com.alibaba.wireless.belrevia.Dog;

public abstract class AbstractVisionWorker extends VisionWorker {

    public interface StatisticsCallback {
        void onDetectBegin(long timestamp);

        void onDetectEnd(long timestamp);
    }

    public final String secret;

    public final int mode;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public AbstractVisionWorker(CreateInfo createInfo) {
        this.secret = createInfo.secret;
        this.mode = createInfo.mode;
    }
}
