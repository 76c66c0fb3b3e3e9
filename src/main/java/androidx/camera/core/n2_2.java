/*
 * Deferred task whose index is fixed by which of two constructors built it. The
 * CameraCaptureController constructor sets index 1 and applies a view state with the flag. The
 * MediaCodec constructor sets index 0 and releases the codec when the flag is true.
 */
package androidx.camera.core;

import android.media.MediaCodec;

import com.alibaba.wireless.scan.controller.CameraCaptureController;

public final class n2_2 implements Runnable {
    public final int a;
    public final Object d;
    public final boolean b;

    public n2_2(CameraCaptureController cameraCaptureController, boolean flag) {
        this.a = 1;
        this.d = cameraCaptureController;
        this.b = flag;
    }

    public n2_2(boolean flag, MediaCodec mediaCodec) {
        this.a = 0;
        this.b = flag;
        this.d = mediaCodec;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                CameraCaptureController.applyViewState((CameraCaptureController)this.d, this.b);
                return;
            }
            case 0: 
        }
        MediaCodec codec = (MediaCodec)this.d;
        // A false flag or a null codec leaves the codec untouched.
        if (this.b && codec != null) {
            codec.release();
        }
    }
}
