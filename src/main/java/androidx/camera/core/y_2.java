/*
 * Session error listener for an ImageAnalysis bound to one camera id. On error it releases the
 * current deferrable surface and calls m.c(). Only when i(cameraId) is true does it rebuild the
 * session config from the saved config and resolution, install it with x() and then call l().
 */
package androidx.camera.core;

import android.util.Size;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

public final class y_2 implements SessionConfig.ErrorListener {
    public final ImageAnalysis a;
    public final String b;
    public final androidx.camera.core.impl.i0_2 c;
    public final Size d;

    @Override // androidx.camera.core.impl.SessionConfig.ErrorListener
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError sessionError) {
        ImageAnalysis imageAnalysis = this.a;
        String str = this.b;
        imageAnalysis.getClass();
        androidx.camera.core.impl.utils.o.a();
        DeferrableSurface deferrableSurface = imageAnalysis.p;
        if (deferrableSurface != null) {
            deferrableSurface.a();
            // Clearing p after a() means a later error sees null and does not release the same
            // surface a second time.
            imageAnalysis.p = null;
        }
        imageAnalysis.m.c();
        if (imageAnalysis.i(str)) {
            // The config and resolution captured at construction are passed to y() unchanged for
            // the rebuild.
            imageAnalysis.x(imageAnalysis.y(str, this.c, this.d).d());
            imageAnalysis.l();
        }
    }

    public y_2(ImageAnalysis imageAnalysis, String cameraId, androidx.camera.core.impl.i0_2 config, Size resolution) {
        this.a = imageAnalysis;
        this.b = cameraId;
        this.c = config;
        this.d = resolution;
    }
}
