// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.IndexedSampleSourcePort: a source whose samples are codec buffers released by index.
package com.taobao.taopai.mediafw;

public interface IndexedSampleSourcePort extends ProducerPort {
    void releaseSample(int id, long renderTimestamp);
}
