/*
 * Owns one V8 runtime for a PHA worker and keeps its setup, script runs and teardown on the PHA
 * global handler's thread. The constructor runs or posts initV8. initV8 starts the JSEngine,
 * creates the runtime, installs a PHAEnvironment object, a JsTimer and the console hook, then
 * calls registerJavaMethod so subclasses can add native functions. Scripts passed to
 * executeVoidScript are dropped until setup has succeeded and after the runtime is released.
 * terminate posts the release of the held V8 objects and then of the runtime itself.
 */
package com.taobao.pha.core.v8;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alipay.mobile.jsengine.JSEngine;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.Locale;

@TargetApi(android.os.Build.VERSION_CODES.N)
public class BaseV8Worker {
    protected V8 mV8Runtime;            // v8运行时环境
    private JsTimer mJsTimer;           // v8定时器对象
    protected Context mContext;         // 上下文
    private boolean mInitSuccess;       // 初始化是否成功的标志
    /**
     * Environment object exposed to scripts as the global PHAEnvironment; it is kept here so
     * releaseV8Objects can free it.
     */
    private V8Object mPHAEnv;

    /**
     * 在PHA工作线程上初始化V8
     */
    public BaseV8Worker(Context context) {
        mContext = context;
        // When already on the handler's thread, setup finishes before the constructor returns;
        // otherwise it is posted, so initSuccess reads false until that task has run.
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            initV8(context);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    initV8(context);
                }
            });
        }
    }

    private void initJSEngine(Context context) {

        // Ensures the current thread has a Looper before the engine starts.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("BaseV8Worker", "*** ANR WARNING *** DO NOT instantiate V8Worker on main thread");
        }
        // 初始化JSEngine
        long start = System.currentTimeMillis();
        boolean initSuc = JSEngine.Initialize();
        long end = System.currentTimeMillis();
        // The flag is set before the throw, so a failed start leaves it false, and initV8 catches
        // and logs the exception.
        mInitSuccess = initSuc;
        if (!initSuc) {
            throw new IllegalStateException("Failed to initialize JSEngine.");
        }
        Log.e("BaseV8Worker", "Initialize JSEngine cost = " + (end - start));
    }

    protected void initV8(Context context) {
        try {
            initJSEngine(context);

            // Each later step needs this runtime, and registerJavaMethod runs last so subclass
            // registrations find the environment, timer and console already in place.
            mV8Runtime = V8.createV8Runtime("self");

            mPHAEnv = getPHAEnvironment(mV8Runtime);
            mV8Runtime.add("PHAEnvironment", mPHAEnv);

            // 设置定时器
            mJsTimer = new JsTimer(mV8Runtime, PHAGlobal.instance().handler());

            // 设置console.log
            Console.setup(mV8Runtime);

            // 注册外部函数
            registerJavaMethod();
        } catch (Throwable e) {
            Log.e("BaseV8Worker", "initNSRV8 exception:", e);
        }
    }

    /**
     * 方便子类注册method用
     */
    protected void registerJavaMethod() {

    }

    /**
     * worker是否初始化可用
     */
    public boolean initSuccess() {
        return mInitSuccess;
    }

    /**
     * 执行js
     */
    public void executeVoidScript(String jsString) {
        executeVoidScript(jsString, null, 0);
    }

    /**
     * 保存bundleUrl给ns使用
     */
    public void registerBundleUrl(String bundleUrl) {
        if (!TextUtils.isEmpty(bundleUrl) && mV8Runtime != null) {
            Uri uri = Uri.parse(bundleUrl);
            if (uri != null) {
                String url = uri.buildUpon().scheme("https").toString();
                mV8Runtime.add("bundleUrl", url);
            }
        }
    }

    /**
     * 销毁worker
     */
    public void terminate() {
        // Checked once here to avoid posting needless work, and again on the handler's thread
        // because an earlier posted terminate may have released the runtime in between.
        if (!isReleased()) {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isReleased()) {
                        // The held objects belong to the runtime, so they are released before the
                        // runtime itself.
                        releaseV8Objects();

                        // 释放worker
                        if (mV8Runtime != null) {
                            mV8Runtime.release();
                        }
                    }
                }
            });
        }
    }

    /**
     * V8Worker中持有的V8Object，需要手动释放，子类根据情况重写
     */
    protected void releaseV8Objects() {
        if (mPHAEnv != null) {
            mPHAEnv.release();
        }
        if (mJsTimer != null) {
            mJsTimer.terminate();
        }
    }

    private boolean isReleased() {
        // A runtime that was never created counts as released, so terminate before setup does
        // nothing.
        return mV8Runtime == null || mV8Runtime.isReleased();
    }

    private void executeVoidScript(final String jsString, final String scriptName, final int lineNumber) {
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            doExecuteVoidScript(jsString, scriptName, lineNumber);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    doExecuteVoidScript(jsString, scriptName, lineNumber);
                }
            });
        }
    }

    private void doExecuteVoidScript(String jsString, String scriptName, int lineNumber) {
        // Scripts that arrive before a successful setup or after release are silently dropped;
        // script errors are logged, with a null name when the public overload is used.
        if (!mInitSuccess || mV8Runtime == null || mV8Runtime.isReleased()) {
            return;
        }
        try {
            mV8Runtime.executeVoidScript(jsString, scriptName, lineNumber);
        } catch (Throwable thr) {
            Log.e("BaseV8Worker", "Caught exception when executeScript " + scriptName + "\n", thr);
        }
    }

    /**
     * 获取环境变量
     */
    private V8Object getPHAEnvironment(V8 runtime) {
        V8Object env = new V8Object(runtime);
        env.add("platform", "Android");
        env.add("osName", "Android");

        String SYS_VERSION = Build.VERSION.RELEASE;
        // Some builds report a letter as RELEASE: P and Q, in either case, become 9.0.0 and
        // 10.0.0, while values such as 11 pass through unchanged.
        if (SYS_VERSION != null && SYS_VERSION.toUpperCase(Locale.ROOT).equals("P")) {
            SYS_VERSION = "9.0.0";
        }

        if (SYS_VERSION != null && SYS_VERSION.toUpperCase(Locale.ROOT).equals("Q")) {
            SYS_VERSION = "10.0.0";
        }

        env.add("osVersion", SYS_VERSION);
        env.add("phaVersion", "0.1.0");
        env.add("appVersion", com.taobao.pha.core.utils.CommonUtils.getAppVersionName());
        env.add("deviceModel", android.os.Build.MODEL);

        // The package name is added only when the global context is present, and the screen width,
        // height and density only when its resources are present too.
        if(null != PHAGlobal.instance().context()) {
            env.add("appName", PHAGlobal.instance().context().getPackageName());
            if(null != PHAGlobal.instance().context().getResources()) {
                DisplayMetrics dm = PHAGlobal.instance().context().getResources().getDisplayMetrics();
                env.add("deviceWidth", dm.widthPixels);
                env.add("deviceHeight", dm.heightPixels);
                env.add("scale", dm.density);
            }
        }

        return env;
    }
}
