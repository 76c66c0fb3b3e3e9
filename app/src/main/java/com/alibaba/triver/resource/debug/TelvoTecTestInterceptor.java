/*
 * Replaces the app info of one fixed app id with a bundled JSON description once the SETUP
 * preparation step has finished. init only stores the prepare context that after later uses, so
 * init must come first. The other hooks do nothing and return false.
 */
package com.alibaba.triver.resource.debug;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class TelvoTecTestInterceptor implements StepInterceptor {
    private PrepareContext mPrepareContext;

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }

    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        this.mPrepareContext = prepareContext;
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        // Only the app id 3000000000000103 is affected, and any other id leaves the prepared app
        // info untouched; the comparison calls equals on the context's id.
        if (prepareStep.getType() == StepType.SETUP && this.mPrepareContext.getAppId().equals("3000000000000103")) {
            // Unlike LocalDebugInterceptor, this parses the asset named after the app id as it is,
            // with no placeholder replacement and no package URL override.
            AppModel appModel = JSONObject.parseObject(IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "3000000000000103.appinfo.json"), AppModel.class);
            this.mPrepareContext.setupAppInfo(appModel);
            // The installed model is flagged as not coming from the original source, and updates
            // switch to asynchronous mode.
            this.mPrepareContext.setOriginHasAppInfo(false);
            this.mPrepareContext.updateMode = UpdateMode.ASYNC;
        }
        return false;
    }

    @Override
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        return false;
    }
}
