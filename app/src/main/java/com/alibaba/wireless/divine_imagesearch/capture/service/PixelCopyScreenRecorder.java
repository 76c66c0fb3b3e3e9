/*
 * Captures the top activity's screen into a bitmap with PixelCopy, stores it as a JPEG in the app
 * cache directory and reports the path to an OnRecordListener. For a Weex2Activity, doRecord
 * searches the content view for a FlutterSurfaceView and copies from that surface; otherwise it
 * copies the whole activity window. The copy finishes asynchronously on the main looper, and its
 * callback calls saveBitmap and then onRecordFinish. Apart from the $surgeonFlag hook check,
 * onStartRecord and onStopRecord have no body.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import util.strings.FileNameUtil;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.weex2.container.Weex2Activity;

import io.unicorn.embedding.android.FlutterSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PixelCopyScreenRecorder implements IScreenRecorder {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG;
    public final Context context;
    public final OnRecordListener listener;

    public PixelCopyScreenRecorder(Context context, OnRecordListener onRecordListener) {
        this.context = context;
        this.listener = onRecordListener;
    }

    /**
     * Searches depth-first in child order and returns the first match. A child is tested before
     * its subtree is searched, so in content > [frame > [surface], surface2] the nested surface is
     * returned ahead of surface2. Returns null if nothing matches.
     */
    public final <T extends View> T findViewOfType(ViewGroup viewGroup, Class<T> cls) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (T) ((View) surgeon.surgeon$dispatch("4", new Object[]{this, viewGroup, cls}));
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (cls.isInstance(childAt)) {
                return (T) childAt;
            }
            if ((childAt instanceof ViewGroup) && (childAt = findViewOfType((ViewGroup) childAt, cls)) != null) {
                return (T) childAt;
            }
        }
        return null;
    }

    /**
     * Returns an empty string for a null bitmap, a failed compress or an IOException, and the file
     * path otherwise. The bitmap is always recycled, so callers must not reuse it.
     */
    public final String saveBitmap(Context context, Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this, context, bitmap});
        } else if (bitmap == null) {
            return "";
        } else {
            File file = new File(context.getCacheDir().getAbsolutePath());
            // The name from FileNameUtil.buildName is reversed character by character before
            // ".jpg" is appended.
            StringBuilder name = new StringBuilder(FileNameUtil.buildName(new StringBuilder(), ""));
            name.reverse();
            File file2 = new File(file, name.toString() + ".jpg");
            // Any existing file with the same name is removed, so each capture replaces the
            // previous file of that name.
            if (file2.exists()) {
                file2.delete();
            }
            try {
                file2.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    // The image is compressed as JPEG at quality 60. If compress reports false,
                    // the caller gets an empty string even though the file already exists.
                    boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                    fileOutputStream.flush();
                    if (!compress) {
                        return "";
                    }
                    return file2.getAbsolutePath();
                }
            } catch (IOException e) {
                Log.e(TAG, "storeBitmap: ", e);
                return "";
            } finally {
                // Recycling happens after the return value is computed, on the success, failure
                // and IOException paths alike.
                bitmap.recycle();
            }
        }
    }

    public final void doRecord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        try {
            // A null result from this call skips the capture and the listener is never called.
            Activity topActivity = com.taobao.application.common.a_2.f();
            if (topActivity != null) {
                ViewGroup viewGroup;
                SurfaceView view = null;
                // For any other activity, or when the content view is missing, view stays null and
                // the window is copied instead.
                if ((topActivity instanceof Weex2Activity) && (viewGroup = (ViewGroup) ((Weex2Activity) topActivity).getWindow().getDecorView().findViewById(android.R.id.content)) != null) {
                    view = (SurfaceView) findViewOfType(viewGroup, FlutterSurfaceView.class);
                }
                Window window = topActivity.getWindow();
                View decorView = window.getDecorView();
                int width = decorView.getWidth();
                int height = decorView.getHeight();
                // A decor view that has not been laid out reports 0 for its size. In that case the
                // bitmap takes the screen size, for example 1080 by 2400, instead of 0 by 0, which
                // Bitmap.createBitmap would reject.
                if (width == 0 || height == 0) {
                    width = DensityUtil2.getScreenWidth();
                    height = DensityUtil2.getScreenHeight();
                }
                final Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // PixelCopy needs API 26. On older devices the bitmap is allocated but no copy is
                // requested and the listener is never notified.
                if (Build.VERSION.SDK_INT >= 26) {
                    PixelCopy.OnPixelCopyFinishedListener copyListener = new PixelCopy.OnPixelCopyFinishedListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void onPixelCopyFinished(int i) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, i});
                            } else if (i == 0) {
                                Bitmap bitmap = createBitmap;
                                if (bitmap != null) {
                                    PixelCopyScreenRecorder pixelCopyScreenRecorder = PixelCopyScreenRecorder.this;
                                    if (pixelCopyScreenRecorder.listener != null) {
                                        pixelCopyScreenRecorder.listener.onRecordFinish(pixelCopyScreenRecorder.saveBitmap(pixelCopyScreenRecorder.context, bitmap));
                                    }
                                }
                            }
                        }
                    };
                    if (view != null) {
                        // When a Flutter surface was found, only that surface is copied, into a
                        // bitmap sized from the decor view.
                        PixelCopy.request(view, createBitmap, copyListener, new Handler(Looper.getMainLooper()));
                    } else {
                        PixelCopy.request(window, createBitmap, copyListener, new Handler(Looper.getMainLooper()));
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    public final void onStartRecord(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, intent});
        }
    }

    public final void onStopRecord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    static {
        Class<MediaProjectionScreenRecorder> cls = MediaProjectionScreenRecorder.class;
        TAG = cls.getSimpleName();
    }
}
