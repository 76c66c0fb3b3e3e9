// Stand-in for the Taopai short-video SDK class com.taobao.taopai.mediafw.MediaSample: one media sample passed
// between media nodes (buffer, buffer id, presentation and decode times in microseconds, MediaCodec flags).
package com.taobao.taopai.mediafw;

public class MediaSample<T> {
    public T buffer;
    public int id;
    public long pts;
    public long dts;
    public int flags;

    public MediaSample() { }
}
