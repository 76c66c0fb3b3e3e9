// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.UseBufferSourcePort: a source that fills buffers lent by its sink and gets them back.
package com.taobao.taopai.mediafw;

public interface UseBufferSourcePort<T> extends ProducerPort {
    void addSampleBuffer(int id, T buffer);

    void recycleSample(MediaSample<T> sample);
}
