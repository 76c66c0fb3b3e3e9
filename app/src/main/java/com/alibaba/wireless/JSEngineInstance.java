/*
 * Loads JavaScript from http(s) URLs or local paths, hands it to a V8Worker, and exposes Java
 * bridge objects to that script. Most work is posted to the WorkerThreads handler. The constructor
 * runs init on that thread, so the two bridges are registered before any task queued after
 * construction. destroy schedules termination and clears the worker field. The script-loading
 * tasks check that field first, and log and return once it is null.
 */
package com.alibaba.wireless;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.engine.bridge.BaseBridge;
import com.alibaba.wireless.engine.bridge.TestViewBridge;
import com.alibaba.wireless.engine.bridge.WVBridge;
import com.alibaba.wireless.engine.script.V8Worker;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;
import jsengine.HttpLoader;
import jsengine.LocalScriptReader;
import jsengine.WorkerThreads;
import logging.AppLog;

public class JSEngineInstance {

    private static final String TAG = JSEngineInstance.class.getSimpleName();

    // V8 worker
    private V8Worker v8Worker;

    // http loader
    private HttpLoader httpLoader;

    public JSEngineInstance() {
        v8Worker = new V8Worker(AppUtil.getApplication());
        // HttpLoader实例化
        httpLoader = new HttpLoader();

        // When the constructor already runs on the worker looper, init runs at once, before the
        // constructor returns. Otherwise it is posted, and the handler's queue order runs it ahead
        // of anything posted afterwards.
        if (Looper.myLooper() == WorkerThreads.getInstance().getHandler().getLooper()) {
            init();
        } else {
            WorkerThreads.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            });
        }
    }

    /**
     * 引擎初始化
     */
    public void init() {
        // 注册WVBridge和TestViewBridge
        registerJavaMethod(new WVBridge(this), "WVBridge");
        // Each bridge is given this instance so its invoke can call back into the engine. Calling
        // init again registers the same two names a second time.
        registerJavaMethod(new TestViewBridge(this), "TestViewBridge");
    }

    /**
     * 销毁JS引擎的资源，引擎将不可用
     */
    public void destroy() {
        // Termination runs on the worker thread 3000 ms later. Tasks already queued, or posted
        // within that window, still find a live worker. Once it has run, the script tasks log and
        // return.
        WorkerThreads.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check lets a second destroy call pass: its delayed task finds the field
                // already cleared and does nothing.
                if (v8Worker != null) {
                    v8Worker.terminate();
                    v8Worker = null;
                }
            }
        }, 3000);
    }

    /**
     * 暂停引擎操作
     */
    public void pause() {
        // TODO 暂停引擎操作
    }

    /**
     * 恢复引擎操作
     */
    public void resume() {
        // TODO 恢复引擎操作
    }

    /**
     * 注册Java方法，供JS调用
     *
     * @param instance module实例
     * @param moduleName  module方法名
     */
    public void registerJavaMethod(final BaseBridge instance, String moduleName) {
        // A JS call of the module name runs the bridge's invoke with the call's receiver and
        // arguments.
        v8Worker.registerMethod(new JavaCallback() {
            @Override
            public Object invoke(V8Object v8Object, V8Array v8Array) {
                return instance.invoke(v8Object, v8Array);
            }
        }, moduleName);
    }

    /////////////////////////////////////////////////////////////////////////
    // 以下几个API是在Worker线程执行的, 接收线程任务
    // 可以在UI线程调用
    /////////////////////////////////////////////////////////////////////////

    public interface ExecuteJSCallback {
        /**
         * Runs on the worker thread right after the script has been handed to postScript. It is
         * not called when the engine is destroyed or the loaded script is empty.
         */
        void onScriptExecuted(String url);
    }

    /**
     * 执行JS文件
     *
     * @param url
     */
    public void executeVoidScriptByUrl(final String url) {
        WorkerThreads.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (v8Worker == null) {
                    AppLog.logDebug(TAG, "JSEngineInstance has been destroyed");
                    return;
                }
                String script = null;
                if (url.startsWith("http")) {
                    script = httpLoader.load(url);
                } else {
                    script = LocalScriptReader.read(AppUtil.getApplication(), url);
                }
                // A null or empty result, for example when a load fails, ends the task with
                // nothing posted and nothing logged.
                if (TextUtils.isEmpty(script)) {
                    return;
                }
                v8Worker.postScript(script);
            }
        });
    }

    /**
     * 执行方法
     *
     * @param functionName js方法名
     */
    public void executeVoidFunction(String functionName, Object... arguments) {
        // This method runs on the calling thread and does not post to the handler. Reading the
        // field once means the null check and the call use the same reference, even if destroy
        // clears the field meanwhile.
        final V8Worker worker = v8Worker;
        if (worker == null) {
            AppLog.logDebug(TAG, "JSEngineInstance has been destroyed");
            return;
        }
        worker.postExecuteFunction(functionName, arguments);
    }

    /**
     * 执行JS文件
     *
     * @param url
     */
    public void executeVoidScriptByUrl(final String url,
                                       final ExecuteJSCallback listener) {
        WorkerThreads.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (v8Worker == null) {
                    AppLog.logDebug(TAG, "JSEngineInstance has been destroyed");
                    return;
                }
                String script = null;
                if (url.startsWith("http")) {
                    script = httpLoader.load(url);
                } else {
                    script = LocalScriptReader.read(AppUtil.getApplication(), url);
                }
                if (TextUtils.isEmpty(script)) {
                    return;
                }
                v8Worker.postScript(script);
                if (listener != null) {
                    listener.onScriptExecuted(url);
                }
            }
        });
    }

    /**
     * 执行方法
     *
     * @param functionName js方法名
     */
    public void executeVoidScriptByUrl(final String url,
                                       final String functionName) {
        // Same load path as the other overloads, then a call to functionName with no arguments.
        WorkerThreads.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (v8Worker == null) {
                    AppLog.logDebug(TAG, "JSEngineInstance has been destroyed");
                    return;
                }
                String script = null;
                if (url.startsWith("http")) {
                    script = httpLoader.load(url);
                } else {
                    script = LocalScriptReader.read(AppUtil.getApplication(), url);
                }
                if (TextUtils.isEmpty(script)) {
                    return;
                }
                v8Worker.postScript(script);
                // The call is posted after the script, so it is queued behind the code that
                // defines the function.
                v8Worker.postExecuteFunction(functionName);
            }
        });
    }

    /**
     * 执行方法
     *
     * @param functionName js方法名
     */
    public void executeVoidScriptByUrl(final String url,
                                       final String functionName,
                                       final Object arg) {
        // Like the two-argument version, but arg is passed to the function as its single argument.
        WorkerThreads.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (v8Worker == null) {
                    AppLog.logDebug(TAG, "JSEngineInstance has been destroyed");
                    return;
                }
                String script = null;
                if (url.startsWith("http")) {
                    script = httpLoader.load(url);
                } else {
                    script = LocalScriptReader.read(AppUtil.getApplication(), url);
                }
                if (TextUtils.isEmpty(script)) {
                    return;
                }
                v8Worker.postScript(script);
                v8Worker.postExecuteFunction(functionName, arg);
            }
        });
    }

    /**
     * Binds a named Java method of any object, with explicit parameter types, under a JS name.
     * Unlike the bridge overload, registration is posted to the worker thread, so it happens
     * asynchronously.
     */
    public void registerJavaMethod(final Object o,
                                   final String methodNameInJava,
                                   final String methodNameInJS,
                                   final Class<?>[] paramTypes) {
        WorkerThreads.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                v8Worker.registerMethodWithTypes(o, methodNameInJava, methodNameInJS, paramTypes);
            }
        });

    }

    /**
     * Returns null once destroy's delayed task has run.
     */
    public V8Worker getV8Worker() {
        return v8Worker;
    }

}
