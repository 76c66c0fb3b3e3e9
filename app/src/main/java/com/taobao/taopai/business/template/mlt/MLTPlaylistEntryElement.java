/*
 * Producer read under "entry" that wraps another producer with an in and out point, dispatched
 * through its own visitor overload.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(typeName = MLTPlaylistEntryElement.TYPE)
public class MLTPlaylistEntryElement extends MLTProducer {
    public static final String TYPE = "entry";
    public MLTProducer producer;
    public float in = 0;
    /**
     * NaN marks an out point not given in JSON. Every comparison with NaN is false, so test it
     * with Float.isNaN.
     */
    public float out = Float.NaN;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }
}
