/*
 * Mutable holder pairing an effect int with its packed ARGB color, drawable icon resource and
 * name.
 */
package com.taobao.taopai.business.edit.effect;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public final class EffectRes {

    public int effect;

    @ColorInt
    public int color;

    @DrawableRes
    public int icon;

    public String name;

}
