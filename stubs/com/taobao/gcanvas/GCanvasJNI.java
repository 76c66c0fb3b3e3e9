// Stand-in for the outside class GCanvasJNI (com.taobao.gcanvas, not served): the members that the app calls, with plain default answers.
package com.taobao.gcanvas;

public class GCanvasJNI {
    public GCanvasJNI() {
    }

    public static <T> T addGCanvasInitCallback(Object a0) {
        return null;
    }

    public static void init() {
    }

    public static void load() {
    }
}
