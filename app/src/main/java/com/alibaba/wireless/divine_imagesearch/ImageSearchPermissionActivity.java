/*
 * Gets media read permission and then the system's screen-capture consent, and passes that consent
 * to ImageSearchService as a foreground service. onCreate reads the launch extras and calls
 * checkPermissionAndScreenCapture. That method either goes straight to createScreenCapture or
 * waits for onRequestPermissionsResult to continue. A granted consent is kept in static fields, so
 * a later launch below Android 14 skips the prompt. The activity finishes 3000 ms after starting
 * the service, right after a denial, or after FloatScreenShotGuide's callback when the config flag
 * is on.
 */
package com.alibaba.wireless.divine_imagesearch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_imagesearch.capture.service.FloatScreenShotGuide;
import com.alibaba.wireless.divine_imagesearch.capture.service.ImageSearchService;
import com.alibaba.wireless.util.Handler_;

import imagesearch.bitmap.ImageSearchConfig;

import logging.AppLog;

import app.permission.PermissionRequester;

/**
 * 捕捉屏幕权限申请 Activity
 */

public class ImageSearchPermissionActivity extends AlibabaBaseLibActivity {

    /**
     * These two request codes must differ: the capture consent result arrives in onActivityResult
     * and the permission result in onRequestPermissionsResult.
     */
    private static final int SCREENSHOTS_REQUEST_CODE = 5768;
    private static final int STORAGE_READ_WRITE_REQUEST_CODE = 5769;
    /**
     * Static so a granted consent outlives this activity instance; set only after RESULT_OK in
     * onActivityResult, and read by createScreenCapture on later launches.
     */
    private static int sCaptureResultCode;
    private static Intent sCaptureIntent;

    /**
     * Taken from the launch intent and passed unchanged to the service.
     */
    private boolean isInBackground;
    private String fromSource = "auto_screenShot";

    MediaProjectionManager mMediaProjectionManager;
    /**
     * Android 13 (TIRAMISU) and later need only READ_MEDIA_IMAGES; older releases need both
     * storage permissions, so the array holds 1 or 2 entries.
     */
    private String[] mPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
            Manifest.permission.READ_MEDIA_IMAGES
    } : new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_fade_in,R.anim.push_fade_stay);//添加他的进入和退出动画
        isInBackground = getIntent().getBooleanExtra("isInBackground",false);
        // getStringExtra returns null when the extra is absent, which would overwrite the field
        // initializer, hence the reset below.
        fromSource = getIntent().getStringExtra("sourceFrom");
        if (fromSource == null) {
            fromSource = "auto_screenShot";
        }
        setContentView(R.layout.activity_image_search);
        // Starts the permission-then-capture chain as soon as the layout is set.
        checkPermissionAndScreenCapture();
    }

    private void createScreenCapture() {
        // The cached consent is reused only below Android 14 (UPSIDE_DOWN_CAKE). On 14 and later,
        // or when no RESULT_OK was cached, the system consent screen is shown again.
        if (sCaptureIntent != null && sCaptureResultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startImageSearchService(sCaptureResultCode, sCaptureIntent);
        } else {
            // Fetched lazily, at most once per instance.
            if (mMediaProjectionManager == null) {
                mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            }
            startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), SCREENSHOTS_REQUEST_CODE);
        }
    }

    private void startImageSearchService(int resultCode, Intent data) {
        // 开启 SearchService
        Intent searchIntent = new Intent(this, ImageSearchService.class);
        // The extra keys "code", "data", "isInBackground" and "sourceFrom" must match what
        // ImageSearchService reads.
        searchIntent.putExtra("code", resultCode);
        searchIntent.putExtra("data", data);
        searchIntent.putExtra("isInBackground",isInBackground);
        searchIntent.putExtra("sourceFrom", fromSource);

        // The service is started only on Android 8.0 (O) and later, through IntentPackageAdapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//支持8.0以上的前台服务
            IntentPackageAdapter.startForegroundService(this,searchIntent);
        }

        // 3s 后关闭 Activity
        Handler_.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },3000L);
    }

    public void checkPermissionAndScreenCapture() {
        // When any permission is missing, the chain resumes in onRequestPermissionsResult instead
        // of here.
        if (PermissionRequester.hasAllPermissions(this, mPermissions)) {
            createScreenCapture();
        } else {
            ActivityCompat.requestPermissions(this, mPermissions, STORAGE_READ_WRITE_REQUEST_CODE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppLog.logDebug("ImageSearchPermissionActivity", "finish");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode == SCREENSHOTS_REQUEST_CODE) {
            if (requestCode == SCREENSHOTS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // 开启 SearchService
                startImageSearchService(resultCode,data);
                sCaptureResultCode = resultCode;
                sCaptureIntent = data;
            } else {
                // For a cancelled or failed consent with the flag on, finish runs from the guide's
                // callback; with the flag off, the activity closes at once.
                if (ImageSearchConfig.INSTANCE.isPriceRadarNotificationEnabled()) {
                    new FloatScreenShotGuide().show(new Runnable() {
                        @Override
                        public void run() {
                            // 取消拍摄后关闭 Activity
                            finish();
                        }
                    }, fromSource);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_READ_WRITE_REQUEST_CODE) {
            // Continues only if the result covers as many permissions as were requested and the
            // first is granted. Example: below Android 13 two were requested, so a two-entry
            // result whose first entry is PERMISSION_GRANTED proceeds.
            if (permissions.length == mPermissions.length && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createScreenCapture();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDebug("ImageSearchPermissionActivity", "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.logDebug("ImageSearchPermissionActivity", "onNewIntent");
    }
}
