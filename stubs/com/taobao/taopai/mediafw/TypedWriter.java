// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedWriter: takes one sample (answers a status).
package com.taobao.taopai.mediafw;

public interface TypedWriter<T> {
    int writeSample(T sample);
}
