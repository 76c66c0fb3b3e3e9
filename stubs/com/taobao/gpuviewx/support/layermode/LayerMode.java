// Stand-in for the outside enum LayerMode (com.taobao.gpuviewx.support.layermode, not served): the blend modes a GPU view layer
// can be drawn with over the layers under it.
package com.taobao.gpuviewx.support.layermode;

public enum LayerMode {
    Normal,
    Addition,
    Screen,
    Dodge,
    ColorDodge,
    Multiply,
    DarkenOnly,
    ColorBurn,
    Lighten,
    Difference,
    HardLight,
    Overlay,
    SoftLight
}
