/*
 * Transition bound to the "gl-transition" JSON type name that adds no fields to MLTTransition.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@Keep
@JSONType(typeName = MLTOpenGLTransitionElement.TYPE)
public class MLTOpenGLTransitionElement extends MLTTransition {
    public static final String TYPE = "gl-transition";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
