/*
 * Describes an "aformat" node that restricts the allowed sample rates, sample formats and channel
 * layouts. Each property is emitted only when one of its lists is set. Numeric lists are turned
 * into names through AVSupport and take precedence over the matching string lists.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.taobao.taopai.media.ff.AVSupport;

import java.util.ArrayList;

public class AudioOutputFormat extends NodeCreateInfo {
    public int[] sampleRateList;

    public String[] sampleFormatList;

    public int[] isampleFormatList;

    public String[] channelLayoutList;

    public long[] ichannelLayoutList;

    public AudioOutputFormat() {
        super("aformat");
    }

    @Override
    Object[] getArguments() {
        ArrayList<Object> args = new ArrayList<>();

        // The int array is written as space-separated values by getString.
        if (null != sampleRateList) {
            args.add(KEY_SAMPLE_RATE_LIST);
            args.add(sampleRateList);
        }

        // Numeric sample format codes are converted to names and win over sampleFormatList when
        // both are set.
        if (null != isampleFormatList) {
            String[] array = AVSupport.toSampleFormatName(isampleFormatList);
            args.add(KEY_SAMPLE_FORMAT_LIST);
            args.add(array);
        } else if (null != sampleFormatList) {
            args.add(KEY_SAMPLE_FORMAT_LIST);
            args.add(sampleFormatList);
        }

        // Numeric layouts likewise take precedence over channelLayoutList and are converted to
        // layout names first.
        if (null != ichannelLayoutList) {
            String[] array = AVSupport.toChannelLayoutName(ichannelLayoutList);

            args.add(KEY_CHANNEL_LAYOUT_LIST);
            args.add(array);
        } else if (null != channelLayoutList) {
            args.add(KEY_CHANNEL_LAYOUT_LIST);
            args.add(channelLayoutList);
        }

        return args.toArray();
    }
}
