/*
 * Describes an abuffersink filter node by its constraint arrays, which getArguments flattens into
 * a flat list alternating option name and value, leaving out any array that is null. The integer
 * forms of sample formats and channel layouts take precedence over the string forms, which carry
 * the JSON names.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.util.ArrayList;

@JSONType(typeName = AudioBufferSink.NAME)
public class AudioBufferSink extends NodeCreateInfo {
    public static final String NAME = "abuffersink";

    public AudioBufferSink() {
        super(NAME);
    }

    // sample_rates, sample_fmts, channel_layouts

    @JSONField(name = "sample_rates")
    public int sampleRates[];

    @JSONField(name = "sample_fmts")
    public String sampleFormats[];

    public int isampleFormats[];

    // external format
    @JSONField(name = "channel_layouts")
    public String channelLayouts[];

    public long ichannelLayouts[];

    @JSONField(name = "channel_counts")
    public int channelCounts[];

    @Override
    Object[] getArguments() {
        ArrayList<Object> args = new ArrayList<>();

        // Each option adds two entries, name then value, so a sink with only sampleRates {44100}
        // yields ["sample_rates", [44100]].
        if (null != sampleRates) {
            args.add("sample_rates");
            args.add(sampleRates);
        }

        // If both isampleFormats and sampleFormats are set, only the integer array is passed and
        // the strings are ignored.
        if (null != isampleFormats) {
            args.add("sample_fmts");
            args.add(isampleFormats);
        } else if (null != sampleFormats) {
            args.add("sample_fmts");
            args.add(sampleFormats);
        }

        if (null != channelCounts) {
            args.add("channel_counts");
            args.add(channelCounts);
        }

        // The same precedence applies here: ichannelLayouts hides channelLayouts whenever it is
        // non-null.
        if (null != ichannelLayouts) {
            args.add("channel_layouts");
            args.add(ichannelLayouts);
        } else if (null != channelLayouts) {
            args.add("channel_layouts");
            args.add(channelLayouts);
        }

        return args.toArray();
    }
}
