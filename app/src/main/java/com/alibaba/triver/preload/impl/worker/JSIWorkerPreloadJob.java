/*
 * Builds a fresh, app-less JSI worker when the process is created or an app is closed, so that
 * JSIWorkerCodePreloadJob can bind it on the next launch. A cached worker that has not been bound
 * yet is returned as it is, and one that has been bound is destroyed and replaced. Construction
 * needs a user agent string. If PreloadScheduler.UA is still unset, the job builds a WebView on
 * the main thread to read it and blocks up to 10 seconds for the result. Outcomes go through
 * onSuccess or onFailed, with the cost measured from the start of the job. A missing UA gives code
 * 201 and a constructor failure gives code 200.
 */
package com.alibaba.triver.preload.impl.worker;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 在进程创建或关闭应用时预创建 JSI Worker，必要时先在主线程获取 UA
 */
public class JSIWorkerPreloadJob implements IPreloadJob<TRVJSIWorker>, PreloadPointCallback {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    @RunningAfterAppxJob(true)
    public TRVJSIWorker preLoad(Map<String, Object> param, PreloadScheduler.PointType pointType) {
        // Only PROCESS_CREATE and CLOSE_APP produce a worker; every other point returns null.
        if (!PreloadScheduler.PointType.PROCESS_CREATE.equals(pointType) && !PreloadScheduler.PointType.CLOSE_APP.equals(pointType)){
            return null;
        }
        if (!TROrangeController.enableJSIWorker()){
            RVLogger.e("JSIWorker", "jsi worker switch disable");
            return null;
        }
        int enableWorkerAB = TROrangeController.enableWorkerAB();
        if (enableWorkerAB != 0) {
            return null;
        }
        // The start time is taken before the UA lookup, so the reported cost includes any wait on
        // the main thread.
        long start = System.currentTimeMillis();
        // The cached worker is removed from the scheduler here; returning it below hands it back
        // as this job's result.
        TRVJSIWorker worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRVJSIWorker.class);
        if (worker != null){
            // isPreload is false until JSIWorkerCodePreloadJob binds the worker to an app, so only
            // an unbound worker is reused.
            if (!worker.isPreload()){
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload , jsi worker has cache , reuse");
                return worker;
            }else{
                try{
                    // A worker already bound to an app is discarded. Exceptions from destroy are
                    // swallowed so that a new worker can still be built.
                    worker.destroy();
                }catch (Exception e){
                    e.printStackTrace();
                }
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload , jsi worker has cache , but has already preload ，can not reuse");
                worker = null;
            }
        }
        if (PreloadScheduler.UA == null){
            // Count 1 is released in the finally block, so the waiting thread wakes even if
            // WebView creation throws.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The WebView is created and destroyed on the main looper, as Android requires for
            // WebView use.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        WMLTRWebView webView = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        PreloadScheduler.UA = webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        webView.destroy();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }finally {
                        countDownLatch.countDown();
                    }
                }
            });
            try {
                // On timeout or interrupt the job falls through to the UA check below. The posted
                // task can still set UA afterwards, for a later run to use.
                countDownLatch.await(10L , TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // UA still unset means no worker can be built: failure code 201 is reported and null is
        // returned.
        if (PreloadScheduler.UA == null){
            long end = System.currentTimeMillis();
            onFailed(end - start, 201);
            return null;
        }
        try {
            // The worker is built with only the UA; its app and plugins are supplied later by
            // JSIWorkerCodePreloadJob.
            worker = new TRVJSIWorker(null , PreloadScheduler.UA , null , null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        // The worker is still null here only if the constructor threw, which is reported as code
        // 200.
        if (worker != null){
            onSuccess(end - start);
        }else{
            onFailed(end - start, 200);
        }
        return worker;
    }

    /**
     * 指定预加载job返回的对象类型
     *
     * @return 返回对象的类型
     */
    @Override
    public Class<TRVJSIWorker> getResultClazz() {
        return TRVJSIWorker.class;
    }

    /**
     * 成功回调
     *
     * @param cost 耗时
     */
    @Override
    public void onSuccess(long cost) {
        // Status 1 is used on both paths; success and failure differ only in the boolean and the
        // error code, which is 0 here.
        TriverLaunchPointer pointer = TriverLaunchPointer.build().setStatus(1).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(pointer , "JSIWorker" , true , cost ,0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload success , cost = " + cost);
    }

    /**
     * 失败回调
     *
     * @param cost      耗时
     * @param errorCode 失败码
     */
    @Override
    public void onFailed(long cost, int errorCode) {
        TriverLaunchPointer pointer = TriverLaunchPointer.build().setStatus(1).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(pointer , "JSIWorker" , false , cost ,errorCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload failed , code = " + errorCode);
    }

    @Override
    public String getJobName() {
        return "JSIWorkerPreloadJob";
    }
}
