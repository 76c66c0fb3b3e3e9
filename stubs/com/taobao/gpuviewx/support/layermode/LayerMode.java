// Stand-in for the outside class LayerMode (com.taobao.gpuviewx.support.layermode, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx.support.layermode;

public class LayerMode {
    public LayerMode() {
    }

    public static LayerMode Addition;

    public static LayerMode ColorBurn;

    public static LayerMode ColorDodge;

    public static LayerMode DarkenOnly;

    public static LayerMode Difference;

    public static LayerMode HardLight;

    public static LayerMode Lighten;

    public static LayerMode Normal;

    public static LayerMode Overlay;

    public static LayerMode Screen;

    public static LayerMode SoftLight;
}
