/*
 * Holds audio-separation settings and turns them into a string map for native code; several map
 * keys differ from the field names, so input becomes "path" and startTimeUs becomes
 * "audioStartTime".
 */
package com.alibaba.marvel.toolbox;

import java.util.HashMap;
import java.util.Map;

public class SeparateParam {
    public String input;
    public String output;
    public int sampleRate = 44100;
    public int channelCount = 2;
    public long limitDurationUs = -1;
    public long startTimeUs = -1;
    public long endTimeUs = -1;

    public SeparateParam(String input) {
        this.input = input;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("path", input);
        // output has no default, so it is put into the map as null unless the caller sets it.
        map.put("outputPath", output);
        map.put("audioChannelCount", "" + channelCount);
        map.put("audioSampleRate", "" + sampleRate);
        map.put("limitDurationUs", "" + limitDurationUs);
        map.put("audioStartTime", "" + startTimeUs);
        map.put("audioEndTime", "" + endTimeUs);
        return map;
    }
}
