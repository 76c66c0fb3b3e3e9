/*
 * Captures the screen through a MediaProjection built from a result code and data Intent. Calls
 * must come in order: onStartRecord puts the service in the foreground, reads the display size and
 * obtains the projection; doRecord then creates the ImageReader, the mirroring VirtualDisplay and
 * a handler thread for image callbacks. onStopRecord tears everything down and also runs when the
 * system stops the projection. The delayed display creation and the stop path share the mutable
 * fields. saveBitmap writes a bitmap as a JPEG into the cache directory.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import util.strings.FileNameUtil;

import imagesearch.bitmap.PriceRadarConfig;

import logging.AppLog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

/**
 * Screen capture through MediaProjection into an ImageReader; the context must be an
 * ImageSearchService, and the constructor casts it.
 */
public final class MediaProjectionScreenRecorder implements IScreenRecorder {
    public static final int LOG_FLAG;
    /**
     * Each method checks this hook under its own key before running its body: "1" onStartRecord,
     * "2" doRecord, "3" the notification step, "4" onStopRecord, "5" saveBitmap; a supported key
     * replaces that body.
     */
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    public final OnRecordListener listener;
    public MediaProjection projection;
    public final MediaProjection.Callback projectionCallback;
    public VirtualDisplay virtualDisplay;
    /**
     * Zero until onStartRecord fills them from the display metrics; ImageReader.newInstance
     * rejects a width or height below 1, so doRecord depends on that call having run.
     */
    public int screenDensity;
    public int screenWidth;
    public int screenHeight;
    /**
     * Both come from the start Intent; resultCode falls back to -1 when "code" is absent, and
     * resultData is null when "data" is absent.
     */
    public int resultCode;
    public Intent resultData;
    public ImageReader imageReader;
    /**
     * Replaced in the constructor by the service's fromSource; doRecord compares it with
     * "auto_screenShot" to pick delayed or immediate display creation, and TextUtils.equals also
     * accepts a null value here.
     */
    public String source = "";
    /**
     * Created only in doRecord when a projection exists, and quit and cleared in onStopRecord.
     */
    private HandlerThread pixelCopierThread;

    static {
        LOG_FLAG = 0;
    }

    public MediaProjectionScreenRecorder(Context context2, OnRecordListener onRecordListener) {
        this.context = context2;
        this.listener = onRecordListener;
        this.source = ((ImageSearchService) context2).fromSource;
        // When the system stops the projection, all capture resources are released through
        // onStopRecord.
        this.projectionCallback = new MediaProjection.Callback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onStop() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    MediaProjectionScreenRecorder.this.onStopRecord();
                }
            }
        };
    }

    /**
     * Same contract as the PixelCopy variant, except that a null bitmap is not checked and will
     * throw.
     */
    public final String saveBitmap(Context context2, Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, context2, bitmap});
        }
        File file = new File(context2.getCacheDir().getAbsolutePath());
        // The name from buildName with an empty suffix is reversed before ".jpg" is added; for
        // example, a built name "ab12" would become "21ba.jpg".
        StringBuilder name = new StringBuilder(FileNameUtil.buildName(new StringBuilder(), ""));
        name.reverse();
        File file2 = new File(file, name.toString() + ".jpg");
        // A leftover file with the same name is removed so createNewFile starts from an empty
        // file.
        if (file2.exists()) {
            file2.delete();
        }
        try {
            file2.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            boolean compress;
            try {
                // JPEG at quality 60; compress signals failure through its false return, which
                // leads to an empty string below.
                compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // Closing in this finally releases the stream even when compress or flush throws.
                fileOutputStream.close();
            }
            if (!compress) {
                return "";
            }
            return file2.getAbsolutePath();
        } catch (IOException e) {
            AppLog.errorThrowable("e", "storeBitmap: ", e);
            return "";
        } finally {
            // Runs on every path, including the empty-string returns, so the bitmap is unusable
            // after this call.
            bitmap.recycle();
        }
    }

    /**
     * Must run after onStartRecord, which sets the size and projection. The reader holds one image
     * in format 1, RGBA_8888. Without a projection, only the reader is created.
     */
    public final void doRecord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The reader is created before the projection check, so it exists even when onStartRecord
        // failed; onStopRecord closes it in either case.
        this.imageReader = ImageReader.newInstance(this.screenWidth, this.screenHeight, 1, 1);
        if (this.projection != null) {
            // For auto screenshots, the virtual display is created after the configured trigger
            // delay, so capture starts only once that delay has passed.
            if (TextUtils.equals(this.source, "auto_screenShot")) {
                // postDelayed takes the trigger time as milliseconds.
                Handler_.getHandler(false).postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        MediaProjectionScreenRecorder mediaProjectionScreenRecorder = MediaProjectionScreenRecorder.this;
                        // onStopRecord may have cleared the projection or the reader during the
                        // delay; this check stops a display from being created after teardown.
                        if (mediaProjectionScreenRecorder.projection == null || mediaProjectionScreenRecorder.imageReader == null) {
                            return;
                        }
                        // Flag 16 is DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, which
                        // mirrors the default display into the reader's surface.
                        mediaProjectionScreenRecorder.virtualDisplay = mediaProjectionScreenRecorder.projection.createVirtualDisplay("ScreenShot", mediaProjectionScreenRecorder.screenWidth, mediaProjectionScreenRecorder.screenHeight, mediaProjectionScreenRecorder.screenDensity, 16, mediaProjectionScreenRecorder.imageReader.getSurface(), (VirtualDisplay.Callback) null, (Handler) null);
                    }
                }, PriceRadarConfig.INSTANCE.getShotScreenTriggerTime());
            } else {
                this.virtualDisplay = this.projection.createVirtualDisplay("ScreenShot", this.screenWidth, this.screenHeight, this.screenDensity, 16, this.imageReader.getSurface(), (VirtualDisplay.Callback) null, (Handler) null);
            }
            // The thread is kept in a field so onStopRecord can quit it; only its looper is used
            // here.
            HandlerThread thread = android.taobao.zenlarex.extra.jsbridge.a_2.a("PixelCopier");
            this.pixelCopierThread = thread;
            // Image callbacks arrive on a separate handler thread, not on the main thread.
            this.imageReader.setOnImageAvailableListener(new ImageAvailableListener(this), new Handler(thread.getLooper()));
        }
    }

    /**
     * Starts the foreground service notification and then obtains the projection. The intent must
     * carry "code" and a "data" Intent; a missing "data" makes requireNonNull throw, the error is
     * logged, and projection stays null.
     */
    public final void onStartRecord(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, intent});
            return;
        }
        // Key "3" covers only the notification step, so a hook can replace it while the display
        // metrics and the projection are still read below.
        boolean support = InstrumentAPI.support(surgeon, "3");
        Context context2 = this.context;
        if (support) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat from = NotificationManagerCompat.from(context2);
            // Importance 2 is NotificationManager.IMPORTANCE_LOW, so the notification shows
            // without sound.
            NotificationChannel notificationChannel = new NotificationChannel("notification_id", "notification_name", 2);
            if (Build.VERSION.SDK_INT >= 26) {
                from.createNotificationChannel(notificationChannel);
            }
            Notification build = new Notification.Builder(context2, "notification_id").setContentTitle("识图找货").setContentText("图片识别中").setSmallIcon(context2.getApplicationInfo().icon).build();
            try {
                // From API 34 a different call is used to start the foreground service. A failure
                // here is reported as a custom event and is not rethrown.
                if (Build.VERSION.SDK_INT >= 34) {
                    ((Service) context2).startForeground(111, build, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
                } else {
                    ((Service) context2).startForeground(111, build);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HashMap<String, String> map = new HashMap<>();
                map.put("OuterScreenRecorder-startForeground", e.toString());
                UTLog.customEvent("ImageSearchFloatingStartNotificationError", map);
            }
        }
        DisplayMetrics displayMetrics = context2.getResources().getDisplayMetrics();
        this.screenWidth = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics);
        this.screenHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics);
        // densityDpi is passed unchanged to createVirtualDisplay in doRecord.
        this.screenDensity = displayMetrics.densityDpi;
        this.resultCode = intent.getIntExtra("code", -1);
        this.resultData = (Intent) intent.getParcelableExtra("data");
        try {
            int i = this.resultCode;
            Intent intent2 = this.resultData;
            Objects.requireNonNull(intent2);
            // "media_projection" is Context.MEDIA_PROJECTION_SERVICE; getMediaProjection may
            // return null, and the callback is registered only for a non-null projection.
            MediaProjection mediaProjection = ((MediaProjectionManager) context2.getSystemService("media_projection")).getMediaProjection(i, intent2);
            this.projection = mediaProjection;
            if (mediaProjection != null) {
                // A null handler makes the stop callback run on the calling thread's looper.
                mediaProjection.registerCallback(this.projectionCallback, (Handler) null);
            }
        } catch (Exception e2) {
            // Any failure, including the requireNonNull one, is only logged; projection keeps its
            // earlier value, and doRecord then creates only the reader.
            android.taobao.zenlarex.jsbridge.a_2.f(e2, new StringBuilder("error msg is:"), "ImageSearchService");
        }
    }

    /**
     * Idempotent: each resource is released only if present and then nulled. The display is
     * released before the projection is stopped.
     */
    public final void onStopRecord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        VirtualDisplay virtualDisplay2 = this.virtualDisplay;
        // Releasing the display first stops frames from being written into the reader's surface
        // before the reader is closed below.
        if (virtualDisplay2 != null) {
            virtualDisplay2.release();
            this.virtualDisplay = null;
        }
        MediaProjection mediaProjection = this.projection;
        if (mediaProjection != null) {
            // The callback is removed before stop() so that stopping does not call back into this
            // method through onStop.
            mediaProjection.unregisterCallback(this.projectionCallback);
            this.projection.stop();
            this.projection = null;
        }
        ImageReader imageReader2 = this.imageReader;
        if (imageReader2 != null) {
            imageReader2.close();
            this.imageReader = null;
        }
        HandlerThread thread = this.pixelCopierThread;
        if (thread != null) {
            // quit ends the looper and drops any image callbacks still queued on it.
            thread.quit();
            this.pixelCopierThread = null;
        }
    }
}
