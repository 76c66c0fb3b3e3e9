/*
 * Holds a single integer effect value for a track; fastjson writes it with the class-name feature,
 * which tags the JSON with the type name below.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.EffectTrack;

@JSONType(typeName = DefaultEffectTrack.TYPE_NAME
    , serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultEffectTrack extends AbstractTrack implements EffectTrack {

    static final String TYPE_NAME = "effect";

    /**
     * Zero until set, and stored as given with no range check.
     */
    private int effect;

    @Override
    public int getEffect() {
        return effect;
    }

    @Override
    public void setEffect(int effect) {
        this.effect = effect;
    }
}
