/*
 * Ensures a color string starts with '#': "ff0000" becomes "#ff0000", "#ff0000" is returned
 * unchanged, and null or empty input gives null. The rest of the text is not checked.
 */
package com.alibaba.wireless.actwindow.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class YtColorUtils {
    private static transient ISurgeon $surgeonFlag;

    public static String formatColorStr(String colorStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{colorStr});
        } else if (colorStr != null && !colorStr.isEmpty()) {
            return colorStr.startsWith("#") ? colorStr : "#" + colorStr;
        } else {
            return null;
        }
    }
}
