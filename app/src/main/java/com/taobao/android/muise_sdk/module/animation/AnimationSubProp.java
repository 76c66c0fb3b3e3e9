/*
 * Bean filled from JSON for one animated property: its type plus optional start and end values.
 * The default of -1 marks a value as not given.
 */
package com.taobao.android.muise_sdk.module.animation;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

@Keep
public class AnimationSubProp implements Serializable {
    private String type;
    private float valueFrom = -1f;
    private float valueTo = -1f;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    float getValueFrom() {
        return valueFrom;
    }

    public void setValueFrom(float valueFrom) {
        this.valueFrom = valueFrom;
    }

    float getValueTo() {
        return valueTo;
    }

    public void setValueTo(float valueTo) {
        this.valueTo = valueTo;
    }

    /**
     * Any negative value counts as absent. A valueFrom of -1 falls back to a default start value,
     * while an absent valueTo makes parseAnimation drop the item.
     */
    public static boolean isValid(float pos) {
        return pos >= 0f;
    }
}
