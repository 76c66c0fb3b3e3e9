/*
 * Hooks into the mini-app framework lifecycle to drive the analyzer tools. After an app's activity
 * finishes onCreate, it may show the tools' floating view on the window's decor view. When the app
 * exits, it stops the analyzer if the tools are open. Both paths reach the tools through the
 * ITriverToolsProxy implementation returned by RVProxy.get. The other lifecycle callbacks do
 * nothing.
 */
package com.alibaba.triver.tools;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

@Remote
public class TriverToolsLifecycleExtension implements ActivityHelperOnCreateFinishedPoint, AppDestroyPoint, AppExitPoint, AppStartPoint {
    private static final String TAG = "TriverToolsLifecycleExt";

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    @Remote
    public void onAppExit(App app) {
        try{
            // The proxy is looked up for each call. Any Throwable, including a failed lookup, is
            // logged as a warning so app exit continues.
            if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                RVProxy.get(ITriverToolsProxy.class).stopAnalyzerTools();
            }
        }catch (Throwable t) {
            RVLogger.w(TAG, "onAppExit: ", t);
        }
    }

    @Override
    public void onAppDestroy(App app) {

    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle startClientBundle) {
        // Debug builds always get the floating view; release builds get it only when
        // isShowFlowViewForRelease returns true. Unlike onAppExit, this is not wrapped in
        // try/catch, so a failure here propagates to the caller.
        if(CommonUtils.isApkDebug()) {
            RVProxy.get(ITriverToolsProxy.class).showFloatView(activity, (ViewGroup) activity.getWindow().getDecorView(), app.getAppId());
        }else if(CommonUtils.isShowFlowViewForRelease()) {
            RVProxy.get(ITriverToolsProxy.class).showFloatView(activity, (ViewGroup) activity.getWindow().getDecorView(), app.getAppId());
        }
    }

    @Override
    public void onAppStart(App frameworkProxy) {

    }
}
