/*
 * Holds two serializable beauty strengths, skin smoothing and whitening, exposed through getters;
 * a new instance starts with both at 0 until init sets 0.8 and 0.6.
 */
package com.taobao.android.alimedia.item;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

@Deprecated
public class AMBeautyData implements Serializable {
    //磨皮
    public float skinBeauty;
    //美白
    public float grindingSkin;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public float getSmoothSkin() {
        return skinBeauty;
    }

    public float getSkinWhitening() {
        return grindingSkin;
    }

    public void init() {
        skinBeauty = 0.8f;
        grindingSkin = 0.6f;
    }
}
