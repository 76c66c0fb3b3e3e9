/*
 * Capture step for ImageCapture's request processor. Each capture call builds a new s0_2 from the
 * held ImageCapture and the request, and passes it as a CallbackToFutureAdapter resolver,
 * returning the resulting future.
 */
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

public final class n0
implements ImageCapture.ImageCaptureRequestProcessor.ImageCaptor {
    public final ImageCapture a;

    @Override
    public final ListenableFuture capture(ImageCapture.i request) {
        ImageCapture imageCapture = this.a;
        return CallbackToFutureAdapter.getFuture(new s0_2(imageCapture, request));
    }

    public n0(ImageCapture imageCapture) {
        this.a = imageCapture;
    }
}
