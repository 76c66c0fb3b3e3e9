/*
 * Gives parsed transition records their own type without adding anything to MLTTransition beyond
 * the static initializer.
 */
package com.taobao.taopai.business.template.fastjson;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.mlt.MLTTransition;

public class MLTTransitionUnion extends MLTTransition {
    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
