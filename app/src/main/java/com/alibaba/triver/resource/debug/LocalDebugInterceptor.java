/*
 * Swaps in a mock app description during preparation so that a debug build can load a mini-app
 * package from a chosen URL. init stores the prepare context and, when allowed, takes a DebugInfo
 * from the scene params. after then acts only once the SETUP step has finished: it builds the
 * AppModel from a bundled JSON asset and points its package URL at the debug download. init must
 * run before after, because after reads both fields that init sets.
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
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

public class LocalDebugInterceptor implements StepInterceptor {
    /**
     * Stays null unless init found debug info, and while it is null after does nothing.
     */
    private DebugInfo mDebugInfo;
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
        // Debug package info is only honoured in debug builds
        if (CommonUtils.isApkDebug() && this.mPrepareContext.getSceneParams() != null) {
            this.mDebugInfo = (DebugInfo) this.mPrepareContext.getSceneParams().getSerializable("debugInfo");
        }
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        if (prepareStep.getType() == StepType.SETUP && this.mDebugInfo != null) {
            String readAsset = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "triver.mock.appinfo.json");
            String downloadUrl = this.mDebugInfo.getDownloadUrl();
            // The asset is a template in which every <id> placeholder is replaced with the current
            // app id before parsing, so the parsed model carries this app's id wherever the
            // template holds <id>.
            AppModel appModel = JSONObject.parseObject(readAsset.replace("<id>", this.mPrepareContext.getAppId()), AppModel.class);
            appModel.getAppInfoModel().setPackageUrl(downloadUrl);
            this.mPrepareContext.setupAppInfo(appModel);
            // Marks the app info as not coming from the original source and switches to
            // asynchronous updates, then asks for the downloaded files to be deleted when the app
            // exits.
            this.mPrepareContext.setOriginHasAppInfo(false);
            this.mPrepareContext.updateMode = UpdateMode.ASYNC;
            this.mPrepareContext.getSceneParams().putBoolean("deleteFileWhenExit", true);
        }
        return false;
    }

    @Override
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        return false;
    }
}
