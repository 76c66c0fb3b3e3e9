/*
 * Builds a TRV8Worker ahead of use so the scheduler can cache it under TRV8Worker.class. On
 * CLOSE_APP it only drops the cached worker. On CREATE_APP with a non-empty PreloadScheduler.UA,
 * it drops the old worker and creates a new one for the bundle's "app" with that app's plugin
 * list, then blocks until the init callback fires. Every other point type returns null.
 */
package com.alibaba.triver.preload.basic;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {

    @Override
    public TRV8Worker preLoad(Map<String, Object> bundle, PreloadScheduler.PointType pointType) {
        if (PreloadScheduler.PointType.CLOSE_APP == pointType) {
            // Removing with id -1 clears the cached worker, and its job name is also appended to
            // the scheduler's success list under -1.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
            return null;
        }

        if (PreloadScheduler.PointType.CREATE_APP == pointType) {
            // UA is written by WVRenderPreLoadJob; without it no worker is built and any cached
            // worker stays in place.
            if (TextUtils.isEmpty(PreloadScheduler.UA)) {
                return null;
            }

            TRV8Worker tr8Worker = null;
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
            App app = (App) bundle.get("app");
            if (app == null) {
                return null;
            }

            try {
                AppModel appModel = app.getData(AppModel.class);

                // Plugins are passed only when the app info lists at least one; otherwise null
                // goes to the worker.
                List mainPlugins = null;
                if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null
                        && appModel.getAppInfoModel().getPlugins().size() > 0) {
                    mainPlugins = appModel.getAppInfoModel().getPlugins();
                }
                // Waits at most 3000 ms; on timeout the possibly half-initialized worker is still
                // returned, and on an error null is returned.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // wait up to 3s for the worker to finish initializing
                tr8Worker = new TRV8Worker(app, PreloadScheduler.UA, mainPlugins, null, new TRV8Worker.V8WorkerInitListener() {
                    @Override
                    public void onInitFinished() {
                        countDownLatch.countDown();
                    }
                });
                countDownLatch.await(3000, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                RVLogger.e("TRV8Worker", "TRV8Worker preLoad exception!", e);
                return null;
            }
            RVLogger.e("TRV8Worker preLoad success!");

            return tr8Worker;
        }

        return null;
    }

    @Override
    public Class<TRV8Worker> getResultClazz() {
        return TRV8Worker.class;
    }

    @Override
    public String getJobName() {
        return "worker-preload";
    }
}
