/*
 * Process-wide map of button coordinates keyed by string; getPosition returns the stored Integer,
 * or the given default when the key is absent.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatbtn;

import java.util.HashMap;

public final class FloatBtnPositionStore {

    public static final FloatBtnPositionStore shared = new FloatBtnPositionStore();

    public final HashMap positions = new HashMap();
    
    public final int getPosition(String key, int defaultValue) {
        return positions.containsKey(key) ? ((Integer) positions.get(key)) : defaultValue;
    }
}
