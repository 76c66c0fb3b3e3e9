/*
 * Prepares a V8 worker for an app being created, but only when JSI is not enabled for that app and
 * it is neither the debug control panel nor a canal app. On CLOSE_APP the job only discards any
 * cached V8 worker. On CREATE_APP with a known UA, it drops the previous cached worker and builds
 * one bound to the app and its plugins. When that worker finishes initializing, the
 * WorkerPreloadPoint extension for the app is notified. The result is the new worker marked as
 * preloaded, or null in every other case.
 */
package com.alibaba.triver.preload.impl.worker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.WorkerPreloadPoint;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;
import java.util.Map;

public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @PreloadThreadType(ExecutorType.URGENT)
    @Override
    public TRV8Worker preLoad(Map<String, Object> param, PreloadScheduler.PointType event) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload",
                "Start V8WorkerPreLoadJob");
        App app = (App) param.get("app");
        // JSI and V8 are exclusive per app: this is the same condition under which
        // JSIWorkerCodePreloadJob proceeds, so at most one of the two acts for a given app.
        if (TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)){
            RVLogger.e("TRV8Worker", "jsi worker enable , v8worker close");
            return null;
        }
        if (TRiverUtils.isDebugControlPanelApp(app)){
            return null;
        }

        if (TRiverUtils.isCanalApp(app)){
            return null;
        }

        // CLOSE_APP is handled before the AB check, so the cached V8 worker is discarded whatever
        // the AB value is.
        if (PreloadScheduler.PointType.CLOSE_APP == event) {
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
            return null;
        }
        int enableWorkerAB = TROrangeController.enableWorkerAB();
        if (enableWorkerAB != 0) {
            return null;
        }
        // The UA must already be set, for example by JSIWorkerPreloadJob, because this job never
        // computes it; an empty string counts as missing.
        if (PreloadScheduler.PointType.CREATE_APP ==  event && !TextUtils.isEmpty(PreloadScheduler.UA)) {
            // When engine init is switched on but the UC JS engine is not initialized yet, no
            // worker is built.
            if (TROrangeController.enableInitEngine() && !Triver.isInitUCJSEngine()) {
                return null;
            }
            // The old cached worker is dropped before the app null check, so it is removed even
            // when no new worker follows.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
            if (app != null) {
                TRV8Worker trv8Worker = null;
                try {
                    AppModel appModel = app.getData(AppModel.class);
                    List plugins = null;
                    if (appModel != null && appModel.getAppInfoModel()!= null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0){
                        plugins = appModel.getAppInfoModel().getPlugins();
                    }
                    RVLogger.printPerformanceLog("V8Worker", "V8Worker preload start");
                    // The listener runs once initialization finishes. It creates the
                    // WorkerPreloadPoint extension scoped to this app's node and passes it the
                    // initialized worker.
                    trv8Worker = new TRV8Worker(app, PreloadScheduler.UA, plugins, null,
                            new TRV8Worker.V8WorkerInitListener() {
                                @Override
                                public void onInitFinished(final TRV8Worker trv8Worker) {
                                    RVLogger.printPerformanceLog("V8Worker", "V8Worker preload end");
                                    ExtensionPoint extensionPoint = ExtensionPoint.as(WorkerPreloadPoint.class).node(app);
                                    WorkerPreloadPoint triverPreloadPoint = (WorkerPreloadPoint) extensionPoint.create();
                                    triverPreloadPoint.onWorkerPreloaded(app, trv8Worker);
                                }
                            });
                    trv8Worker.setPreload(true);
                } catch (Throwable e) {
                    RVLogger.e("TRV8Worker", "TRV8Worker preLoad exception!", e);
                    return null;
                }
                RVLogger.e("TRV8Worker preLoad success!");
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload",
                        "End V8WorkerPreLoadJob");
                return trv8Worker;
            }
        }
        // Reached for events other than CREATE_APP, for an empty UA, or when the app is null.
        return null;
    }

    @Override
    public Class<TRV8Worker> getResultClazz() {
        return TRV8Worker.class;
    }

    @Override
    public String getJobName() {
        return "v8worker-preload";
    }
}
