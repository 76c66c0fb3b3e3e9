/*
 * Callbacks a pipeline uses to report errors, state transitions, and per-node progress and
 * completion, each naming the sending pipeline.
 */
package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

public interface MediaPipelineClient {
    void onError(MediaPipeline sender, MediaPipelineException error);

    void onStateTransition(MediaPipeline sender);

    void onNodeProgress(MediaPipeline sender, Supplier<?> node, float progress);

    void onNodeComplete(MediaPipeline sender, Supplier<?> node, int result);
}
