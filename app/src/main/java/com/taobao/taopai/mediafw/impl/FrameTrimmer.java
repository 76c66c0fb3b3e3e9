package com.taobao.taopai.mediafw.impl;

public class FrameTrimmer implements TimeEditor {
    private final long inPointUs;
    private final long outPointUs;

    public FrameTrimmer(long inPointUs, long outPointUs) {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }


    @Override
    public int feedSample(long pts, int flags) {
        // 2: before the in point, 3: at or past the out point, 0: inside the range
        if (pts < inPointUs) {
            return 2;
        }
        if (pts >= outPointUs) {
            return 3;
        }
        return 0;
    }


    @Override
    public long getCompositionTime(long pts) {
        // Composition time starts at zero at the in point, e.g. in=1000000, pts=1500000 gives
        // 500000.
        return pts - inPointUs;
    }
}
