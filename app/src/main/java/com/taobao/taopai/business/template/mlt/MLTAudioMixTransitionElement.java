/*
 * Transition bound to the "audio-mix" JSON type name that adds nothing to MLTTransition, so its
 * range defaults to unbounded.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@Keep
@JSONType(typeName = MLTAudioMixTransitionElement.TYPE)
public class MLTAudioMixTransitionElement extends MLTTransition {
    public static final String TYPE = "audio-mix";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
