// Stand-in for the outside class CanvasUtil (com.alibaba.mobile.canvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.misc;

import co.nstant.in.cbor.model.Map;

public class CanvasUtil {
    public CanvasUtil() {
    }

    public static <T> T getMapStringValue(Map a0, Object a1) {
        return null;
    }
}
