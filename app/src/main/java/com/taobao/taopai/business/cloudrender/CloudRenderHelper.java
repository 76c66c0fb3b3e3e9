/*
 * Static helpers for the cloud render session: reading the app key for the RTC configuration, and
 * enforcing that setup and teardown run on the main thread.
 */
package com.taobao.taopai.business.cloudrender;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.alibaba.wireless.security.open.SecurityGuardManager;

class CloudRenderHelper {

    private static final String TAG = "CloudRenderHelper";

    static String getAppKey(Context context) {
        String appKey = "";
        try {
            SecurityGuardManager mgr = SecurityGuardManager.getInstance(context);
            appKey = mgr.getStaticDataStoreComp().getAppKeyByIndex(0, null); // appKey对应的index 传0，authCode传null
            Log.e(TAG , "get getAppKey =" + appKey);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty key, which CloudRender still passes to TrtcConfig.
            appKey = "";
        }
        return appKey;
    }

    static void checkMainThread() {
        // A thread without a looper has null here, so it also fails the check.
        if ( Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("it is not main thread");
        }
    }

}
