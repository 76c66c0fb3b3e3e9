/*
 * Puts a camera-permission request in front of the takePhoto action. The photo is taken through
 * the parent camera handler only after permission is granted, and a denial goes back to the page
 * as an error. Every other action goes straight to the parent.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;

import app.misc2.PermissionUtil2;

public class AliWvCameraPermissionsHandler extends AliWvCameraHandler {

    private static final String TAG = "WVCamera";

    @Override
    public boolean execute(final String action, final String args, final WVCallBackContext callback) {
        if ("takePhoto".equals(action)) {
            try {
                // The outcome comes back through these callbacks. They capture action, args and
                // callback, which is why those parameters are final.
                PermissionUtil2.requestCameraPermission(new PermissionUtil2.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        AliWvCameraPermissionsHandler.super.execute(action, args, callback);
                    }

                    @Override
                    public void onPermissionDenied() {
                        WVResult wvResult = new WVResult();
                        wvResult.addData("msg", "NO_PERMISSION");
                        // The page receives msg NO_PERMISSION in the error result.
                        callback.error(wvResult);
                    }
                });
            } catch (Exception e) {
                TaoLog.e(TAG, "Run with some exception!");
                e.printStackTrace();
            }
            // True is returned even when the request threw and was only logged, so the bridge
            // treats takePhoto as handled.
            return true;
        }
        return super.execute(action, args, callback);
    }
}
