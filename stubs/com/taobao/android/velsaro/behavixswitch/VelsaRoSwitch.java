// Stand-in for the outside class VelsaRoSwitch (com.taobao.android.velsaro.behavixswitch, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

import com.alibaba.fastjson.JSONArray;

public class VelsaRoSwitch {
    public VelsaRoSwitch() {
    }

    /** No switch configuration is delivered here, so each switch has its default. */
    public static boolean getBoolConfig(String a0, boolean defaultValue) {
        return defaultValue;
    }

    public static int getIntConfig(String a0, int defaultValue) {
        return defaultValue;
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

        public static boolean enableUppHubRequest() {
            return false;
        }

        public static boolean getEnableAllData() {
            return false;
        }

        public static boolean getEnableBHXCppExposeAndScroll() {
            return false;
        }

        public static boolean getOnlinePerformanceCollector() {
            return false;
        }

        public static int getUpdateAcceGap() {
            return 0;
        }

        /** Milliseconds between two location reads; negative: locations are not read. */
        public static int getUpdateLocationGap() {
            return -1;
        }

        public static boolean isSensorOpen() {
            return false;
        }
    }

    public static class SwitchCenter {
        public SwitchCenter() {
        }

        public static boolean getBooleanConfig(String a0, boolean a1, boolean a2) {
            return false;
        }

        public static int getIntConfig(String a0, int a1, boolean a2) {
            return 0;
        }

        public static String getVelsaRoConfig(String a0, String a1, boolean a2) {
            return null;
        }
    }
}
