// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedWriterPort: a sink that takes written samples.
package com.taobao.taopai.mediafw;

public interface TypedWriterPort<T> extends ConsumerPort {
    boolean writeSample(T sample);
}
