/*
 * A track node in the MLT template model that fastjson reads and writes under type name "track",
 * holding one nested producer and handing itself to visitors.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@Keep
@JSONType(typeName = "track")
public class MLTTrackElement extends MLTProducer {
    public static final String TYPE = "track";
    public MLTProducer producer;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        // The static type here makes Java choose the visitor's track overload at compile time.
        visitor.visit(MLTTrackElement.this);
    }
}
