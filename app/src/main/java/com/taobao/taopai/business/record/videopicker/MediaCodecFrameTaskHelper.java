/*
 * Finds the key frame time at or before a start time in an ascending list of key frame times.
 */
package com.taobao.taopai.business.record.videopicker;

import java.util.List;

class MediaCodecFrameTaskHelper {

    static long getPreKeyFrameTime(long startMS, List<Long> keyFrameTimes) {
        // Starts at or before the first key frame return 0, not that frame's time; an empty list
        // throws.
        if (startMS <= keyFrameTimes.get(0)) {
            return 0;
        } else if (startMS >= keyFrameTimes.get(keyFrameTimes.size() - 1)) {
            return keyFrameTimes.get(keyFrameTimes.size() - 1);
        }

        for (int i = 1; i < keyFrameTimes.size(); i++) {
            // For example, with [0, 2000, 4000] and start 2500, the pair 2000 and 4000 brackets
            // it, so 2000 is returned.
            if (startMS >= keyFrameTimes.get(i - 1) && startMS < keyFrameTimes.get(i)) {
                return keyFrameTimes.get(i - 1);
            }
        }
        // Reached only when no adjacent pair brackets the start, which cannot happen in an
        // ascending list.
        return -1;
    }

}
