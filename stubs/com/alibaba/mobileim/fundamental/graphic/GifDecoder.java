// Stand-in for the IM SDK class GifDecoder (com.alibaba.mobileim.fundamental.graphic.GifDecoder): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.fundamental.graphic;

@SuppressWarnings("unchecked")
public class GifDecoder {
    private Object frames;

    public void read(java.io.ByteArrayInputStream p0) {
    }

    public <T> T getFrames() {
        return (T) frames;
    }
}
