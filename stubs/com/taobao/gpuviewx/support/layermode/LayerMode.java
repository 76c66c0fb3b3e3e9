// Stand-in for the outside class LayerMode (com.taobao.gpuviewx.support.layermode, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx.support.layermode;

public class LayerMode {
    public LayerMode() {
    }

    public static Object Addition;

    public static Object ColorBurn;

    public static Object ColorDodge;

    public static Object DarkenOnly;

    public static Object Difference;

    public static Object HardLight;

    public static Object Lighten;

    public static Object Normal;

    public static Object Overlay;

    public static Object Screen;

    public static Object SoftLight;
}
