// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.impl.SeekingTimeEditor: maps sample
// times of a source to composition times while decoding (trim, repeat); the app's editors implement it.
package com.taobao.taopai.mediafw.impl;

public interface SeekingTimeEditor {
    long getSeekTime();

    long getSampleTime(long compositionTimeUs);

    int feedSample(long sampleTimeUs, int flags);

    int feedEndOfStream(long compositionTimeUs);

    long getCompositionTime(long sampleTimeUs);

    void reset();
}
