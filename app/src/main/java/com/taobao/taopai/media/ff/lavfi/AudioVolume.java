/*
 * Describes a volume filter node that always passes its single volume option, sent as 0.0 until
 * setVolume is called.
 */
package com.taobao.taopai.media.ff.lavfi;

import java.util.ArrayList;

public class AudioVolume extends NodeCreateInfo {
    public AudioVolume() {
        super("volume");
    }

    private float volume;

    public void setVolume(float value) {
        volume = value;
    }

    @Override
    Object[] getArguments() {
        ArrayList<Object> args = new ArrayList<>();

        args.add("volume");
        args.add(volume);

        return args.toArray();
    }
}
