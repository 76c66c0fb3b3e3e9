// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedReader: fills in one sample (answers a status).
package com.taobao.taopai.mediafw;

public interface TypedReader<T> {
    int readSample(T sample);
}
