/*
 * Producer read under "tractor" that stacks producers as tracks and holds transitions between
 * them. Lookups by id also search its tracks.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(typeName = MLTTractorElement.TYPE)
public class MLTTractorElement extends MLTProducer {
    public static final String TYPE = "tractor";
    @NonNull
    public MLTProducer[] multitrack = MLTProducer.EMPTY_ARRAY;
    @NonNull
    public MLTTransition[] transition = MLTTransition.EMPTY_ARRAY;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(MLTTractorElement.this);
    }

    /**
     * Searches this node and then multitrack in order. Transitions are not searched.
     */
    @Override
    public MLTProducer getElementByID(String id) {
        return super.getElementByID(id, multitrack);
    }
}
