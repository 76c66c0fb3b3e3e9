/*
 * Bridges calls from a V8 script back to Java for one render, using the URL, key and handlers held
 * in an NSRRenderContext. onHtmlCallback passes the HTML through the result handler, caches the
 * result unless RT is enabled, reports success or error 1007 to NSRender, and releases the worker
 * for the key. onErrorCallback reports 1004 and releases the worker. getPageData and
 * getPageModulesResource start asynchronous fetches, then call the script's V8Function with the
 * result, or with no arguments on failure, and release it. Both return null to the script at once.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

public class NSRJavaCallback implements INSRJavaCallback{
    private NSRRenderContext mContext;

    public NSRJavaCallback(NSRRenderContext context) {
        this.mContext = context;
    }

    @Override
    public void onHtmlCallback(V8Object v8Object, V8Array v8Array) {
        // With no arguments, or a non-string first argument, nothing is reported, but the worker
        // is still released below.
        if (v8Array.length() > 0 && mContext != null && mContext.nsrResultHandler != null) {
            if (v8Array.get(0) instanceof String) {
                String html = (String)v8Array.get(0);
                boolean enableRT = false;

                INSRConfig nsrConfig = PHAGlobal.instance().nsrConfig();
                // enableRT stays false when there is no config or the page URL is empty.
                if (nsrConfig != null && !TextUtils.isEmpty(mContext.pageUrl)) {
                    enableRT = nsrConfig.enableRT(Uri.parse(mContext.pageUrl));
                }

                String finalHtml = mContext.nsrResultHandler.onResult(mContext, html, enableRT);

                // An empty result or empty key is reported as error 1007, even though the key may
                // then be empty.
                if (!TextUtils.isEmpty(finalHtml) && !TextUtils.isEmpty(mContext.pageUrlKey)) {
                    // 快渲模式不缓存结果
                    if (!enableRT) {
                        NSRCacheManager.getInstance().putToCache(mContext.pageUrlKey, finalHtml);
                    }

                    LogUtils.loge("client ssr html callback");
                    NSRender.getInstance().nsrSuccessCallback(mContext.pageUrlKey, finalHtml);
                } else {
                    NSRender.getInstance().nsrErrorCallback(mContext.pageUrlKey, 1007);
                }
            }
        }

        // Runs for every call that has a key, whether or not HTML was delivered.
        if (mContext != null && !TextUtils.isEmpty(mContext.pageUrlKey)) {
            NSRender.getInstance().releaseWorker(mContext.pageUrlKey);
        }
    }

    @Override
    public void onErrorCallback(V8Object v8Object, V8Array v8Array) {
        if (mContext != null && !TextUtils.isEmpty(mContext.pageUrlKey)) {
            final String urlKey = mContext.pageUrlKey;
            // With fewer than two arguments nothing is reported and the worker is not released;
            // non-string arguments make the casts throw.
            if (v8Array.length() > 1) {
                final String type = (String) v8Array.get(0);
                final String msg = (String) v8Array.get(1);
                LogUtils.loge("error type:" + type + " msg:" + msg);
                NSRender.getInstance().nsrErrorCallback(urlKey, 1004);
                //渲染出错 也要释放掉该I线程 释放掉jsengine
                NSRender.getInstance().releaseWorker(urlKey);
            }
        }
    }

    @Override
    public Object getPageData(V8Object receiver, V8Array parameters, V8 runtime) {
        // When any condition fails, the script's callback is never called.
        if (mContext != null && !TextUtils.isEmpty(mContext.pageUrl) && mContext.dataHandler != null) {
            final V8Function cb = (V8Function) parameters.get(0);
            LogUtils.loge("start fetch");
            mContext.dataHandler.getData(mContext.pageUrl, new IDataCallback<IDataHandler.Response>() {
                @Override
                public void onSuccess(final IDataHandler.Response response) {
                    LogUtils.loge("onComplete");
                    // Posted to the PHAGlobal handler, so the V8 calls run on that handler's
                    // thread rather than on the data handler's thread.
                    PHAGlobal.instance().handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty jsonData calls back with no arguments, as a failure does.
                            if (!TextUtils.isEmpty(response.jsonData)) {
                                LogUtils.loge("fetch cb");
                                // Skips the call if the function was already released, which
                                // prevents using a released handle.
                                if (!cb.isReleased()) {
                                    // The script receives the JSON data first and the page URL
                                    // second; both the argument array and the function are
                                    // released after the call.
                                    V8Array params = new V8Array(runtime);
                                    params.push(response.jsonData);
                                    params.push(mContext.pageUrl);
                                    cb.call(runtime, params);
                                    params.release();
                                    cb.release();
                                }
                            } else if (!cb.isReleased()) {
                                // A null argument array calls the function with no arguments.
                                cb.call(runtime, null);
                                cb.release();
                            }
                        }
                    });
                }

                @Override
                public void onFail(final String msg) {
                    PHAGlobal.instance().handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cb.isReleased()) {
                                LogUtils.loge("onError");
                                cb.call(runtime, null);
                                cb.release();
                            }
                        }
                    });
                }
            });
        }
        return null;
    }

    @Override
    public Object getPageModulesResource(V8Object receiver, V8Array parameters, V8 runtime) {
        // Only the first argument is checked; the second is read as the callback.
        if (parameters.length() > 0) {
            Object comboResObj = parameters.get(0);
            Object cbObj = parameters.get(1);
            if (comboResObj != null && cbObj != null) {
                String comboRes = (String) comboResObj;
                final V8Function cb = (V8Function) cbObj;
                if (mContext != null
                    && mContext.moduleResourceHandler != null
                    && !TextUtils.isEmpty(mContext.pageUrl)) {
                    // Unlike getPageData, these callbacks call the V8 function directly on
                    // whatever thread the resource handler uses, without posting.
                    mContext.moduleResourceHandler.getResource(mContext.pageUrl, comboRes, new IDataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // Null data calls back with no arguments, as a failure does.
                            if (data != null && !cb.isReleased()) {
                                // The resource string is the only argument; the array and the
                                // function are released after the call.
                                V8Array params = new V8Array(runtime);
                                params.push(data);
                                cb.call(runtime, params);
                                params.release();
                                cb.release();
                            } else if (!cb.isReleased()) {
                                cb.call(runtime, null);
                                cb.release();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            if (!cb.isReleased()) {
                                cb.call(runtime, null);
                                cb.release();
                            }
                        }
                    });
                }
            }

        }
        return null;
    }
}
