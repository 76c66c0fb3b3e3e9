/*
 * Base for transitions, chosen by type name through seeAlso. It holds a time range and exposes
 * Property with the two track indices a transition joins.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@Keep
@JSONType(seeAlso = {
    MLTOpenGLTransitionElement.class,
    MLTAudioMixTransitionElement.class,
})
public class MLTTransition {
    public static final MLTTransition[] EMPTY_ARRAY;

    // Defaults span all time, so any in or out left out of the JSON leaves that side unbounded.
    public float in = Float.NEGATIVE_INFINITY;
    public float out = Float.POSITIVE_INFINITY;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
        EMPTY_ARRAY = new MLTTransition[0];
    }

    @Keep
    public static class Property {
        public int a_track;
        public int b_track;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
