// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedConsumerPort: a sink that pulls its samples from a reader.
package com.taobao.taopai.mediafw;

public interface TypedConsumerPort<T> extends ConsumerPort {
    int consumeSample(TypedReader<T> reader);
}
