// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.impl.TimeEditor: written from the tree's FrameTrimmer and DecoderTextureQueue; decides per sample whether it is kept and maps its time to the composition.
package com.taobao.taopai.mediafw.impl;

public interface TimeEditor {

    /**
     * @return 0 to keep the sample, non-zero to drop it
     */
    int feedSample(long pts, int flags);

    long getCompositionTime(long pts);
}
