/*
 * Holds one lazily created JS engine and a map of named workers that run scripts and functions on
 * it. The constructor first makes sure the UC core is ready, waiting up to 15 seconds if it is not
 * yet supported. It then starts a handler thread that passes each message's callback to a thread
 * pool, and loads the engine libraries and creates the engine bound to that handler. Callers reach
 * it through getInstance. executeVoidScriptByUrl must run first for a name, because it is the only
 * method that creates a worker; executeVoidFunction and destroyContext only look the name up.
 */
package com.alibaba.wireless;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.service.WVCoreEventFilter;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.jsi.standard.JSEngine;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.engine.script.JSIWorker;
import com.alibaba.wireless.engine.utils.AssetUtils;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.uc.webview.export.extension.UCCore;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JSIEngineInstance {
    private static final String TAG = JSIEngineInstance.class.getSimpleName();
    /**
     * Assigned once inside the synchronized getInstance and returned on every later call.
     */
    private static JSIEngineInstance mInstance;
    private Handler mJSHandler = null;
    private JSEngine mJSEngine = null;
    /**
     * Becomes true only at the end of initializeJSI, after the engine instance exists.
     */
    private boolean mIsEngineOK;
    /** 所有Worker对象的map，key是workName */
    private ConcurrentHashMap<String, JSIWorker> mAllWork = new ConcurrentHashMap<>();

    private JSIEngineInstance() {
        // Gives the constructing thread a looper if it has none yet.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Running on the main thread only logs a warning; construction goes on and may block here
        // for up to 15 seconds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e(TAG, "*** ANR WARNING *** DO NOT instantiate V8Worker on main thread");
        }

        InitScheduler.getInstance().initJobIfNeeded("wing");
        Log.e(TAG, "is UC Support = " + WVCore.getInstance().isUCSupport());
        // The library paths below are read from UCCore core info, so construction waits for the
        // core-prepared event when UC is not yet supported.
        if (!WVCore.getInstance().isUCSupport()) {
            final long startWaitCore = System.currentTimeMillis();
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final WVCoreEventFilter coreListener = new WVCoreEventFilter() {
                @Override
                protected void onUCCorePrepared() {
                    super.onUCCorePrepared();
                    Log.e(TAG, "UC core has been prepared.");
                    // Releases the await below; the cost reported is the time between entering
                    // this branch and the event.
                    countDownLatch.countDown();
                    final long endWaitCore = System.currentTimeMillis();
                    Map<String, String> args = new HashMap<>();
                    args.put("cost", String.valueOf((endWaitCore - startWaitCore)));
                    DataTrack.getInstance().customEvent("", "waitUCCoreTime", args);
                    Log.d(TAG, "waitUCCoreTime = " + (endWaitCore - startWaitCore));
                }
            };
            WVEventService.getInstance().addEventListener(coreListener);
            try {
                // Waits at most 15 * 1000 = 15000 ms. On timeout the result is false and
                // construction continues anyway.
                boolean result = countDownLatch.await(15 * 1000, TimeUnit.MILLISECONDS);
                Log.d(TAG, "result = " + result);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The listener is removed whether the latch fired, timed out or the wait was
            // interrupted.
            WVEventService.getInstance().removeEventListener(coreListener);
        }
        if (mJSHandler == null) {
            HandlerThread jsHandlerThread = new HandlerThread("JSISample");
            jsHandlerThread.start();
            mJSHandler = new Handler(jsHandlerThread.getLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    // Only the message's Runnable callback is run, handed to AliThreadPool.runNow.
                    // Messages without a callback do nothing, and their what and arg fields are
                    // ignored.
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            if (msg.getCallback() != null) {
                                msg.getCallback().run();
                            }
                        }
                    });
                }
            };
        }

        init();

    }

    /**
     * Synchronized so two threads cannot both construct, which would block twice and start two
     * handler threads.
     */
    public static synchronized JSIEngineInstance getInstance() {
        if (mInstance == null) {
            mInstance = new JSIEngineInstance();
        }
        return mInstance;
    }

    protected void init() {
        initializeJSI();
    }


    private void initializeJSI() {
        String jsiPath = "";
        String debugJsiPath = "";

        // In debug builds the bundled libjsi.so is copied into the external cache directory; on
        // IOException debugJsiPath stays empty.
        if(Global.isDebug()){
            try {
                String dstPath = AppUtil.getApplication().getExternalCacheDir().getPath()+ "/libjsi.so";
                debugJsiPath = AssetUtils.copy(AppUtil.getApplication(), "jsi/libjsi.so", dstPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        android.util.Log.i("jsi", "initialize JSI");
        Application app = AppUtil.getApplication();

        //读取v8引擎的So库
        String[] coreinfos = UCCore.getCoreInfo().split("\n");
        String v8SoPath = "";
        // Uses the first line containing "So files path" and takes the text between its first and
        // second colon. For example, "So files path: /data/x" gives "/data/x". If no line matches,
        // the path stays empty.
        for (int i = 0; i < coreinfos.length; i++) {
            if (coreinfos[i].contains("So files path")) {
                v8SoPath = coreinfos[i].split(":")[1].trim();
                break;
            }
        }

        // listFiles returns null for a missing directory or an empty path. It is replaced with an
        // empty array, so the loop is skipped and both library paths stay empty.
        File[] jsEngineSoFiles = new File(v8SoPath).listFiles();
        if (jsEngineSoFiles == null) {
            jsEngineSoFiles = new File[0];
        }
        String jsEngineSoPath = "";
        // Matches anywhere in the absolute path. When several files match, the last one listed
        // wins, and a path containing both "jsi" and "webview" counts as jsi.
        for (int i = 0; i < jsEngineSoFiles.length; i++) {
            if(jsEngineSoFiles[i].getAbsolutePath().contains("jsi")){
                jsiPath = jsEngineSoFiles[i].getAbsolutePath();
            }else if(jsEngineSoFiles[i].getAbsolutePath().contains("webview")){
                jsEngineSoPath = jsEngineSoFiles[i].getAbsolutePath();
            }
        }
        Bundle soBundle = new Bundle();
        // Debug builds load the copied library instead of the one found in the core directory.
        if(Global.isDebug()){
            soBundle.putString("jsiSoPath", debugJsiPath);
        }else {
            soBundle.putString("jsiSoPath", jsiPath);
        }
        soBundle.putString("jsEngineSoPath", jsEngineSoPath);

        //加载JS引擎的So库
        JSEngine.loadSo(app, soBundle);
        JSEngine.loadSo(app, new Bundle());

        Bundle bundle = new Bundle();
        bundle.putString("name", "Sample");
        bundle.putString("version", "1.0");
        // The engine is created with mJSHandler, the same handler that every worker receives.
        mJSEngine = JSEngine.createInstance(app, bundle, mJSHandler);
        mJSEngine.setEnableStats(true);

        mIsEngineOK = true;
    }


    /**
     * 派遣JS执行
     * @param fileUrl JS的文件URL
     */
    public void executeVoidScriptByUrl(String workName, String fileUrl, final JSEngineInstance.ExecuteJSCallback callback) {
        // Reuses the worker stored under this name, or creates one on the shared engine and
        // handler and stores it.
        JSIWorker worker = mAllWork.get(workName);
        if (worker == null) {
            worker = new JSIWorker(mJSEngine, workName, mJSHandler);
            android.util.Log.i("jsi","createWorker");
            mAllWork.put(workName, worker);
        }
        worker.executeVoidScriptByUrl(fileUrl, callback);
    }

    /**
     * 派遣执行JS函数
     * @param functionName 函数名称
     * @param workName JS双向通信名称
     * @param paramsInfo 参数信息
     */
    public void executeVoidFunction(String workName, String functionName, Object... paramsInfo) {
        // An unknown or already destroyed name is logged and ignored; no worker is created here.
        JSIWorker worker = mAllWork.get(workName);
        if (worker == null) {
            android.util.Log.i("jsi","WorkerIsRemove");
            return;
        }
        worker.executeVoidFunction(functionName, paramsInfo);
    }

    /**
     * 删除通信
     * @param workName 删除通信的name
     */
    public void destroyContext(String workName) {
        // The worker is taken out of the map before it is destroyed, so later calls with this name
        // find nothing; calling this again is a no-op.
        JSIWorker worker = mAllWork.get(workName);
        if (worker == null) {
           return;
        }
        android.util.Log.i("jsi","removeWorker");
        mAllWork.remove(workName);
        worker.destroy();

    }

    public void pause() {

    }

    public void resume() {

    }

    public interface ExecuteJSCallback {
        void onScriptExecuted(String callbackId);
    }
}
