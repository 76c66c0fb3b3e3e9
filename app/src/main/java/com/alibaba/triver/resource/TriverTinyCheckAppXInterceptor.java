/*
 * Extends the AppX version check interceptor so that each check of the minimum AppX version emits
 * launch-stage records. init stores the prepare context for later use by the update callbacks.
 * checkAppxMinVersion reports "appxCheckStart", runs the inherited check and reports
 * "appxCheckFinish" when it passes. onUpdateSuccess and onUpdateFail report the finish stage with
 * status 1.0 or 0.0 before handing on to the superclass. When present, each stage is recorded both
 * in the main monitor data found from the scene params and as a TriverLaunchPointer committed
 * through ITriverAppMonitorProxy.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.integration.resource.interceptor.TinyCheckAppXInterceptor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

public class TriverTinyCheckAppXInterceptor extends TinyCheckAppXInterceptor {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Set by init; the update callbacks skip all monitoring while it is null, for example if they
     * run before init.
     */
    private PrepareContext prepareContext;

    @Override
    public void init(PrepareContext context, PrepareCallback callback) {
        super.init(context, callback);
        this.prepareContext = context;
    }

    /**
     * Uses its parameter, not the stored field. A null context returns false without calling the
     * superclass or reporting anything.
     */
    @Override
    public boolean checkAppxMinVersion(PrepareContext prepareContext) {
        if (prepareContext == null) {
            return false;
        }
        LaunchMonitorData mainMonitorData = LaunchMonitorUtils.getMainMonitorData(prepareContext.getSceneParams());
        if (mainMonitorData != null) {
            mainMonitorData.addPoint("appxCheckStart");
        }
        TriverLaunchPointer prepareStartLaunchPointer = TriverLaunchPointer.build()
                .setAppId(prepareContext.getAppId())
                .setStartParams(prepareContext.getStartParams())
                .setStage("appxCheckStart")
                .setStatus(1.0)
                .create();
        ITriverAppMonitorProxy triverAppMonitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
        triverAppMonitorProxy.commitTriverLaunch(prepareStartLaunchPointer);
        // A false result sends no finish record from this method.
        boolean isAppxReady = super.checkAppxMinVersion(prepareContext);
        if (isAppxReady) {
            if (mainMonitorData != null) {
                mainMonitorData.addPoint("appxCheckFinish");
            }

            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStage("appxCheckFinish")
                    .setStartParams(prepareContext.getStartParams())
                    .setStatus(1.0)
                    .create();

            triverAppMonitorProxy.commitTriverLaunch(triverLaunchPointer);
        }
        return isAppxReady;
    }

    @Override
    public void onUpdateSuccess(boolean isCurrentRes) {
        // Monitoring happens before the superclass call, so the finish point is recorded before
        // the superclass continues.
        if (prepareContext != null) {
            LaunchMonitorData mainMonitorData = LaunchMonitorUtils.getMainMonitorData(prepareContext.getSceneParams());
            if (mainMonitorData != null) {
                mainMonitorData.addPoint("appxCheckFinish");
            }

            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStartParams(prepareContext.getStartParams())
                    .setStage("appxCheckFinish")
                    .setStatus(1.0)
                    .create();
            ITriverAppMonitorProxy triverAppMonitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
            triverAppMonitorProxy.commitTriverLaunch(triverLaunchPointer);
        }
        super.onUpdateSuccess(isCurrentRes);
    }

    @Override
    public void onUpdateFail(boolean isInitialResource) {
        if (prepareContext != null) {
            LaunchMonitorData mainMonitorData = LaunchMonitorUtils.getMainMonitorData(prepareContext.getSceneParams());
            if (mainMonitorData != null) {
                mainMonitorData.addPoint("appxCheckFinish");
            }

            // Every update failure from this class carries the same fixed error code and message,
            // whatever caused it.
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStage("appxCheckFinish")
                    .setStatus(0.0)
                    .setStartParams(prepareContext.getStartParams())
                    .setErrorCode("7")
                    .setErrorMsg("appx check failed")
                    .create();
            ITriverAppMonitorProxy triverAppMonitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
            triverAppMonitorProxy.commitTriverLaunch(triverLaunchPointer);
        }
        // When the closeAppxForceUndateError switch is on, a failure on the initial resource is
        // not passed to the superclass at all. In every other case the superclass receives false,
        // not the original isInitialResource value. For example, with the switch on and
        // isInitialResource true, only the monitoring above runs.
        if (CommonUtils.closeAppxForceUndateError()) {
            if (!isInitialResource) {
                super.onUpdateFail(false);
            }
        } else {
            super.onUpdateFail(false);
        }
    }
}
