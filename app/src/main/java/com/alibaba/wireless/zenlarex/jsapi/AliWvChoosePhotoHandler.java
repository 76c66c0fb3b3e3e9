/*
 * Handles the "takePhoto" bridge action and returns false for any other action. Requests whose
 * parsed params name a mode other than "photo" get a NO_SUPPORT error. Otherwise storage
 * permission is requested, and a grant hands the original params to the inherited takePhoto.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.util.AliWvPermissionHelper;

public class AliWvChoosePhotoHandler extends AliWvCameraHandler {
    private static final String TAG = "WVCamera";

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {

        if ("takePhoto".equals(action)) {
            try {
                // If the params parse to something other than a JSON object, the cast throws and
                // the catch below sends a bare error; a null parse result skips the mode check.
                JSONObject data = (JSONObject) JSON.parse(params);
                if (data != null) {
                    String mode = data.getString("mode");
                    // A missing "mode" key also fails this test, so only an explicit "photo" goes
                    // on.
                    if ( ! "photo".equals(mode)) {
                        WVResult result = new WVResult();
                        result.addData("msg", "NO_SUPPORT");
                        callback.error(result);
                        return true;
                    }
                }

                AliWvPermissionHelper.requestStoragePermission(new AliWvPermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        isAlive = true;
                        takePhoto(callback, params);
                    }
                    @Override
                    public void onPermissionDenied() {
                        WVResult info = new WVResult();
                        info.addData("msg", "NO_PERMISSION");
                        callback.error(info);
                    }
                });
            } catch (Exception e) {
                TaoLog.e(TAG, "Run with some exception!");
                e.printStackTrace();
                callback.error();
            }

            // True is returned at once, even though the permission result and the photo arrive
            // later through the callback.
            return true;
        }

        return false;
    }
}
