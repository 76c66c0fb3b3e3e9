/*
 * Wraps one JS context created from a JSI engine and runs scripts and global JS functions on it
 * through a Handler. Construction creates the context and, inside an engine scope, installs a
 * WVBridge global, a __nativeLog__ function and a JsiTimer built with the same handler. Each
 * script or function run is posted to that handler, checks the context with JsiUtil.isENVOK and
 * enters an EngineScope that is exited in a finally block. destroy() terminates the timer and then
 * disposes the context.
 */
package com.alibaba.wireless.engine.script;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.engine.jsibridge.JsiTimer;
import com.alibaba.wireless.engine.jsibridge.JsiUtil;
import com.alibaba.wireless.engine.jsibridge.WVBridge;
import com.alibaba.wireless.util.AppUtil;

public class JSIWorker {

    private static final String TAG = "V8WorkerJSI";

    /**
     * Stays null if the constructor returns early, and is set back to null by destroy().
     */
    private JSContext mJSRuntime = null;
    private ScriptLoader httpLoader;
    private JsiTimer mJsiTimer;
    private String mName;
    private Handler mJSHandler;

    public JSIWorker(JSEngine jsEngine, String name, Handler handler) {
        // On a null or disposed engine every field stays null, so destroy() later does nothing.
        if (jsEngine == null || jsEngine.isDisposed()) {
            return;
        }
        mName = name;
        httpLoader = new ScriptLoader();
        mJSHandler = handler;
        mJSRuntime = jsEngine.createContext(name);
        initRuntime();
    }

    public String getName() {
        return mName;
    }

    private void initRuntime() {
        // Registration happens inside an engine scope; exiting it in finally releases the scope
        // even if a registration throws.
        EngineScope scope = new EngineScope(mJSRuntime.getJSEngine());
        try {
            JsiUtil.registerFunction(mJSRuntime, "WVBridge", new WVBridge(mJSRuntime));

            registerLog();

            // Built last, from the finished context and the same handler that runs the script
            // tasks.
            mJsiTimer = new JsiTimer(mJSRuntime, mJSHandler);
        } finally {
            scope.exit();
        }
    }

    public void executeVoidScriptByUrl(final String url, final JSEngineInstance.ExecuteJSCallback callback) {
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!JsiUtil.isENVOK(mJSRuntime)) {
                    return;
                }
                EngineScope scope = new EngineScope(mJSRuntime.getJSEngine());
                try {
                    String jsCode = null;
                    if (url.startsWith("http")) {
                        jsCode = httpLoader.syncLoad(url);
                    } else {
                        jsCode = AssetScript.read(AppUtil.getApplication(), url);
                    }
                    // A null or empty script returns without calling the callback; finally still
                    // exits the scope.
                    if (TextUtils.isEmpty(jsCode)) {
                        return;
                    }

                    // The worker name is passed as the script name; the result is unused, so its
                    // handle is deleted at once.
                    JSValue jsValue = mJSRuntime.executeJS(jsCode, mName);
                    if (null != jsValue) {
                        jsValue.delete();
                    }

                    // Reached only when loading and execution returned normally.
                    if (callback != null) {
                        callback.onScriptExecuted(url);
                    }

                } finally {
                    scope.exit();
                }
            }
        });
    }

    public void createContextPage(String pageName) {

    }


    public void executeVoidFunction(final String functionName, final Object... args) {
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!JsiUtil.isENVOK(mJSRuntime)) {
                    return;
                }
                EngineScope scope = new EngineScope(mJSRuntime.getJSEngine());
                try {
                    // get function
                    JSObject global = mJSRuntime.globalObject();
                    JSFunction function = global.get(mJSRuntime, functionName);

                    // build arguments
                    JSValue[] jsArgs = new JSValue[args.length];
                    for (int i = 0; i < jsArgs.length; i++) {
                        // Every argument is passed as a JS string, so 3 becomes "3"; a null
                        // element throws and is caught below.
                        jsArgs[i] = new JSString(args[i].toString());
                    }

                    // invoke function
                    if (null != function) {
                        // Called with the global object as this.
                        JSValue retVal = function.call(mJSRuntime, global, jsArgs);

                        // release function & result
                        function.delete();
                        if (null != retVal) {
                            retVal.delete();
                        }
                    }

                    // release arguments
                    for (JSValue jsArg : jsArgs) {
                        // Argument handles are freed whether or not the function was found.
                        jsArg.delete();
                    }

                    // release global
                    global.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    scope.exit();
                }
            }
        });
    }

    private void registerLog() {
        JSFunction nativeLog = new JSFunction(mJSRuntime, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                if (!JsiUtil.isENVOK(mJSRuntime)) {
                    return null;
                }
                // get tag & message
                JSValue arg0 = arguments.get(0);
                // Each argument is converted to a Java string and its handle deleted straight
                // away.
                String tag = arg0.toString(mJSRuntime);
                arg0.delete();

                JSValue arg1 = arguments.get(1);
                String message = arg1.toString(mJSRuntime);
                arg1.delete();


                // call native logger
                Log.e("JSIWorkerLog", tag + ":" + message);

                return null;
            }
        }, "__nativeLog__");
        JSObject global = mJSRuntime.globalObject();
        global.set(mJSRuntime, "__nativeLog__", nativeLog);

        // The local handles are released once the global property has been set.
        global.delete();
        nativeLog.delete();
    }

    public void destroy() {
        // A second call sees a null context and does nothing.
        if (mJSRuntime != null && !mJSRuntime.isDisposed()) {
            // The timer is stopped before the context it was built on is disposed.
            mJsiTimer.terminate();
            mJSRuntime.dispose();
            mJSRuntime = null;
        }
    }
}
