/*
 * Service that takes a screenshot and opens the image search result page with the saved file path.
 * onStartCommand reads the source and background flag from the intent, picks a recorder from them
 * and starts it. The recorder reports the finished file through the listener built in onCreate,
 * which navigates and then stops the service. fromSource and isInBackground are shared state set
 * per start command and read when the listener fires.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;

public class ImageSearchService extends Service {

    private static final String TAG = "ImageSearchService";
    /**
     * Replaced by a new instance on each start command that carries an intent.
     */
    IScreenRecorder screenRecorder;
    IScreenRecorder.OnRecordListener onRecordListener;
    boolean isInBackground;
    // default: 从悬浮窗过来
    String fromSource = "float_screenShot";

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance and handed to every recorder, so it reads fromSource and
        // isInBackground as they stand when the recording finishes.
        onRecordListener = new IScreenRecorder.OnRecordListener() {
            @Override
            public void onRecordFinish(final String filePathName) {
                Activity topActivity = ApmManager.getTopActivity();
                if (!isInBackground && topActivity != null && topActivity.getIntent() != null) {
                    // 从应用内过来的图搜功能，screenSuccess时跳转
                    navToImageSearch(filePathName);
                    // stopSelf runs 300 ms after navigation is requested, not at once.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf();
                        }
                    }, 300);
                    return;
                }
                // 从应用外过来的图搜功能，screenSuccess时跳转
                navToImageSearch(filePathName);
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf();
                    }
                }, 300);
            }
        };

    }

    private void navToImageSearch(final String finalMethod) {
        // A null or empty path skips navigation, but the caller still stops the service.
        if (!TextUtils.isEmpty(finalMethod)) {
            Uri.Builder builder = Uri.parse("http://newphotosearchresult.1688.com/index.htm").buildUpon();
            // The builder encodes the path and source as query values on the fixed result URL.
            builder.appendQueryParameter("imageUrl", finalMethod);
            builder.appendQueryParameter("sourceFrom", fromSource);
            Navn.from().to(builder.build());

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service only works through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no recording and leaves the earlier state unchanged.
        if (intent != null) {
            // 读取来源标记
            String source = intent.getStringExtra("sourceFrom");
            // Example: with sourceFrom "auto_screenShot" and isInBackground false, the
            // MediaProjection recorder is still chosen below.
            fromSource = source != null ? source : "float_screenShot";
            isInBackground = intent.getBooleanExtra("isInBackground", false);
            // Background launches and the tile or outside floating-window sources use
            // MediaProjectionScreenRecorder; everything else uses PixelCopyScreenRecorder.
            if (isInBackground
                    || "auto_screenShot".equals(fromSource)
                    || "float_screenShot_outside".equals(fromSource)) {
                screenRecorder = new MediaProjectionScreenRecorder(this, onRecordListener);
            } else {
                screenRecorder = new PixelCopyScreenRecorder(this, onRecordListener);
            }

            // The recorder gets the intent first, then doRecord starts the capture, whose result
            // arrives through onRecordListener.
            screenRecorder.onStartRecord(intent);
            screenRecorder.doRecord();
        }
        // START_REDELIVER_INTENT：Service所在进程被系统杀掉后会重新创建该Service，并重新传入最后一个Intent。
        return START_REDELIVER_INTENT;
    }

}
