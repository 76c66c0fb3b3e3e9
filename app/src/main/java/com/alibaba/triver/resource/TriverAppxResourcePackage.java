/*
 * App package that turns on verification only when the registered RVResourceManager is a
 * BasicResourceManager. After a verification failure it reports a failed "package" launch stage to
 * ITriverAppMonitorProxy, with the app id from the parse context and, when an app model is loaded,
 * its version, developer version and template id.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.wireless.belrevia.Dog;

public class TriverAppxResourcePackage extends AppxResourcePackage {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    private static final String TAG = "TriverAppxResourcePacka";
    private ResourceContext resourceContext;

    public TriverAppxResourcePackage(ResourceContext context) {
        super(context);
        this.resourceContext = context;
    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        // Set after the superclass call, so this replaces any value the superclass chose; any
        // other manager implementation gets no verification.
        parseContext.needVerify = resourceManager instanceof BasicResourceManager;
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        try {
            // These stay null when no app model is loaded, and the report is still sent with the
            // app id, error code and message.
            String strVersion = null;
            String developerVersion = null;
            String templateId = null;
            AppModel appModel = getAppModel();
            if (appModel != null) {
                strVersion = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                if (appModel.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }
            // Status 0 marks the failure, and the numeric parse error code is sent as a string.
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setAppId(e.getParseContext().appId)
                    .setVersion(strVersion)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("package").setStatus(0)
                    .setErrorCode(e.getCode() + "")
                    .setErrorMsg(e.getMessage()).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }

}
