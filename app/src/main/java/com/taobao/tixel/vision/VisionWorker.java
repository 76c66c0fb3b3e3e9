/*
 * Defines the contract of a vision worker: callers set an optional default result callback and the
 * device orientation, push timestamped images, and finally release it; CreateInfo carries the
 * settings a worker is built from.
 */
package com.taobao.tixel.vision;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.function.ObjectLongConsumer;

public abstract class VisionWorker {

    public static final int MODE_IMAGE = 1;

    public static final int MODE_VIDEO = 2;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public static class CreateInfo {
        public int mode;

        public String secret;

        public boolean needNativeInfo;

        static {
            Dog.watch(31, "com.taobao.android:taopai_sdk");
        }
    }

    public abstract void setDefaultCallback(@Nullable ObjectLongConsumer<ResourceView> callback);

    public abstract void setDeviceOrientation(final int orientation);

    /**
     * Delegates with a null callback, so results go wherever the implementation routes
     * callback-less images; returns what the two-argument form returns.
     */
    public final long enqueueImage(@PassRef TimedImage<?> image) {
        return enqueueImage(image, null);
    }

    public abstract long enqueueImage(@PassRef TimedImage<?> image, @Nullable ObjectLongConsumer<ResourceView> callback);

    public abstract void release();
}
