/*
 * Describes an anullsrc node, passing sample_rate and channel_layout as name and value pairs only
 * when they are nonzero.
 */
package com.taobao.taopai.media.ff.lavfi;

import java.util.ArrayList;

public class AudioNullSource extends NodeCreateInfo {
    public AudioNullSource() {
        super("anullsrc");
    }

    public int sampleRate;
    /**
     * This is an int, unlike the long layouts of the buffer nodes.
     */
    public int channelLayout;

    @Override
    Object[] getArguments() {
        ArrayList<Object> args = new ArrayList<>();

        if (0 != sampleRate) {
            args.add("sample_rate");
            args.add(sampleRate);
        }

        if (0 != channelLayout) {
            args.add("channel_layout");
            args.add(channelLayout);
        }

        return args.toArray();
    }
}
