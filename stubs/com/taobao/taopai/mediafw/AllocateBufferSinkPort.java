// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.AllocateBufferSinkPort: a sink that takes samples in buffers it allocated.
package com.taobao.taopai.mediafw;

public interface AllocateBufferSinkPort<T> extends ConsumerPort {
    boolean writeSample(MediaSample<T> sample);

    void writeEndOfStream(MediaSample<T> sample);
}
