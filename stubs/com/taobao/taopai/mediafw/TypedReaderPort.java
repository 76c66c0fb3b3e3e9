// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedReaderPort: a source read one sample at a time.
package com.taobao.taopai.mediafw;

public interface TypedReaderPort<T> extends ProducerPort {
    T readSample();
}
