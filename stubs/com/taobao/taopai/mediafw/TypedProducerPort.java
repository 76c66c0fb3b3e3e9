// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedProducerPort: a source that hands its samples to a writer.
package com.taobao.taopai.mediafw;

public interface TypedProducerPort<T> extends ProducerPort {
    int produceSample(TypedWriter<T> writer);
}
