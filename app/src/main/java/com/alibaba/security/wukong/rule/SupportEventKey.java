/*
 * Names three event keys and checks whether a module map contains any of them.
 */
package com.alibaba.security.wukong.rule;

import java.util.Map;

public class SupportEventKey {

    //挂断
    public static final String EVENT_KEY_HANGUP = "hang_up_event";
    //声纹
    public static final String EVENT_KEY_FINGER_PRINT = "audio_fingerprint_event";
    //人脸
    public static final String EVENT_KEY_FACE = "live_fm_event";

    /**
     * Returns true once any of the three keys maps to a non-null value; a null or empty map, or a
     * key mapped to null, gives false, so {"live_fm_event":"x"} is supported and
     * {"hang_up_event":null} is not.
     */
    public static boolean isSupportEvent(Map<String, String> moduleListMap) {
        if (moduleListMap == null || moduleListMap.isEmpty()) {
            return false;
        }
        if (moduleListMap.get(EVENT_KEY_HANGUP) != null) {
            return true;
        }
        if (moduleListMap.get(EVENT_KEY_FINGER_PRINT) != null) {
            return true;
        }
        if (moduleListMap.get(EVENT_KEY_FACE) != null) {
            return true;
        }
        return false;
    }
}
