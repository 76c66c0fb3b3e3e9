/*
 * Pre-processing hook that acts only on API 26 and above. There it stores the request's b into the
 * processor's c while holding the processor's b lock, then passes the request's a to the
 * processor's a. On lower API levels it does nothing.
 */
package androidx.camera.core;

import android.os.Build;

public final class o0_2
implements ImageCapture.ImageCaptureRequestProcessor.RequestProcessCallback {
    public final androidx.camera.core.internal.m a;

    @Override
    public final void onPreProcessRequest(ImageCapture.i request) {
        androidx.camera.core.internal.m processor = this.a;
        if (Build.VERSION.SDK_INT >= 26) {
            int n = request.b;
            synchronized (processor.b) {
                processor.c = n;
            }
            processor.a(request.a);
        }
    }

    public o0_2(androidx.camera.core.internal.m processor) {
        this.a = processor;
    }
}
