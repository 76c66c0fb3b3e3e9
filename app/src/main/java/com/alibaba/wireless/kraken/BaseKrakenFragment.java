/*
 * A Flutter container fragment that is created from a map of page parameters and reports its
 * origin URL as the tracking page name on each resume. buildWithUrl assembles the parameters the
 * container receives, and onAttach calls FlutterManager.init before the superclass attaches.
 * Exceptions thrown while resuming, attaching through the superclass or setting the visibility
 * hint are caught, so they do not reach the caller.
 */
package com.alibaba.wireless.kraken;

import android.content.Context;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.microsupply.flutter.FlutterManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.tao.log.TLog;
import com.taobao.tao.util.SystemBarDecorator;

import java.util.HashMap;
import java.util.Map;

public class BaseKrakenFragment extends FlutterBoostFragment {
    private static final String TAG = BaseKrakenFragment.class.getSimpleName();
    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            Map urlParams = getUrlParams();
            // The page name is updated only when the parameters carry the origin URL that
            // buildWithUrl stores under _f_origin_url.
            if (urlParams != null && urlParams.get("_f_origin_url") != null) {
                String spmCnt = urlParams.get("_f_origin_url").toString();
                DataTrack.getInstance().updatePageName(this, spmCnt);
            }
        }catch (Throwable e) {

        }
    }

    @Override
    public void onAttach(Context context) {
        // FlutterManager.init runs before super.onAttach and outside the try block, so only
        // exceptions from the superclass call are caught and logged.
        FlutterManager.init();
        try {
            super.onAttach(context);
        } catch (Exception e) {
            TLog.logd("cyb_flutter", TAG, e.toString());
        }
    }

    public static BaseKrakenFragment buildWithUrl(String url) {
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("_f_origin_url", url);
        urlParams.put("_f_enterTimeStamp", System.currentTimeMillis());
        IAppPreferences sAppPreferences = ApmManager.getAppPreferences();
        if (sAppPreferences != null) {
            // The stored device level is shifted up by one, so a missing value (default -1) is
            // sent as 0 and a stored 2 is sent as 3.
            int level = sAppPreferences.getInt("deviceLevel", -1) + 1;
            urlParams.put("_f_deviceLevel", level);
        }
        urlParams.put("appIsDebug", Global.isDebug());
        // The status bar height is converted from pixels to dips and stored as a double.
        urlParams.put("_f_statusBarHeight",
            (double) DisplayUtil.pixelToDip(SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication())));
        urlParams.put("appName", LauncherParam.getParam("ua", "1688"));
        urlParams.put("appVersion", AppUtil.getVersionName());
        // The container is built from this class with the fixed route kraken; the page URL travels
        // only inside the parameters, and the builder's result is cast back to this type.
        return (BaseKrakenFragment) new CachedEngineFragmentBuilder(BaseKrakenFragment.class)
                .url("kraken")
                .urlParams(urlParams)
                .build();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            super.setUserVisibleHint(isVisibleToUser);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
