/*
 * Describes one entry point: its name, the module it opens and the set of placement constants it
 * appears in. isContainsType answers membership by scanning that set.
 */
package com.taobao.taopai.custom.api.record.descriptor;

import java.util.HashSet;

public final class EntranceDescriptor {
    public static final int ENTRANCE_VIDEO_RECORD_BTN_SIDE = 0;
    public static final int ENTRANCE_IMAGE_CAPTURE_BTN_SIDE = 1;
    public static final int ENTRANCE_VIDEO_RECORD_TOOLSET_TOP = 2;
    public static final int ENTRANCE_IMAGE_CAPTURE_TOOLSET_TOP = 3;

    public @interface EntranceType{

    }

    public String entranceName;

    public String linkedModuleName;

    public final HashSet<Integer> typeGroup = new HashSet<>();

    public final boolean isContainsType(@EntranceType int type) {
        for (Integer entranceType : typeGroup) {
            // Null elements are skipped before unboxing, because comparing a null Integer with an
            // int would throw.
            if (entranceType != null && entranceType == type) {
                return true;
            }
        }
        return false;
    }

}
