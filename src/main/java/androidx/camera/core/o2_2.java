/*
 * Session error listener for a VideoCapture, bound to one camera id and size. When the capture's i
 * accepts the id, it calls A with the size and id, then calls l; otherwise nothing happens. The
 * session config and error arguments are never read, and RECORD_AUDIO is declared as required for
 * onError.
 */
package androidx.camera.core;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.camera.core.impl.SessionConfig;

public final class o2_2
implements SessionConfig.ErrorListener {
    public final VideoCapture c;
    public final String a;
    public final Size b;

    @RequiresPermission(value="android.permission.RECORD_AUDIO")
    @Override
    public final void onError(@NonNull SessionConfig sessionConfig, @NonNull SessionConfig.SessionError sessionError) {
        VideoCapture videoCapture = this.c;
        String cameraId = this.a;
        if (videoCapture.i(cameraId)) {
            videoCapture.A(this.b, cameraId);
            videoCapture.l();
        }
    }

    public o2_2(VideoCapture videoCapture, String string, Size size) {
        this.c = videoCapture;
        this.a = string;
        this.b = size;
    }
}
