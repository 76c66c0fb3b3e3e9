/*
 * Pairs a float with a ValueType tag. set copies both fields from another instance, or resets both
 * to 0 when given null.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.ValueType;

import java.io.Serializable;

public class TypedFloat implements Serializable {
    public float value;
    public @ValueType int type = 0;

    public void set(@Nullable TypedFloat that) {
        if (that == null) {
            this.value = 0;
            this.type  = 0;
        }
        else {
            this.value = that.value;
            this.type  = that.type;
        }
    }
}
