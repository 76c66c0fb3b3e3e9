// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.LayerBlendMode: the blend mode of a script layer, the constants the tree's layer reader maps to GPU view layer modes.
package com.taobao.ugcvision.core.script.models;

public enum LayerBlendMode {
    NORMAL,
    MUTIPLY,
    SCREEN,
    OVERLAY,
    DARKEN,
    LIGHTEN,
    COLOR_DODGE,
    COLOR_BURN,
    HARD_LIGHT,
    SORF_LIGHT,
    DIFFERENCE,
    ADD
}
