/*
 * Embeds a mini-app view in a FragmentActivity by turning a launch URI into the start and scene
 * parameter bundles that the base EmbedViewHelper renders. The constructor initializes the RV
 * runtime with the activity's application context before any rendering. renderView(Uri, Bundle)
 * gets the app id and merges the defaults, the engine config and the URI query parameters into the
 * start params. It then reports an "appStart" launch point and calls the three-argument
 * renderView. Preparation uses LaunchPrepareController, the same type the start proxy creates.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedViewHelper;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.resource.LaunchPrepareController;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Set;

public abstract class TriverViewHelper extends EmbedViewHelper {

    /**
     * Elapsed-realtime mark of the latest renderView(Uri, Bundle) call, kept for subclasses to
     * measure from.
     */
    protected long viewCreateElapsed;
    private Activity mActivity;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverViewHelper(FragmentActivity activity) {
        super(activity);
        this.mActivity = activity;
        // The printer is installed before init runs, so it is already in place during
        // initialization.
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(activity.getApplicationContext());
    }

    public boolean renderView(final Uri uri, Bundle engineConfig) {
        // The lifecycle onCreate fires on every call, including calls that later return false.
        ExtensionPoint.as(TriverLifecyclePoint.class).create().onCreate();
        viewCreateElapsed = SystemClock.elapsedRealtime();
        if (null != uri) {
            final String appId;
            appId = TRiverUtils.getAppId(uri);
            // An empty app id is logged as an error and nothing is rendered; false is returned, as
            // it is for a null uri.
            if (TextUtils.isEmpty(appId)) {
                RVProxy.get(RVMonitor.class).errorLog("WXAriverComponent","appid is empty", "WXAriverComponent", appId, "", null);
                return false;
            }
            Bundle startParams = new Bundle();
            startParams.putString("ori_url", uri.toString());
            //开启polyfillworker
            startParams.putString("enablePolyfillWorker", "true");
            if (null != engineConfig) {
                // The engine config is merged after the defaults, so its entries can override
                // "ori_url" and "enablePolyfillWorker".
                startParams.putAll(engineConfig);
            }
            if (CommonUtils.isApkDebug(mActivity)) {
                startParams.putString("debug", "framework");
            }
            // Query parameters are applied last and override earlier keys; empty keys and empty
            // values are skipped and values are trimmed, so "?page= home " stores "page" as
            // "home".
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String key : queryParameterNames) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    value = value.trim();
                    startParams.putString(key, value);
                }
            }
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setStage("appStart")
                    .setStatus(1.0)
                    .setStartParams(startParams)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

            Bundle sceneParams = new Bundle();
            // "_debug" is removed only after the launch point was built from these start params.
            startParams.remove("_debug");
            // Defaults to 0 when there is no engine config or it lacks the key.
            sceneParams.putLong("jumpAppStartTimeStamp", engineConfig != null ? engineConfig.getLong("jumpAppStartTimeStamp", 0) : 0);
            renderView(appId, startParams, sceneParams);
            return true;
        }
        return false;
    }

    @Override
    public void renderView(String appId, Bundle startParams, @Nullable Bundle sceneParams) {
        super.renderView(appId, startParams, sceneParams);
    }

    @Override
    public void startApp(PrepareCallbackParam param) {
        super.startApp(param);
    }

    @Override
    protected PrepareController createPrepareController(PrepareContext context, PrepareCallback callback) {
        // A fresh LaunchPrepareController is built for every preparation.
        return new LaunchPrepareController(context, callback);
    }

}
