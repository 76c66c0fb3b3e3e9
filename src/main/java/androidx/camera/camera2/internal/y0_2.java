/*
 * Chained async step that takes a Boolean from the previous stage: on true it registers a result
 * listener on the pipeline's c object and returns that listener's future, so the chain waits on
 * that listener; on false it returns an already completed future of null.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.CameraCaptureMetaData$AfState;
import androidx.camera.core.impl.utils.futures.AsyncFunction;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Set;

public final class y0_2 implements AsyncFunction {
    public final Camera2CapturePipeline.c_2 a;

    public y0_2(Camera2CapturePipeline.c_2 pipeline) {
        this.a = pipeline;
    }

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public final ListenableFuture apply(Object o) {
        Boolean bool = (Boolean) o;
        ListenableFuture listenableFuture;
        Camera2CapturePipeline.c_2 pipeline = this.a;
        // Boolean.TRUE.equals treats a null input as false rather than throwing.
        if (Boolean.TRUE.equals(bool)) {
            Set<CameraCaptureMetaData$AfState> afStates = Camera2CapturePipeline.g;
            Camera2CapturePipeline.ResultListener listener = new Camera2CapturePipeline.ResultListener(pipeline.f, new c1_2());
            pipeline.c.a(listener);
            listenableFuture = listener.b;
        } else {
            listenableFuture = androidx.camera.core.impl.utils.futures.e.e(null);
        }
        return listenableFuture;
    }
}
