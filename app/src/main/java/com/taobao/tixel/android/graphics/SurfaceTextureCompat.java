/*
 * Delivers SurfaceTexture frame-available callbacks on the given Handler at every API level. From
 * API 23 it uses the platform overload that takes a handler. Below that it wraps the listener so
 * each callback runs on the handler's thread.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;

import com.taobao.taopai.util.ThreadCompat;

public class SurfaceTextureCompat {
    public static void setOnFrameAvailableListener(SurfaceTexture surface, SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {
        if (Build.VERSION.SDK_INT >= 23) {
            surface.setOnFrameAvailableListener(listener, handler);
        } else {
            surface.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    // The listener is called directly when already on the handler's thread;
                    // otherwise it is posted to that handler.
                    if (ThreadCompat.isCurrentThread(handler)) {
                        listener.onFrameAvailable(st);
                    } else {
                        handler.post(() -> listener.onFrameAvailable(st));
                    }
                }
            });
        }
    }
}
