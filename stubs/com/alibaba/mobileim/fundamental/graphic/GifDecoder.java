// Stand-in for the IM SDK class GifDecoder (com.alibaba.mobileim.fundamental.graphic.GifDecoder): only the members that the app calls.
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
