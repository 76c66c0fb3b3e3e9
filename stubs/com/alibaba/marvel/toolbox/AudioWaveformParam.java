package com.alibaba.marvel.toolbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Marvel editing SDK's audio-waveform options (com.alibaba.marvel.toolbox.
 * AudioWaveformParam): ToolBox hands its map to the engine. Only the members called.
 */
public class AudioWaveformParam {
    public Map<String, String> toMap() {
        return new HashMap<>();
    }
}
