/*
 * Session error listener for a Preview, bound to one camera id, config and size. When the
 * preview's i accepts the id, it calls z with the id, config and size, passes that result's d() to
 * x, then calls l. The session config and error arguments are not read.
 */
package androidx.camera.core;

import android.util.Size;

import androidx.camera.core.impl.SessionConfig;

public final class o1_2
implements SessionConfig.ErrorListener {
    public final Preview a;
    public final String b;
    public final androidx.camera.core.impl.y0_2 c;
    public final Size d;

    @Override
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError sessionError) {
        Preview preview = this.a;
        String cameraId = this.b;
        if (preview.i(cameraId)) {
            preview.x(preview.z(cameraId, this.c, this.d).d());
            preview.l();
        }
    }

    public o1_2(Preview preview, String cameraId, androidx.camera.core.impl.y0_2 config, Size size) {
        this.a = preview;
        this.b = cameraId;
        this.c = config;
        this.d = size;
    }
}
