// Stand-in for the outside class CanvasUtil (com.alibaba.mobile.canvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.misc;

public class CanvasUtil {
    public CanvasUtil() {
    }

    public static String getMapStringValue(Object a0, String a1) {
        return null;
    }
}
