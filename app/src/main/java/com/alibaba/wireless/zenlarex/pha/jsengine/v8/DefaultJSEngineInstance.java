/*
 * Wraps one V8 runtime as a PHA JS engine instance and confines all runtime work to the looper of
 * PHAGlobal's handler. Each public method runs its work directly when already on that looper and
 * otherwise posts it there. Initialization checks WVCore UC support, then initializes V8Engine,
 * creates the runtime and installs a PHAEnvironment global, a JsTimer and a __nativeLog__ console
 * binding before reporting through IInitCallback. Bindings registered from Java turn JS arguments
 * into a ParamsWrapperImpl, and any JS functions among them become FunctionImpl objects that can
 * be called back later on the handler thread. release frees the tracked V8 objects and the runtime
 * on that thread and removes the instance from JSEngineManager.
 */
package com.alibaba.wireless.zenlarex.pha.jsengine.v8;

import android.os.Build;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.triver.jsengine.V8Engine;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.Releasable;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IFunction;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.v8.JsTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DefaultJSEngineInstance implements IJSEngineInstance {

    private static final String TAG = "DefaultJSEngineHandler";
    /**
     * Created after the runtime in initJSEngineInternal and terminated in releaseV8Objects.
     */
    private JsTimer mJsTimer;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    /**
     * Arguments of one binding call, as built by registerBindingInternal; an index at or beyond
     * the count yields null from every getter.
     */
    private class ParamsWrapperImpl implements IParams {
        ArrayList<Object> params;
        V8 v8Runtime;

        ParamsWrapperImpl(V8 v8Runtime, ArrayList<Object> params) {
            this.v8Runtime = v8Runtime;
            this.params = params;
        }


        @Override
        public int getCount() {
            return params.size();
        }

        @Override
        public Object getObject(int i) {
            if (getCount() > i) {
                return params.get(i);
            }
            return null;
        }

        @Override
        public ArrayList<Object> getParams() {
            return params;
        }

        @Override
        public IFunction getFunction(int i) {
            if (getCount() > i) {
                // The cast assumes the entry is a FunctionImpl, as registerBindingInternal makes
                // for JS functions; an entry of any other type throws ClassCastException.
                return (IFunction) params.get(i);
            }
            return null;
        }

        @Override
        public String getString(int i) {
            String ret = null;
            if (getCount() > i) {
                Object obj = params.get(i);
                // A value of the wrong type yields null, and if it is a V8 handle it is released
                // at once, so later reads of that index see a released object.
                if (obj instanceof String) {
                    ret = (String) obj;
                } else if (obj instanceof Releasable) {
                    ((Releasable) obj).release();
                }
            }
            return ret;
        }

        @Override
        public Integer getInteger(int i) {
            Integer val = null;
            if (getCount() > i) {
                Object obj = params.get(i);
                // Same rule as getString: a Releasable that is not an Integer is freed and null is
                // returned.
                if (obj instanceof Integer) {
                    val = (Integer) obj;
                } else if (obj instanceof Releasable) {
                    ((Releasable) obj).release();
                }
            }
            return val;
        }
    }

    /**
     * A JS function handed to Java as a binding argument. It is one-shot: callInternal releases
     * func in its finally block, so a second call finds func released and does nothing.
     */
    private class FunctionImpl implements IFunction {
        V8 v8Runtime;
        V8Function func;

        FunctionImpl(V8 v8Runtime, V8Function func) {
            this.v8Runtime = v8Runtime;
            this.func = func;
        }

        public void call(final ArrayList<Object> params) {
            // V8 handles may only be touched on the handler's looper, so calls from other threads
            // are posted there and run asynchronously.
            if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
                callInternal(params);
            } else {
                PHAGlobal.instance().handler().post(new Runnable() {
                    @Override
                    public void run() {
                        FunctionImpl.this.callInternal(params);
                    }
                });
            }
        }

        private void callInternal(final ArrayList<Object> params) {
            // If the function or the runtime is already released, the call is dropped silently,
            // with no error reported.
            if (!func.isReleased() && !mV8Runtime.isReleased()) {
                V8Array v8Array = null;
                // Null or empty params leave v8Array null, so the function is called with no
                // arguments.
                if (params != null && params.size() > 0) {
                    v8Array = new V8Array(mV8Runtime);
                    for (Object param : params) {
                        v8Array.push(param);
                    }
                }
                try {
                    // The runtime is passed as the receiver, so inside the function `this` is the
                    // global object.
                    func.call(mV8Runtime, v8Array);
                } catch (Throwable t) {
                    if (mErrorListener != null) {
                        mErrorListener.onJSError(CommonUtils.getErrorMsg(t));
                    }
                    t.printStackTrace();
                } finally {
                    if (v8Array != null && !v8Array.isReleased()) {
                        v8Array.release();
                    }

                    // Releasing after the single call frees the handle even when the call threw.
                    func.release();
                }
            }
        }

        public void release() {
            if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
                releaseInternal();
            } else {
                PHAGlobal.instance().handler().post(new Runnable() {
                    @Override
                    public void run() {
                        FunctionImpl.this.releaseInternal();
                    }
                });
            }
        }

        private void releaseInternal() {
            // The isReleased check lets release and a completed call both run without releasing
            // twice.
            if (func != null && !func.isReleased()) {
                func.release();
            }
        }

    }


    /**
     * Holds every V8Function that any binding ever received, so releaseV8Objects can free those
     * still unreleased. Entries are never removed, so the list grows with each callback argument.
     */
    private List<V8Function> functionList = new ArrayList<V8Function>();
    private V8Object mPHAEnv;
    private IInitCallback mInitCallback;

    @Override
    public void setJSErrorListener(OnJSErrorListener listener) {
        this.mErrorListener = listener;
    }

    private OnJSErrorListener mErrorListener;

    /**
     * The callback is stored before initJSEngine so that a failure can be reported. If the
     * constructor runs on the handler's looper, onSuccess(this) fires before the constructor
     * returns.
     */
    public DefaultJSEngineInstance(boolean disableNativeStatistic, IInitCallback callback) {
        mInitCallback = callback;
        mDisableNativeStatistic = disableNativeStatistic;
        initJSEngine();
    }

    /**
     * No init callback is set here, and mDisableNativeStatistic keeps its default of false.
     */
    public DefaultJSEngineInstance() {
        initJSEngine();
    }

    private boolean mDisableNativeStatistic;
    private boolean mInitSuccess;

    private void initJSEngine() {
        boolean ucSupport = WVCore.getInstance().isUCSupport();
        // Without UC support no runtime is created, mInitSuccess stays false and onFail is called
        // synchronously. Unlike the exception path, this path does not remove the instance from
        // JSEngineManager.
        if(!ucSupport) {
            if (mInitCallback != null) {
                mInitCallback.onFail("Failed to initialize JSEngine. uc not inited");
            }
        } else {
            initJSEngineAsync();
        }
    }

    private void initJSEngineAsync() {
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            initJSEngineInternal();
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    initJSEngineInternal();
                }
            });
        }
    }

    private void initJSEngineInternal() {
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            // Init runs on the handler's looper, so this warning appears only when that handler is
            // bound to the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.e(TAG, "*** ANR WARNING *** DO NOT instantiate V8Worker on main thread");
            }
            long s = System.currentTimeMillis();
            mInitSuccess = V8Engine.Initialize(PHAGlobal.instance().context());
            long e = System.currentTimeMillis();

            if (!mInitSuccess) {
                // Thrown only to reach the catch below, which reports onFail and removes the
                // instance from the manager.
                throw new IllegalStateException("Failed to initialize JSEngine.");
            }

            Log.e(TAG, "Initialize JSEngine cost = " + (e - s));

            // Order matters: the runtime must exist before the environment object, timer and
            // console binding, and onSuccess is only reported after all of them are in place.
            mV8Runtime = V8.createV8Runtime("self");
            mPHAEnv = getPHAEnvironment(mV8Runtime);
            // Exposed to scripts as the global PHAEnvironment; the Java reference is kept so
            // releaseV8Objects can free it.
            mV8Runtime.add("PHAEnvironment", mPHAEnv);
            mJsTimer = new JsTimer(mV8Runtime, PHAGlobal.instance().handler());
            registerDefaultBinding();

            if (mInitCallback != null) {
                mInitCallback.onSuccess(DefaultJSEngineInstance.this);
            }

        } catch (Throwable t) {
            if (mInitCallback != null) {
                mInitCallback.onFail("initNSRV8 exception:" + t);
            }
            // Any throw from init, including the forced one above, removes this instance from the
            // manager.
            JSEngineManager.getInstance().removeJSEngine(DefaultJSEngineInstance.this);
            Log.e(TAG, "initNSRV8 exception:", t);
        }
    }

    /**
     * Installs __nativeLog__, which joins its arguments with single spaces. For example,
     * __nativeLog__("a", 1) logs "V8WorkerConsole a 1".
     */
    private void registerDefaultBinding() {
        mV8Runtime.registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(V8Object v8Object, V8Array v8Array) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < v8Array.length(); i++) {
                    Object value = v8Array.get(i);
                    if (i > 0) {
                        sb.append(" ");
                    }
                    sb.append(value);
                    // Each argument is released after it has been appended, because get returns a
                    // new handle that the callback owns.
                    if (value instanceof Releasable) {
                        ((Releasable) value).release();
                    }
                }

                LogUtils.loge("V8WorkerConsole " + sb.toString());
                ILogHandler logHandler = PHAGlobal.instance().logHandler();
                // The external log handler receives the line only when one is set and
                // LogUtils.SHOW_LOG_EXTERNAL is on.
                if (logHandler != null && LogUtils.SHOW_LOG_EXTERNAL) {
                    logHandler.loge("pha_jsengine_console", sb.toString());
                }
            }
        }, "__nativeLog__");
    }

    @Override
    public void executeJavaScript(final String code) {
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            doExecuteVoidScript(code, null, 0);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    doExecuteVoidScript(code, null, 0);
                }
            });
        }
    }

    @Override
    public void registerBinding(final String methodName, final IBindingCallback callback) {
        LogUtils.loge("js engine instance registerBinding " + methodName);
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            registerBindingInternal(methodName, callback);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    registerBindingInternal(methodName, callback);
                }
            });
        }
    }

    /**
     * Does nothing when init did not succeed. Init and this method run on the same handler, so a
     * binding registered after construction is only processed after initJSEngineInternal has
     * finished.
     */
    private void registerBindingInternal(final String methodName, final IBindingCallback callback) {
        try {
            if (mInitSuccess && mV8Runtime != null && !mV8Runtime.isReleased()) {
                JavaCallback javaCallback = new JavaCallback() {
                    @Override
                    public Object invoke(V8Object receiver, V8Array parameters) {
                        if (callback != null) {
                            ArrayList<Object> params = new ArrayList<Object>();
                            int size = parameters.length();
                            for (int i = 0; i < size; i++) {
                                Object param = parameters.get(i);
                                // The handle is tracked in functionList and wrapped instead of
                                // released; it is freed later by FunctionImpl or by
                                // releaseV8Objects.
                                if (param instanceof V8Function) {
                                    V8Function v8Function = (V8Function) param;
                                    functionList.add(v8Function);
                                    FunctionImpl functionImpl = new FunctionImpl(mV8Runtime, v8Function);
                                    params.add(functionImpl);
                                } else {
                                    params.add(param);
                                }
                            }

                            // the third argument is passed on as its JSON string
                            if (size >= 3) {
                                // The cast assumes argument 3 is a V8Object. If it is not, the
                                // ClassCastException is caught and params[2] keeps its value. On
                                // success the JS object {id:1} becomes the string "{\"id\":1}",
                                // and the original handle is released in the finally block.
                                V8Object v8PageId = null;
                                V8Array args = null;
                                V8Object json = null;
                                try {
                                    v8PageId = (V8Object) params.get(2);
                                    args = new V8Array(mV8Runtime);
                                    args.push(v8PageId);
                                    json = mV8Runtime.getObject("JSON");
                                    params.set(2, json.executeStringFunction("stringify", args));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (v8PageId != null && !v8PageId.isReleased()) {
                                        v8PageId.release();
                                    }
                                    if (args != null && !args.isReleased()) {
                                        args.release();
                                    }
                                    if (json != null && !json.isReleased()) {
                                        json.release();
                                    }
                                }
                            }
                            // Whatever the Java callback returns becomes the binding's return
                            // value in JS.
                            return callback.onCallback(new ParamsWrapperImpl(mV8Runtime, params));
                        }
                        return null;
                    }
                };
                mV8Runtime.registerJavaMethod(javaCallback, methodName);
            }
        } catch (Throwable t) {
            Log.e(TAG, "register java method exception:", t);
        }
    }

    @Override
    public void registerValue(final HashMap<String, Object> keyValueMap) {
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            registerValueInternal(keyValueMap);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    registerValueInternal(keyValueMap);
                }
            });
        }
    }

    private void registerValueInternal(HashMap<String, Object> keyValueMap) {
        // Only String values are defined as globals, and others are skipped silently; for example,
        // {"a":"x","b":1} defines only the global a.
        if (mInitSuccess && mV8Runtime != null && !mV8Runtime.isReleased()) {
            for (Map.Entry<String, Object> entry : keyValueMap.entrySet()) {
                if (entry.getValue() instanceof String) {
                    mV8Runtime.add(entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }

    @Override
    public void callGlobalFunction(final String functionName, final ArrayList<Object> params) {
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            callGlobalFunctionInternal(functionName, params);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    callGlobalFunctionInternal(functionName, params);
                }
            });
        }

    }

    private void callGlobalFunctionInternal(String functionName, ArrayList<Object> params) {
        if (mInitSuccess && mV8Runtime != null && !mV8Runtime.isReleased() && !TextUtils.isEmpty(functionName)) {
            // The name must be exactly "namespace.method": "a.b" yields ["a","b"]. "foo", "a.b.c"
            // and "a." all fail the length check and are ignored without an error.
            String[] methodParts = functionName.split("\\.");
            if (methodParts.length == 2) {
                String namespace = methodParts[0];
                String methodName = methodParts[1];
                // The namespace and method are looked up inside the try, so a missing global
                // reaches the error listener.
                V8Object v8Object = null;
                V8Object methodObject = null;
                V8Array v8Array = null;
                try {
                    v8Object = mV8Runtime.getObject(namespace);
                    methodObject = v8Object.getObject(methodName);
                    v8Array = new V8Array(mV8Runtime);
                    if (params != null) {
                        for (Object param : params) {
                            v8Array.push(param);
                        }
                    }
                    // If the property is not a function, nothing is called and no error is
                    // reported.
                    if (methodObject instanceof V8Function) {
                        V8Function v8Function = (V8Function) methodObject;
                        // The namespace object is the receiver, so `this` refers to it. Any
                        // returned handle is released, and the result never reaches Java.
                        Object result = v8Function.call(v8Object, v8Array);
                        if (result instanceof Releasable) {
                            ((Releasable) result).release();
                        }
                    }
                } catch (Throwable t) {
                    if (mErrorListener != null) {
                        mErrorListener.onJSError(CommonUtils.getErrorMsg(t));
                    }
                    t.printStackTrace();
                    Log.e(TAG, "execute function exception:", t);
                } finally {
                    // All three handles are owned here and released whether or not the call threw.
                    if (v8Array != null) {
                        v8Array.release();
                    }
                    if (methodObject != null) {
                        methodObject.release();
                    }
                    if (v8Object != null) {
                        v8Object.release();
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        LogUtils.loge("js engine instance release ");
        // Returns early only when a runtime exists and is already released. With no runtime the
        // teardown is still posted, where isReleased() makes it a no-op. The task is always
        // posted, even on the handler thread, so teardown runs after work already queued. Removal
        // from the manager happens at once on the calling thread.
        if (mV8Runtime != null && mV8Runtime.isReleased()) return;
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                // Repeated release calls can queue several tasks, and this check keeps later tasks
                // from releasing the runtime twice.
                if (isReleased()) return;
                // Child handles are freed before the runtime that owns them.
                releaseV8Objects();
                if (mV8Runtime != null) {
                    mV8Runtime.release();
                }
            }
        });
        JSEngineManager.getInstance().removeJSEngine(this);
    }

    @Override
    public boolean isInitialized() {
        return mInitSuccess;
    }

    private V8Object getPHAEnvironment(V8 V8) {
        V8Object v8Object = new V8Object(V8);
        v8Object.add("platform", "Android");
        v8Object.add("osName", "Android");

        String version = Build.VERSION.RELEASE;
        // A RELEASE of "P" or "Q" in either case becomes "9.0.0" or "10.0.0"; any other value,
        // such as "11", is passed through unchanged.
        if (version != null && version.toUpperCase(Locale.ROOT).equals("P")) {
            version = "9.0.0";
        }
        if (version != null && version.toUpperCase(Locale.ROOT).equals("Q")) {
            version = "10.0.0";
        }

        v8Object.add("osVersion", version);
        v8Object.add("phaVersion", "1.8.3.0");
        v8Object.add("disableNativeStatistic", mDisableNativeStatistic);
        v8Object.add("appVersion", CommonUtils.getAppVersionName());
        v8Object.add("deviceModel", Build.MODEL);
        // With no context, appName, deviceWidth, deviceHeight and scale are all left off the
        // object; scale is the display density.
        if (PHAGlobal.instance().context() != null) {
            v8Object.add("appName", PHAGlobal.instance().context().getPackageName());
            if (PHAGlobal.instance().context().getResources() != null) {
                DisplayMetrics displayMetrics = PHAGlobal.instance().context().getResources().getDisplayMetrics();
                v8Object.add("deviceWidth", displayMetrics.widthPixels);
                v8Object.add("deviceHeight", displayMetrics.heightPixels);
                v8Object.add("scale", displayMetrics.density);
            }
        }
        return v8Object;
    }

    /**
     * Null until initJSEngineInternal creates it, and only accessed on the handler's looper.
     */
    private V8 mV8Runtime;

    /**
     * file and startLine only label the script for V8 and the error log; executeJavaScript always
     * passes null and 0.
     */
    private void doExecuteVoidScript(String code, String file, int startLine) {
        if (mInitSuccess && mV8Runtime != null && !mV8Runtime.isReleased()) {
            try {
                mV8Runtime.executeVoidScript(code, file, startLine);
            } catch (Throwable t) {
                if (mErrorListener != null) {
                    mErrorListener.onJSError(CommonUtils.getErrorMsg(t));
                }
                Log.e(TAG, "Caught exception when executeScript " + file + "\n", t);
            }
        }
    }

    /**
     * Returns the script's value, or null when the runtime is missing or released or when the
     * script throws; unlike doExecuteVoidScript it does not check mInitSuccess.
     */
    private Object doExecuteScript(String code, String file, int startLine) {
        if (mV8Runtime != null && !mV8Runtime.isReleased()) {
            try {
                Log.e("Browser", "doExecuteScript: " + mV8Runtime.toString() );
                return mV8Runtime.executeScript(code, file, startLine);
            } catch (Throwable t) {
                if (mErrorListener != null) {
                    mErrorListener.onJSError(CommonUtils.getErrorMsg(t));
                }
                Log.e(TAG, "Caught exception when executeScript " + file + "\n", t);
            }
        }
        return null;
    }

    private void releaseV8Objects() {
        if (mPHAEnv != null) {
            mPHAEnv.release();
        }

        if (mJsTimer != null) {
            mJsTimer.terminate();
        }

        // Functions already released by FunctionImpl are skipped; the list is not cleared
        // afterwards.
        if (functionList != null) {
            for (V8Function v8Function : functionList) {
                if (v8Function != null && !v8Function.isReleased()) {
                    v8Function.release();
                }
            }
        }
    }


    /**
     * A runtime that was never created counts as released, so teardown does nothing when init
     * failed before creating one.
     */
    private boolean isReleased() {
        return mV8Runtime == null || mV8Runtime.isReleased();
    }

}
