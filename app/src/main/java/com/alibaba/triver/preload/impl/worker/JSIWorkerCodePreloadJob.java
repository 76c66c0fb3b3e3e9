/*
 * Attaches a JSI worker that the preload scheduler already holds to the app being launched, then
 * starts its bridge-ready and prefetch scripts. It runs only when several gates pass: the app is
 * not the debug control panel, V8 is not forced for it, the worker AB value is 0, and JSI is
 * enabled for its app and template id. The worker is read from the scheduler's -1 slot without
 * removing it. It is then given the app and its plugins, has its extension points registered and
 * its id updated, and is marked as preloaded, which JSIWorkerPreloadJob later checks before
 * reusing a cached worker.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;
import java.util.Map;

/**
 * 将已预加载的 JSI Worker 绑定到当前 App，并在 worker 线程中执行 bridge ready 与 prefetch js
 */
public class JSIWorkerCodePreloadJob implements IPreloadJob<Boolean> {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    @PreloadThreadType(ExecutorType.URGENT)
    public Boolean preLoad(Map<String, Object> param, PreloadScheduler.PointType pointType) {
        // Every rejection path returns this false value; true is returned only after a worker has
        // been attached.
        boolean enableError = false;
        App app = (App)param.get("app");
        if (TRiverUtils.isDebugControlPanelApp(app)){
            return enableError;
        }
        if (TROrangeController.needForceUseV8Worker(app)){
            return enableError;
        }
        // Any non-zero AB value stops the job, so only 0 lets JSI binding proceed.
        int enableWorkerAB = TROrangeController.enableWorkerAB();
        if (enableWorkerAB != 0) {
            return enableError;
        }

        if (!TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)){
            return enableError;
        }
        // The worker is read but left in the scheduler. JSIWorkerPreloadJob later takes it out
        // with getAndRemoveReadyResult and, because of the flag set below, destroys it instead of
        // reusing it.
        TRVJSIWorker worker = PreloadScheduler.getInstance().getReadyResult(-1, TRVJSIWorker.class);
        if (worker != null){
            AppModel appModel = app.getData(AppModel.class);
            List plugins = null;
            // Plugins stay null both when the model is missing and when the plugin list is empty,
            // so the worker never receives an empty list.
            if (appModel != null && appModel.getAppInfoModel()!= null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0){
                plugins = appModel.getAppInfoModel().getPlugins();
            }
            worker.setApp(app);
            worker.setPluginModelList(plugins);
            worker.registerExtensionPoint();
            worker.updateWorkerId(app);
            // Binding runs on the calling URGENT thread, while bridge ready and then prefetch are
            // queued in that order on the worker's own handler.
            worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    worker.AlipayJSBridgeReady();
                    worker.executePrefetchJs();
                }
            });
            // The flag is set right after posting, so it may be set before the queued Runnable has
            // run.
            worker.setPreload(true);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","JSI worker start execute biz worker code , and prefetch js");
            return true;
        }
        return enableError;
    }

    @Override
    public Class<Boolean> getResultClazz() {
        return Boolean.class;
    }

    @Override
    public String getJobName() {
        return "JSIWorkerCodePreloadJob";
    }

}
