/*
 * Chrome client for the lite web view that passes on page titles and answers page requests for
 * camera and microphone access. Titles go out as local "updateTitle" broadcasts tagged with the
 * context's toString, so a receiver can match them to its own page. For a permission request, it
 * asks the app-level helper about each recognized resource and collects the ones reported as
 * granted. It then grants that list or denies the whole request.
 */
package com.alibaba.wireless.zenlarex.lite.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.util.AliWvPermissionHelper;
import com.uc.webview.export.PermissionRequest;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * webview 生成
 */

public class AliWVLiteWebChromeClient extends WVUCWebChromeClient {

    private static final String TAG = "AliWVLiteWebChromeClient";

    public AliWVLiteWebChromeClient(Context context) {
        super(context);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);

        updateTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * A null or empty title, or a missing context, sends nothing. contextId is the context's
     * string form, the same key closeWebView uses.
     */
    private void updateTitle(String title) {
        if (title != null && !title.isEmpty() && mContext != null) {
            Intent in = new Intent();
            in.setAction("updateTitle");
            in.putExtra("contextId", mContext.toString());
            in.putExtra("title", title);
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(in);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        List<String> grantPermissions = new ArrayList<>();
        try {
            // Resources other than video and audio capture are skipped, so a request for only
            // those ends in deny.
            for (String permission : permissionRequest.getResources()) {
                if (permission.equals("android.webkit.resource.VIDEO_CAPTURE")) {
                    AliWvPermissionHelper.requestCameraPermission(new AliWvPermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            grantPermissions.add("android.webkit.resource.VIDEO_CAPTURE");
                        }
                    });
                } else if (permission.equals("android.webkit.resource.AUDIO_CAPTURE")) {
                    AliWvPermissionHelper.requestAudioPermission(new AliWvPermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            grantPermissions.add("android.webkit.resource.AUDIO_CAPTURE");
                        }
                    });
                }
            }
            // Only entries the callbacks added before this line are granted, and an empty list
            // denies the whole request.
            if (!grantPermissions.isEmpty()) {
                permissionRequest.grant(grantPermissions.toArray(new String[0]));
            } else {
                permissionRequest.deny();
            }
        } catch (Exception e) {
            // An exception is only logged, and the request is left as it was at that point.
            Log.e(TAG, "onPermissionRequest error:" + e.getMessage());
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        super.onPermissionRequestCanceled(permissionRequest);
    }
}
