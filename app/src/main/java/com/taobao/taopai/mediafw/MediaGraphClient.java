/*
 * Callback that receives a pipeline and its graph to mutate.
 */
package com.taobao.taopai.mediafw;

public interface MediaGraphClient {
    int mutate(MediaPipeline pipeline, MediaGraph graph) throws Throwable;
}
