/*
 * Registers each preload job class with the PreloadScheduler under the lifecycle point that should
 * run it, once per process. In the main process it then fires the process-create point. Jobs from
 * optional modules are looked up by class name, so a build without one of them still registers the
 * rest. The guard flag is set only after all registrations and the trigger, so an unchecked
 * exception leaves it unset and a later call runs again. Registering first means the
 * PROCESS_CREATE jobs are in place when that point fires.
 */
package com.alibaba.triver.preload;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRPreloadJob;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.impl.appx.AppxPackagePreloadJob;
import com.alibaba.triver.preload.impl.process.ProcessPreloadAfterDiedJob;
import com.alibaba.triver.preload.impl.render.BasicMiniAppRenderPreloadJob;
import com.alibaba.triver.preload.impl.worker.JSIWorkerCodePreloadJob;
import com.alibaba.triver.preload.impl.worker.JSIWorkerPreloadJob;
import com.alibaba.triver.preload.impl.worker.V8WorkerPreLoadJob;
import com.alibaba.wireless.belrevia.Dog;

public class PreloadInitializer {
    /**
     * Set at the end of init; once true, later calls return at once.
     */
    private static boolean isInit = false;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public static void init(Context context) {
        if (!isInit) {
            // Some classes are registered under several points, so one job may run at process
            // start, app creation and app close.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPackagePreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, V8WorkerPreLoadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, V8WorkerPreLoadJob.class);

            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, JSIWorkerPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, JSIWorkerPreloadJob.class);

            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, JSIWorkerCodePreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_DIED, ProcessPreloadAfterDiedJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, BasicMiniAppRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, BasicMiniAppRenderPreloadJob.class);

            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, JSIWorkerPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, JSIWorkerPreloadJob.class);

            try {
                // Both registrations share one try, so if the class can't be loaded neither point
                // gets it. This catch prints the trace, while the catches below log only the
                // message.
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));

            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }

            try {
                // Runs once app info is known, with the context map built in appInfoPointPreload.
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_APP_INFO, (Class)Class.forName( "com.alibaba.triver.kit.alibaba.prefetch.DataPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }

            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class)Class.forName( "com.alibaba.triver.triver_shop.preload.ShopWeexViewPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }

            //预加载JS子应用
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class)Class.forName("com.alibaba.triver.triver_shop.preload.ComponentJsPreLoadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            
            //预加载TSR应用
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, TSRPreloadJob.class);

            
            // Only the main process fires the process-create point, through the OnPreloadPoint
            // extension, which forwards it to the scheduler.
            if (Triver.isMainProcess(context)) {
                ExtensionPoint.as(OnPreloadPoint.class).create()
                        .processCreatedPointPreload();
            }

            isInit = true;
        }
    }


}
