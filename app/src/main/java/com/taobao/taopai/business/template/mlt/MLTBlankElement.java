/*
 * Producer for a gap, read under the type name "blank". Its only data is length, and visitors
 * receive it through their own overload.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(typeName = MLTBlankElement.TYPE)
public class MLTBlankElement extends MLTProducer {
    public static final String TYPE = "blank";
    public float length;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }
}
