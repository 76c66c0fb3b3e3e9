/*
 * Holds the string keys that AnimationFactory's switches compare against parsed animation
 * properties: the timing-function name "linear" and the animation type "opacity".
 */
package com.taobao.android.muise_sdk.module.animation;

import com.alibaba.wireless.belrevia.Dog;

public class AnimConstants {
    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    static class TimeFunction {
        static final String LINEAR = "linear";

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }
    }

    static class AnimationType {
        static final String TYPE_OPACITY = "opacity";

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }
    }
}
