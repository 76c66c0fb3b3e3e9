/*
 * Tells whether two audio MediaFormats describe the same PCM layout.
 */
package com.taobao.taopai.util;

import android.media.MediaFormat;

import com.taobao.tixel.android.media.MediaFormatSupport;

public class AudioUtil {

    /**
     *
     * @return 两个音频文件对应的格式是否相同
     */
    public static boolean isAudioFormatEqual(MediaFormat f1, MediaFormat f2){
        // All four values must match: channel mask, channel count, sample encoding and sample
        // rate. For example, 44100 against 48000 Hz returns false. No other format keys are
        // compared.
        if(MediaFormatSupport.getAudioChannelMask(f1) != MediaFormatSupport.getAudioChannelMask(f2)
                || MediaFormatSupport.getAudioChannelCount(f1) != MediaFormatSupport.getAudioChannelCount(f2)
                || MediaFormatSupport.getAudioSampleEncoding(f1) != MediaFormatSupport.getAudioSampleEncoding(f2)
                || MediaFormatSupport.getAudioSampleRate(f1)!= MediaFormatSupport.getAudioSampleRate(f2)){
            return false;
        }
        return true;
    }

}
