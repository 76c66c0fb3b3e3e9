/*
 * Describes an abuffer source node with scalar fields, which getArguments turns into alternating
 * name and value entries. It skips every field still at its unset value: zero, null, or -1 for
 * isampleFormat.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.util.ArrayList;

@JSONType(typeName = AudioBufferSource.NAME)
public class AudioBufferSource extends NodeCreateInfo {
    public static final String NAME = "abuffer";

    public AudioBufferSource() {
        super(NAME);
    }

    // sample_rate, sample_fmt, channel_layout

    @JSONField(name = "sample_rate")
    public int sampleRate;

    @JSONField(name = "sample_fmt")
    public String sampleFormat;

    /**
     * -1 marks this field as unset, so a format code of 0 is still sent.
     */
    public int isampleFormat = -1;

    // external format
    @JSONField(name = "channel_layout")
    public String channelLayout;

    public long ichannelLayout;

    @JSONField(name = "channels")
    public int channelCount;

    @Override
    Object[] getArguments() {
        ArrayList<Object> args = new ArrayList<>();

        // A zero rate is treated as absent and omitted, as is a zero channel count below.
        if (0 != sampleRate) {
            args.add("sample_rate");
            args.add(sampleRate);
        }

        if (-1 != isampleFormat) {
            args.add("sample_fmt");
            args.add(isampleFormat);
        } else if (null != sampleFormat) {
            args.add("sample_fmt");
            args.add(sampleFormat);
        }

        if (0 != channelCount) {
            args.add("channels");
            args.add(channelCount);
        }

        // A zero ichannelLayout counts as unset and falls back to the string. For example,
        // ichannelLayout 3 together with a non-null channelLayout sends only ["channel_layout",
        // 3L].
        if (0 != ichannelLayout) {
            args.add("channel_layout");
            args.add(ichannelLayout);
        } else if (null != channelLayout) {
            args.add("channel_layout");
            args.add(channelLayout);
        }

        return args.toArray();
    }
}
