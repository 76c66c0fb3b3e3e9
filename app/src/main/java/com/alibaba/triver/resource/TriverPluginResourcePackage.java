/*
 * Plugin package that turns on verification only when the registered RVPluginResourceManager is a
 * BasicPluginResourceManager. It reports the plugin's load progress to ITriverAppMonitorProxy:
 * "packageLoadStart" with status 1 before parsing, then "packageLoadFinish" with status 1 on
 * success or status 0 with the error code and message on a verification error. Each report carries
 * the plugin's app id, version and developer version, plus the context's start params when a
 * context exists. Reports are skipped when the plugin model is null, and any exception while
 * reporting is only logged.
 */
package com.alibaba.triver.resource;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.wireless.belrevia.Dog;

public class TriverPluginResourcePackage extends PluginResourcePackage {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    private static final String TAG = "TriverPluginResourcePac";

    /**
     * Used only to supply start params to the launch reports; a null context sends null start
     * params.
     */
    private ResourceContext mResourceContext;

    /**
     * Source of the app id, version and developer version in every report; while it is null no
     * report is sent.
     */
    private PluginModel mPluginModel;

    public TriverPluginResourcePackage(@NonNull PluginModel pluginModel, @NonNull ResourceContext resourceContext) {
        super(pluginModel, resourceContext);
        this.mResourceContext = resourceContext;
        this.mPluginModel = pluginModel;
    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        RVPluginResourceManager resourceManager = RVProxy.get(RVPluginResourceManager.class);
        // Set after the superclass call, so this replaces any value the superclass chose; any
        // other manager implementation gets no verification.
        parseContext.needVerify = resourceManager instanceof BasicPluginResourceManager;
        try {
            // The start event is sent after the verify flag is set, so it is reported before
            // parsing begins.
            if (mPluginModel != null) {
                TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setStage("packageLoadStart").setStatus(1)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    protected void onParsePackageSuccess(ParseContext parseContext) {
        // Superclass handling runs first, and the try block keeps a failing report from escaping
        // the success callback.
        super.onParsePackageSuccess(parseContext);

        try {
            if (mPluginModel != null) {
                TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion()).setStage("packageLoadFinish").setStatus(1)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        try {
            if (mPluginModel != null) {
                String code = null;
                String msg = null;
                // A null exception still produces a failure report, with null code and message.
                if (e != null) {
                    code = String.valueOf(e.getCode());
                    msg = e.getMessage();
                }
                // Uses the same stage name as the success report; only status 0 and the error
                // fields tell the two apart.
                TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion()).setStage("packageLoadFinish").setStatus(0)
                        .setErrorCode(code)
                        .setErrorMsg(msg)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            }
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }
}
