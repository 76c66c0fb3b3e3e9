/*
 * Runs a page's worker script in its own JS engine and links it to native code. createJSEngine
 * builds the engine and registers the bridge, API list, bundle URL, message-queue and app-data
 * bindings, then runs any worker script that arrived before the engine was ready.
 * executeWorkerScript and triggerPHAAppear either act on the engine or park their work in shared
 * flags, which the engine's success callback picks up later. Script calls to the native message
 * queue go to the container adapter's API, and app data sent by the script is parsed and handed to
 * the data listener on the main thread. release tears down the engine, bridge and context, and an
 * engine that finishes starting after that is released at once.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PHAWorker {
    public interface IPHAAppDataListener {
        void onGetData(JSONObject data);
    }

    public interface WorkerJSCallback {
        void onWorkerJSExecuteFinish();
    }

    /**
     * Shared by all workers so each engine gets a distinct name, such as pha_tab0 and then
     * pha_tab1.
     */
    private static final AtomicInteger mCounter;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        mCounter = new AtomicInteger();
    }

    /**
     * Worker script stored while the engine is not ready; it runs in the engine's success callback
     * only if it is not empty.
     */
    private String mExecutedJS;

    private AppContext mContext;

    private IJSEngineInstance mJSEngine;

    private PHAWorkerBridge mPHAWorkerBridge;

    private IPHAAppDataListener mDataListener;

    /**
     * Set once the worker script has run; the appear event waits on it, and any later script call
     * is only stored.
     */
    private boolean mExecuteFinished = false;
    /**
     * Keeps phaappear to at most one send, while mHasAppear records an appear request that came
     * before the worker script ran.
     */
    private boolean mAppearExecuteFinished = false;
    private boolean mHasAppear = false;

    private WorkerJSCallback mWorkerJSCallback;

    private IJSEngineInstance.OnJSErrorListener mJSErrorListener;

    /**
     * Only keeps references; no engine exists until createJSEngine is called.
     */
    PHAWorker(AppContext context, IPHAAppDataListener dataListener, IJSEngineInstance.OnJSErrorListener jsErrorListener) {
        mContext = context;
        mDataListener = dataListener;
        mJSErrorListener = jsErrorListener;
    }

    /**
     * Does nothing when the container is null or release has already cleared the context.
     */
    public void setPHAContainer(IPHAContainer container) {
        if (mContext != null && container != null) {
            mContext.setActivity(container);
        }
    }

    void createJSEngine(final IJSEngineInstance.IInitCallback callback) {
        String engineName = "pha_tab" + mCounter.getAndAdd(1);
        IJSEngineInstance engine = JSEngineManager.getInstance().createJSEngine(engineName, mContext, new IJSEngineInstance.IInitCallback() {
            @Override
            public void onSuccess(final IJSEngineInstance engine) {
                // The engine came up after release cleared the context, so it is released and
                // unregistered instead of being wired to a destroyed context.
                if (mContext == null &&  engine != null) {
                    LogUtils.loge("context has been destroyed");
                    engine.release();
                    JSEngineManager.getInstance().removeJSEngine(engine);
                    return;
                }
                mPHAWorkerBridge = new PHAWorkerBridge(mContext);
                // All bindings are registered before any script runs, so the bridge script and the
                // worker script can reach them.
                engine.registerBinding("__pha_bridge__", mPHAWorkerBridge);
                registerBindingGetAPIList(engine);
                registerBundleUrl(engine);
                registerBindingMessageQueue(engine);
                registerBindingPHAAppData(engine);
                IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
                PHAGlobal.instance().tabContainerConfig();
                if (assetsHandler != null) {
                    String jsContent = assetsHandler.getPHABridgeJSContent();
                    if (!TextUtils.isEmpty(jsContent)) {
                        engine.executeJavaScript(jsContent);
                    }
                }

                // Replays a worker script that executeWorkerScript stored while the engine was
                // null; the callback stored with it is notified after the run, and a pending
                // appear is sent only after the script.
                if (!TextUtils.isEmpty(mExecutedJS)) {
                    mExecuteFinished = true;
                    engine.executeJavaScript(mExecutedJS);
                    LogUtils.logd("worker exec JS later!");
                    if (mWorkerJSCallback != null) {
                        mWorkerJSCallback.onWorkerJSExecuteFinish();
                    }

                    if (mHasAppear && !mAppearExecuteFinished) {
                        LogUtils.logd("worker exec phaappear later!");
                        engine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                        mAppearExecuteFinished = true;
                    }
                }
                // Assigned only after the deferred script has run, so until then
                // executeWorkerScript keeps storing scripts instead of running them.
                mJSEngine = engine;
                if (callback != null) {
                    callback.onSuccess(engine);
                }
            }

            @Override
            public void onFail(String message) {
                LogUtils.loge("js engine init fail message: " + message);
                if (callback != null) {
                    callback.onFail(message);
                }
            }
        });
        if (engine != null) {
            // Errors are reported to the global handler with the page URL and also forwarded to
            // the listener given to the constructor; no listener is set if the manager returned no
            // engine.
            engine.setJSErrorListener(new IJSEngineInstance.OnJSErrorListener() {
                @Override
                public void onJSError(String error) {
                    IJSEngineHandler jsEngineHandler = PHAGlobal.instance().jsEngineHandler();
                    if (jsEngineHandler != null && mContext != null) {
                        jsEngineHandler.reportJSError(mContext.getPageUrl(), error);
                    }
                    if (mJSErrorListener != null) {
                        mJSErrorListener.onJSError(error);
                    }
                }
            });
        }
    }

    void executeWorkerScript(final String js, final WorkerJSCallback workerJSCallback) {
        // Engine state is only touched on the PHAGlobal handler's thread; calls from other threads
        // post the same logic there.
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            // The script is stored, not run, when the engine is not ready, a script has already
            // run, or the script is empty; its callback then fires only if createJSEngine's
            // success path later runs that script.
            if (mJSEngine == null || mExecuteFinished || TextUtils.isEmpty(js)) {
                mExecutedJS = js;
                mWorkerJSCallback = workerJSCallback;
            } else {
                mExecuteFinished = true;
                mJSEngine.executeJavaScript(js);
                LogUtils.logd("worker exec JS!");
                // An appear that arrived first is sent right after the script, so phaappear never
                // runs before the worker code.
                if (mHasAppear && !mAppearExecuteFinished) {
                    LogUtils.logd("worker exec phaappear later after exec js!");
                    mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                    mAppearExecuteFinished = true;
                }
                if (workerJSCallback != null) {
                    workerJSCallback.onWorkerJSExecuteFinish();
                }
            }
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mJSEngine == null || mExecuteFinished || TextUtils.isEmpty(js)) {
                        mExecutedJS = js;
                        mWorkerJSCallback = workerJSCallback;
                    } else {
                        mExecuteFinished = true;
                        mJSEngine.executeJavaScript(js);
                        LogUtils.logd("worker exec JS!");
                        if (mHasAppear && !mAppearExecuteFinished) {
                            LogUtils.logd("worker exec phaappear later after exec js!");
                            mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                            mAppearExecuteFinished = true;
                        }
                        if (workerJSCallback != null) {
                            workerJSCallback.onWorkerJSExecuteFinish();
                        }
                    }
                }
            });

        }
    }

    /**
     * Runs the script on the calling thread with no queuing or flags; does nothing before the
     * engine is ready or after release.
     */
    public void evaluateJavaScript(String js) {
        if (mJSEngine != null) {
            mJSEngine.executeJavaScript(js);
        }
    }

    public void triggerPHAAppear() {
        LogUtils.logd("worker triggerPHAAppear!");

        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            if (mJSEngine != null) {
                // Fires only after the worker script has run and only once; otherwise the request
                // is kept in mHasAppear and sent when the script runs.
                if (mExecuteFinished && !mAppearExecuteFinished) {
                    LogUtils.logd("worker exec phaappear!");
                    mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                    mAppearExecuteFinished = true;
                } else {
                    mHasAppear = true;
                }
            } else {
                mHasAppear = true;
            }
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mJSEngine != null) {
                        if (mExecuteFinished && !mAppearExecuteFinished) {
                            LogUtils.logd("worker exec phaappear!");
                            mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                            mAppearExecuteFinished = true;
                        } else {
                            mHasAppear = true;
                        }
                    } else {
                        mHasAppear = true;
                    }
                }
            });

        }
    }

    public void callJS(Object params) {
        if (mJSEngine != null) {
            ArrayList<Object> args = new ArrayList<>();
            // A JSONObject is sent as its JSON text and any other value as it is, as the only
            // argument to the global __jsbridge__.callJS.
            if (params instanceof JSONObject) {
                args.add(((JSONObject) params).toJSONString());
            } else {
                args.add(params);
            }
            LogUtils.logd("Tab Worker callJS");
            mJSEngine.callGlobalFunction("__jsbridge__.callJS", args);
        }
    }

    /**
     * Releases the engine first, then the shared API, the bridge and the context. Clearing the
     * context makes a later engine success release that engine; the stored script and its run flag
     * are reset, while the appear flags keep their values.
     */
    public void release() {
        if (mJSEngine != null) {
            mJSEngine.release();
            mJSEngine = null;
        }
        PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (containerAdapter != null && containerAdapter.getApi() != null) {
            containerAdapter.getApi().destroy();
        }
        if (mPHAWorkerBridge != null) {
            mPHAWorkerBridge.release();
        }
        if (mContext != null) {
            mContext.destroy();
            mContext = null;
        }
        if (mDataListener != null) {
            mDataListener = null;
        }
        if (mJSErrorListener != null) {
            mJSErrorListener = null;
        }
        LogUtils.logd("app worker released!");

        mExecutedJS = null;
        mExecuteFinished = false;
    }

    private void registerBundleUrl(final IJSEngineInstance jsEngine) {
        if (mContext != null) {
            String pageUrl = mContext.getPageUrl();
            if (!TextUtils.isEmpty(pageUrl) && jsEngine != null) {
                Uri uri = Uri.parse(pageUrl);
                if (uri != null) {
                    // Only the scheme is replaced: a page URL with the http scheme becomes the
                    // same URL with https, keeping host, path and query, and scripts see it as
                    // bundleUrl.
                    String url = uri.buildUpon().scheme("https").toString();
                    HashMap<String, Object> valueMap = new HashMap<>();
                    valueMap.put("bundleUrl", url);
                    jsEngine.registerValue(valueMap);
                }
            }
        }
    }

    private void registerBindingMessageQueue(final IJSEngineInstance jsEngine) {
        jsEngine.registerBinding("__nativeMessageQueue__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams param) {
                // Argument 0 is the API name and argument 1 its parameter string; the call goes to
                // the adapter's API with this worker's context and engine, and the script always
                // gets null back.
                String api = param.getString(0);
                String paramStr = param.getString(1);
                LogUtils.loge("TAB", "PHA Worker call native " + api);
                PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
                if (adapter != null && adapter.getApi() != null) {
                    adapter.getApi().call(mContext, jsEngine,  api, paramStr);
                }
                return null;
            }
        });
    }

    private void registerBindingPHAAppData(final IJSEngineInstance jsEngine) {
        jsEngine.registerBinding("__phaAppData__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams param) {
                String data = param.getString(0);
                if (!TextUtils.isEmpty(data)) {
                    // Text that fails to parse, or that parses to something other than a JSON
                    // object (an array fails the cast), leaves jsonObject null, so the listener is
                    // not called.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = (JSONObject) JSON.parse(data);
                    } catch (Throwable exception) {
                    }
                    final JSONObject dataObject = jsonObject;
                    // The listener is always called on the main thread, and is skipped if release
                    // cleared it before the post ran.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDataListener != null && dataObject != null) {
                                mDataListener.onGetData(dataObject);
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    private void registerBindingGetAPIList(final IJSEngineInstance jsEngine) {
        // Runs the injection code instead of registering a binding, so the API list is defined as
        // script inside the engine.
        jsEngine.executeJavaScript(PHAAPIManager.getAPIListInjectionCode());
    }
}
