// Stand-in for the outside object DXJSUtil (com.taobao.unit.center.util, not served): the Unit Center template SDK's check which script engines can render a card.
// Neither the Weex engine nor the JSI engine is present here, so both answer false.
package com.taobao.unit.center.util;

public class DXJSUtil {
    /** The Kotlin object's instance, as Java callers name it. */
    public static final DXJSUtil INSTANCE = new DXJSUtil();

    public DXJSUtil() {
    }

    public static boolean hasWeex() {
        return false;
    }

    public static boolean hasJSI() {
        return false;
    }
}
