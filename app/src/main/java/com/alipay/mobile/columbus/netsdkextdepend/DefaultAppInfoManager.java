/*
 * Answers the network layer's app questions. Product version and id come from the app data
 * provider that ColumbusService holds when this object is built, the tracker id is always empty,
 * and the debuggable flag is read from the application info. Failures are logged and turned into
 * an empty string or false.
 */
package com.alipay.mobile.columbus.netsdkextdepend;

import android.content.pm.ApplicationInfo;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerAdapter;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

public class DefaultAppInfoManager extends AppInfoManagerAdapter {
    private static final String TAG = "[Questionnaire]AppInfoManager";

    /**
     * This is captured once at construction; if it is null, the two provider-backed getters throw
     * inside their try and return an empty string.
     */
    private AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
    private Boolean mDebuggable;//lazy init

    @Override
    public String getProductVersion() {
        try {
            return appDataProvider.getProductVersion();
        } catch (Throwable t) {
            LogCatUtil.warn(TAG, "[getProductVersion] Exception: " + t.toString());
        }
        return "";
    }

    @Override
    public String getTrackerID() {
        return "";
    }

    @Override
    public String getProductId() {
        try {
            return appDataProvider.getProductId();
        } catch (Throwable t) {
            LogCatUtil.warn(TAG, "[getProductId] Exception: " + t.toString());
        }
        return "";
    }

    @Override
    public boolean isDebuggable() {
        try {
            // The result is cached in mDebuggable; if reading the flags throws, nothing is cached
            // and false is returned, so the next call tries again.
            if(mDebuggable==null){
                if ((EnvUtil.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
                    mDebuggable = true;
                }else{
                    mDebuggable = false;
                }
            }
            return mDebuggable;
        } catch (Throwable t) {
            LogCatUtil.warn(TAG, "[isDebuggable] Exception: " + t.toString());
        }
        return false;
    }
}
