// Stand-in for the outside class VelsaRoSwitch (com.taobao.android.velsaro.behavixswitch, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

import org.json.JSONArray;

public class VelsaRoSwitch {
    public VelsaRoSwitch() {
    }

    public static boolean getBoolConfig(Object a0, boolean a1) {
        return false;
    }

    public static int getIntConfig(Object a0, int a1) {
        return 0;
    }

    public static JSONArray getTopicMapping() {
        return null;
    }

    public static boolean isEnableExposeArea() {
        return false;
    }

    public static boolean isEnableNewTableWrite() {
        return false;
    }

    public static boolean isEnableOldTableWrite() {
        return false;
    }

    public static boolean isEnableUserActionUpload() {
        return false;
    }

    public static boolean isEnableUserTrack() {
        return false;
    }

    public static class MemorySwitch {
        public MemorySwitch() {
        }
    }

    public static class SwitchCenter {
        public SwitchCenter() {
        }
    }
}
