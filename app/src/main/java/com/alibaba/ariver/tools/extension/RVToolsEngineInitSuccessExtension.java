/*
 * Starts the tools once the engine reports a successful init, using state captured earlier from
 * the app node. setNode must run before onInitSuccess: it takes the app from the weak reference,
 * copies its id, type, start token, start params and scene params into a StartClientBundle, and
 * keeps the activity only when the app context is one.
 */
package com.alibaba.ariver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class RVToolsEngineInitSuccessExtension implements EngineInitSuccessPoint, NodeAware<App> {

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(565, "com.alibaba.ariver:tools");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    private App mApp;

    private Activity mActivity;

    private StartClientBundle mStartClientBundle;

    @Override
    public void onInitSuccess() {
        // If setNode never ran, app, activity and bundle are still null here.
        RVTools.runIfNeeded(mApp, mActivity, mStartClientBundle);
    }

    @Override
    public void setNode(WeakReference<App> node) {
        mApp = node.get();
        String appId = mApp.getAppId();
        String appType = mApp.getAppType();
        long startToken = mApp.getStartToken();
        Bundle startParams = mApp.getStartParams();
        Bundle sceneParams = mApp.getSceneParams();
        mStartClientBundle = new StartClientBundle();
        mStartClientBundle.appId = appId;
        mStartClientBundle.appType = appType;
        mStartClientBundle.startToken = startToken;
        mStartClientBundle.startParams = startParams;
        mStartClientBundle.sceneParams = sceneParams;

        Context context = mApp.getAppContext().getContext();
        // A non-Activity context leaves mActivity null, and runIfNeeded then receives null.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
