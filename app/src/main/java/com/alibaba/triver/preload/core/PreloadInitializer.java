/*
 * Registers the preload jobs with PreloadScheduler against their trigger points, then calls the
 * processCreatedPointPreload extension point, in the main process only. Jobs from optional modules
 * are looked up by class name; a missing class is logged and skipped, and the rest still register.
 * isInit is set only at the end, so a call that throws before then lets a later call run
 * registration again.
 */
package com.alibaba.triver.preload.core;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.basic.AppxPackagePreloadJob;
import com.alibaba.triver.preload.basic.ProcessPreloadAfterDiedJob;
import com.alibaba.triver.preload.basic.V8WorkerPreLoadJob;
import com.alibaba.triver.preload.basic.WVRenderPreLoadJob;

public class PreloadInitializer {

    private static boolean isInit = false;

    public static void init(Context context) {
        if (isInit) {
            return;
        }

        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPackagePreloadJob.class);
        // The same class may sit under several points; the scheduler keeps it at most once per
        // point.
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PRELOAD_RESOURCE, AppxPackagePreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, V8WorkerPreLoadJob.class);
        // The worker and web view jobs also run on CLOSE_APP, where the worker job only clears its
        // cached result.
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, V8WorkerPreLoadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_DIED, ProcessPreloadAfterDiedJob.class);

        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, WVRenderPreLoadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, WVRenderPreLoadJob.class);

        try {
            // The cast is unchecked. A class that is found but is not an IPreloadJob still
            // registers, and fails only when the scheduler instantiates it, where the error is
            // caught and logged.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_APP_INFO, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.kit.alibaba.prefetch.DataPreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }

        try {
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWeexViewPreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }

        try {
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_shop.preload.ComponentJsPreLoadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }

        try {
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class<? extends IPreloadJob>) Class.forName("com.wudaokou.hippo.hybrid.ariver.snapshot.AStorePreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }

        // Comes after all registration, so the registered jobs are in place before this extension
        // point is called.
        if (Triver.isMainProcess(context)) {
            ExtensionPoint.as(OnPreloadPoint.class).create().processCreatedPointPreload();
        }

        isInit = true;
    }
}
