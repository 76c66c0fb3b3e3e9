/*
 * Keeps one lazily created shared instance with an open map for values, and shuts the app down.
 * exitApp flushes the diagnose store, broadcasts an "exit_system" intent, stops AlibabaService,
 * then drops the shared instance, so the next getInstance call builds a fresh one with an empty
 * staticMap.
 */
package com.alibaba.wireless.v5;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.service.AlibabaService;

import java.util.HashMap;
import java.util.Map;

public class V5AppUtils {

    public Map<String, Object> staticMap = new HashMap();


    private static V5AppUtils mV5AppUtils;

    public static V5AppUtils getInstance() {
        if (mV5AppUtils == null) {
            mV5AppUtils = new V5AppUtils();
        }
        return mV5AppUtils;
    }

    /**
     * 退出app
     */
    public void exitApp() {
        Log.d("V5AppUtils", "exit App");
        Context context = AliBaseApplication.getInstance();
        DiagnoseStore.instance().flush();
        Intent intent = new Intent("exit_system");
        // Setting the package limits delivery of the exit broadcast to receivers inside this app.
        intent.setPackage(AppUtil.getApplication().getPackageName());
        context.sendBroadcast(intent);
        Intent andServiceIntent = new Intent(context, AlibabaService.class);
        context.stopService(andServiceIntent);
        mV5AppUtils = null;
    }
}
