// Stand-in for the outside class GCanvasJNI (com.taobao.gcanvas, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas;

public class GCanvasJNI {
    public GCanvasJNI() {
    }

    public static void addGCanvasInitCallback(Object a0) {
    }

    public static void init() {
    }

    public static void load() {
    }
}
