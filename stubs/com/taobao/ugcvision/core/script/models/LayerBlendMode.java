// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.LayerBlendMode: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models;

public class LayerBlendMode {
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode ADD;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode COLOR_BURN;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode COLOR_DODGE;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode DARKEN;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode DIFFERENCE;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode HARD_LIGHT;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode LIGHTEN;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode MUTIPLY;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode NORMAL;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode OVERLAY;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode SCREEN;
    public static com.taobao.ugcvision.core.script.models.LayerBlendMode SORF_LIGHT;
    public LayerBlendMode() { }
}
