/*
 * Extends the main resource package so that package parsing also emits launch-stage records.
 * Before parsing it sets whether the parse context needs verification and reports
 * "packageLoadStart". After a successful parse it reports "packageLoadFinish". On a verify error
 * it reports a failed "package" stage and then a failed "packageLoadFinish" that carries the
 * exception's code and message. Each hook first runs the superclass step, reads version, developer
 * version and template id from the app model when one exists, and commits a TriverLaunchPointer
 * through ITriverAppMonitorProxy. Exceptions from the monitoring code are caught and logged, so
 * they do not reach the parse flow.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.wireless.belrevia.Dog;

public class TriverResourcePackage extends MainResourcePackage {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    private static final String TAG = "TriverResourcePackage";
    /**
     * Taken from the resource context at construction; it is null when that context is null, and
     * then no sub monitor points are added.
     */
    private App mApp;
    /**
     * Kept for its start params; with a null context every launch record carries null start
     * params.
     */
    private ResourceContext mResourceContext;

    public TriverResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.mResourceContext = resourceContext;
        if (resourceContext != null) {
            mApp = resourceContext.getApp();
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setup(boolean usePrepareService) {
        super.setup(usePrepareService);
    }

    @Override
    protected void onParsePackageSuccess(ParseContext parseContext) {
        // The superclass step runs first, so the success record is sent only if that step returns
        // without throwing; status 1.0 marks success.
        super.onParsePackageSuccess(parseContext);
        try {
            String version = null;
            String developerVersion = null;
            String templateId = null;
            // Without an app model the version fields stay null and the record still goes out with
            // the app id. If the app info model is null, the exception lands in the catch and no
            // record is sent.
            AppModel appModel = getAppModel();
            if (appModel != null) {
                version = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                templateId = appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
            }
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("packageLoadFinish")
                    .setStatus(1.0)
                    .create();
            ITriverAppMonitorProxy triverAppMonitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
            triverAppMonitorProxy.commitTriverLaunch(launchPointer);
            if (mApp != null) {
                // The sub monitor point repeats the stage name, so the launch record and the app's
                // own timeline both show "packageLoadFinish".
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(mApp);
                if (subMonitorData != null) {
                    subMonitorData.addPoint("packageLoadFinish");
                }
            }
        } catch (Exception e) {
            // Only the message is logged, which can be null for an exception that has none.
            RVLogger.w(TAG, e.getMessage());
        }

    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // This is set after the superclass hook, so it overrides whatever that hook set. It is
        // true only when the RVResourceManager proxy is a BasicResourceManager; a null proxy also
        // gives false, because instanceof on null is false.
        parseContext.needVerify = RVProxy.get(RVResourceManager.class) instanceof BasicResourceManager;
        try {
            String version = null;
            String developerVersion = null;
            String templateId = null;
            AppModel appModel = getAppModel();
            if (appModel != null) {
                version = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                templateId = appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
            }
            // The fields match the finish record apart from the stage name, so start and finish
            // records can be paired by app id and versions.
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                    .setStage("packageLoadStart")
                    .setStatus(1.0)
                    .create();
            ITriverAppMonitorProxy triverAppMonitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
            triverAppMonitorProxy.commitTriverLaunch(launchPointer);
            if (mApp != null) {
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(mApp);
                if (subMonitorData != null) {
                    subMonitorData.addPoint("packageLoadStart");
                }
            }
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        // No sub monitor point is added on this path; only launch records are committed.
        super.onVerifyError(e);
        try {
            String version = null;
            String developerVersion = null;
            String templateId = null;
            AppModel appModel = getAppModel();
            if (appModel != null) {
                version = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                templateId = appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
            }

            // The first record, stage "package" with status 0.0, carries no start params or error
            // details. The second record repeats the failure as "packageLoadFinish", so a load
            // that reported its start also gets a finish record when verification fails.
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("package")
                    .setStatus(0.0)
                    .create();
            ITriverAppMonitorProxy triverAppMonitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
            triverAppMonitorProxy.commitTriverLaunch(launchPointer);

            // A null exception leaves both error fields null. Otherwise the numeric code is turned
            // into text, for example code 3 becomes "3".
            String errorCode = null;
            String errorMsg = null;
            if (e != null) {
                errorCode = String.valueOf(e.getCode());
                errorMsg = e.getMessage();
            }
            TriverLaunchPointer parseFinishLaunchPointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                    .setStage("packageLoadFinish")
                    .setStatus(0.0)
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg)
                    .create();
            triverAppMonitorProxy.commitTriverLaunch(parseFinishLaunchPointer);
        } catch (Exception e2) {
            RVLogger.w(TAG, e2.getMessage());
        }

    }

}
