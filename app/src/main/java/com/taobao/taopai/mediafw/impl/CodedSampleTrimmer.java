/*
 * Cuts a coded stream at a key frame. Samples pass while before the out point or not key frames.
 * The first key frame at or after the out point latches end of stream until reset. Seeking starts
 * at the in point, and sample times are shifted back by it.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;

public class CodedSampleTrimmer implements SeekingTimeEditor
{
    private final long inPointUs;
    private final long outPointUs;
    private boolean endOfStream;

    public CodedSampleTrimmer(long inPointUs, long outPointUs)
    {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    @Override
    public long getSeekTime()
    {
        return inPointUs;
    }

    @Override
    public long getSampleTime(long presentationTime)
    {
        return presentationTime - inPointUs;
    }

    @Override
    public int feedSample(long presentationTime, int sampleFlags)
    {
        if (endOfStream) {
            return 3;
        }

        // With out point 5,000,000, a non-key frame at 5,200,000 still returns 0, while a key
        // frame at 5,500,000 ends the stream.
        if (presentationTime < outPointUs || 0 == (sampleFlags & MediaCodec.BUFFER_FLAG_KEY_FRAME)) {
            // passthrough
            return 0;
        }

        endOfStream = true;

        return 3;
    }

    @Override
    public void reset()
    {
        endOfStream = false;
    }

    @Override
    public int feedEndOfStream(long endTime)
    {
        return 3;
    }

    @Override
    public long getCompositionTime(long presentationTime) {
        return presentationTime;
    }
}
