/*
 * Runs one NSR render script in its own JS engine and connects that script to Java through four
 * bindings. createJSEngine asks JSEngineManager for a uniquely named engine; once it is ready, the
 * bindings are registered and the caller is told. startRender records the render whose NSRContext
 * the bindings read, then runs the script. The script calls back for page data and module sources,
 * and finally reports HTML or an error, which is forwarded to that render's success or error
 * callback. release may come before the engine is ready; the init callback then frees the new
 * engine instead of using it.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IFunction;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class NSRWorker {

    /**
     * Static, so all workers share it and engine names run "nsr0", "nsr1" and so on across
     * workers.
     */
    private static final AtomicInteger mCounter = new AtomicInteger();
    private IJSEngineInstance mJSEngine;
    /**
     * Every binding and the error listener do nothing while this is null, that is, before
     * startRender.
     */
    private NSRenderInternal mNSRender;
    private boolean mIsReleased;

    /**
     * The script is run only if the engine already exists; otherwise it is dropped, not queued, so
     * call this after createJSEngine reports success.
     */
    void startRender(NSRenderInternal render, String script) {
        mNSRender = render;
        if (mJSEngine != null) {
            mJSEngine.executeJavaScript(script);
        }
    }

    void createJSEngine(final IJSEngineInstance.IInitCallback callback) {
        // getAndAdd returns the old value, so the first worker's engine is named "nsr0".
        String engineName = "nsr" + mCounter.getAndAdd(1);
        IJSEngineInstance.IInitCallback cb = new IJSEngineInstance.IInitCallback() {
            @Override
            public void onSuccess(IJSEngineInstance instance) {
                // Handles a release that came before initialization finished: the late engine is
                // freed and unregistered, and the caller's callback is never called.
                if (mIsReleased) {
                    instance.release();
                    JSEngineManager.getInstance().removeJSEngine(instance);
                    return;
                }

                // Must be set before the bindings are registered, because each register method
                // calls registerBinding on mJSEngine.
                mJSEngine = instance;
                registerBindingHtmlCallback();
                registerBindingGetPageData();
                registerBindingGetPageModulesResource();
                registerBindingErrorCallback();
                // The caller hears of success only after all four bindings exist, so a script
                // started from here can call them.
                if (callback != null) {
                    callback.onSuccess(instance);
                }
            }

            @Override
            public void onFail(String reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        };

        IJSEngineInstance engine = JSEngineManager.getInstance().
                createJSEngine(engineName, false, cb);

        // The error listener is attached to the engine returned here, which may be before its init
        // callback fires.
        if (engine != null) {
            engine.setJSErrorListener(new IJSEngineInstance.OnJSErrorListener() {
                @Override
                public void onJSError(String msg) {
                    IJSEngineHandler handler = PHAGlobal.instance().jsEngineHandler();
                    // Errors are reported only once a render with a non-empty page URL is set;
                    // earlier errors are dropped.
                    if (mNSRender != null && handler != null) {
                        NSRContext context = mNSRender.getNSRContext();
                        if (context != null && !TextUtils.isEmpty(context.mPageUrl)) {
                            handler.reportJSError(context.mPageUrl, msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * False until the init callback has stored the engine, and then whatever the engine reports.
     */
    public boolean isJSEngineInitialized() {
        if (mJSEngine != null) {
            return mJSEngine.isInitialized();
        }
        return false;
    }

    public void release() {
        if (mJSEngine != null) {
            mJSEngine.release();
        }
        mIsReleased = true;
    }

    private void registerBindingHtmlCallback() {
        // The script passes the rendered HTML as argument 0. Without a context or result handler
        // the HTML is ignored and neither callback fires.
        mJSEngine.registerBinding("__nsr_html_callback__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                if (mNSRender != null) {
                    NSRContext context = mNSRender.getNSRContext();
                    if (context != null && context.nsrResultHandler != null) {
                        String html = params.getString(0);
                        boolean isRTRender = false;
                        INSRConfig config = PHAGlobal.instance().nsrConfig();
                        if (config != null && !TextUtils.isEmpty(context.mPageUrl)) {
                            isRTRender = config.enableRT(Uri.parse(context.mPageUrl));
                        }
                        // The result handler may rewrite or reject the HTML. An empty result, or
                        // an empty url key, ends in error code 1007.
                        String resultHtml = context.nsrResultHandler.onResult(context, html);
                        if (!TextUtils.isEmpty(resultHtml) && !TextUtils.isEmpty(context.mUrlKey)) {
                            if (!isRTRender) {
                                // Cached under the context's url key; real-time renders skip the
                                // cache but still reach the success callback.
                                NSRCacheManager.getInstance().putToCache(context.mUrlKey, resultHtml);
                            }
                            LogUtils.loge("client ssr html callback");
                            mNSRender.nsrSuccessCallback(context.mUrlKey, resultHtml);
                        } else {
                            mNSRender.nsrErrorCallback(context.mUrlKey, 1007);
                        }
                    }
                }
                return null;
            }
        });
    }

    private void registerBindingGetPageData() {
        // Argument 0 is the script's callback. If there is no context, page URL or data handler,
        // that callback is never called.
        mJSEngine.registerBinding("__get_page_data__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                if (mNSRender != null) {
                    final NSRContext context = mNSRender.getNSRContext();
                    if (context != null && !TextUtils.isEmpty(context.mPageUrl) && context.dataHandler != null) {
                        final IFunction cb = params.getFunction(0);
                        LogUtils.loge("binging get page data start");
                        context.dataHandler.getData(context.mPageUrl, new IDataCallback<IDataHandler.Response>() {
                            @Override
                            public void onSuccess(IDataHandler.Response response) {
                                // Empty JSON calls back with null, as onFail does.
                                if (!TextUtils.isEmpty(response.jsonData) && cb != null) {
                                    LogUtils.loge("binging get page data cb");
                                    ArrayList<Object> param = new ArrayList<>();
                                    param.add(response.jsonData);
                                    param.add(context.mPageUrl);
                                    // The script receives [jsonData, pageUrl]; empty JSON or a
                                    // failure calls it with null instead.
                                    cb.call(param);
                                } else if (cb != null) {
                                    cb.call(null);
                                }
                            }

                            @Override
                            public void onFail(String s) {
                                LogUtils.loge("onError");
                                if (cb != null) {
                                    cb.call(null);
                                }
                            }
                        });
                    }
                }
                return null;
            }
        });
    }

    private void registerBindingGetPageModulesResource() {
        // Argument 0 is the module name and argument 1 the callback. An empty name means the
        // callback is never called.
        mJSEngine.registerBinding("__get_page_modules_js__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                if (mNSRender != null) {
                    NSRContext context = mNSRender.getNSRContext();
                    if (context == null || context.moduleResourceHandler == null
                            || TextUtils.isEmpty(context.mPageUrl)) {
                        return null;
                    }

                    String name = params.getString(0);
                    final IFunction cb = params.getFunction(1);
                    if (!TextUtils.isEmpty(name)) {
                        context.moduleResourceHandler.getResource(context.mPageUrl, name, new IDataCallback<String>() {
                            @Override
                            public void onSuccess(String res) {
                                // An empty resource on success calls nothing back, whereas onFail
                                // calls back with null.
                                if (!TextUtils.isEmpty(res) && cb != null) {
                                    ArrayList<Object> param = new ArrayList<>();
                                    param.add(res);
                                    cb.call(param);
                                }
                            }

                            @Override
                            public void onFail(String s) {
                                if (cb != null) {
                                    cb.call(null);
                                }
                            }
                        });
                    }
                }
                return null;
            }
        });
    }

    private void registerBindingErrorCallback() {
        // The script passes an error type and a message. Both are only logged, and the render is
        // failed with code 1004 when the context has a url key.
        mJSEngine.registerBinding("__nsr_error_callback__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                if (mNSRender != null) {
                    NSRContext context = mNSRender.getNSRContext();
                    if (context == null || TextUtils.isEmpty(context.mUrlKey)) {
                        return null;
                    }
                    String key = context.mUrlKey;
                    LogUtils.loge("error type:" + params.getString(0) + " msg:" + params.getString(1));
                    mNSRender.nsrErrorCallback(key, 1004);
                }
                return null;
            }
        });
    }

}
