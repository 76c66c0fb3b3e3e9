/*
 * Runs the PHA tab script in a V8 worker and carries messages both ways. After base setup, initV8
 * publishes the page URL as bundleUrl, executes the script from the assets handler and looks up
 * __jsbridge__.callJS, which callJS later uses to send native messages. Scripts reach native code
 * through __nativeMessageQueue__, which is routed to the tab container API, and through
 * __phaAppData__, whose JSON is delivered to a listener on the main thread. callGlobalFunction
 * builds a call expression from a name and JSON-encoded arguments.
 */
package com.taobao.pha.core.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.Releasable;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.v8.BaseV8Worker;

public class PHAV8Worker extends BaseV8Worker implements IJSEngineInstance {
    
    public interface IPHAAppDataListener {
        /**
         * 获取app的数据
         */
        void onGetData(JSONObject data);
    }

    /**
     * Distinct from the base class's Context field of the same name; it supplies the page URL and
     * is passed to the tab container API.
     */
    private AppContext mContext;
    private V8Object mJSBridge;
    private V8Function mInvokeJS;

    private IPHAAppDataListener mPHAAppDataListener;

    @Override
    protected void initV8(Context context) {
        super.initV8(context);

        // Registered before the tab script runs, so bundleUrl is already a global while the script
        // executes.
        registerBundleUrl(mContext.getPageUrl());

        // tab js初始化使用
        IPHAAssetsHandler handler = PHAGlobal.instance().assetsHandler();
        if (null != handler) {
            String tabjsfm = handler.getPHAJs();
            if (!TextUtils.isEmpty(tabjsfm)) {
                // initV8 runs on the handler's thread, so this executes synchronously and the
                // bridge lookup below sees what the script defined.
                executeVoidScript(tabjsfm);
            }
        }

        try {
            // Any exception here is only printed, which leaves one or both bridge fields null.
            mJSBridge = mV8Runtime.getObject("__jsbridge__");
            mInvokeJS = (V8Function)mJSBridge.getObject("callJS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerJavaMethod() {
        super.registerJavaMethod();
        mV8Runtime.registerJavaMethod(new JavaCallback() {
            @Override
            public Object invoke(final V8Object receiver, final V8Array v8Array) {
                // The arguments are a function name and a parameter, and both are cast as strings.
                String func = (String)v8Array.get(0);
                String param = (String)v8Array.get(1);
                LogUtils.loge("TAB", "PHA Worker call native " + func);
                TabContainerAdapter adapter = PHAGlobal.instance().tabContainerAdapter();
                if (adapter != null && adapter.getApi() != null) {
                    adapter.getApi().call(mContext, PHAV8Worker.this, func, param);
                }
                return null;
            }
        }, "__nativeMessageQueue__");

        mV8Runtime.registerJavaMethod(new JavaCallback() {
            @Override
            public Object invoke(final V8Object receiver, final V8Array v8Array) {
                String data = (String)v8Array.get(0);
                if (!TextUtils.isEmpty(data)) {
                    // The text must parse to a JSON object such as {"a":1}; the result is
                    // delivered on the main thread, and the listener is read only when that task
                    // runs.
                    final JSONObject dataObj = (JSONObject)JSON.parse(data);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != mPHAAppDataListener){
                                mPHAAppDataListener.onGetData(dataObj);
                            }
                        }
                    });

                }

                return null;
            }
        }, "__phaAppData__");
    }

    @Override
    protected void releaseV8Objects() {
        super.releaseV8Objects();
        if (null != mInvokeJS) {
            mInvokeJS.release();
        }

        if (null != mJSBridge) {
            mJSBridge.release();
        }
    }

    /**
     * The call is always posted, even from the handler's thread, so delivery is asynchronous; a
     * JSONObject is sent as its JSON text and other values are sent as they are.
     */
    public void callJS(final Object msg) {
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                V8Array args = new V8Array(mV8Runtime);
                if (msg instanceof JSONObject) {
                    args.push(((JSONObject)msg).toJSONString());
                } else {
                    args.push(msg);
                }
                try {
                    // Failures, including a bridge function that was never found, are printed; a
                    // releasable return value is released right after the call, and the argument
                    // array is released in every case.
                    Object ret = mInvokeJS.call(mJSBridge, args);
                    if (ret instanceof Releasable) {
                        ((Releasable)ret).release();
                    }
                    mV8Runtime.pumpMessageLoop(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    args.release();
                }
            }
        });
    }

    /**
     * Calls a global function, given by its dotted name, with the arguments as JSON values.
     */
    @Override
    public void callGlobalFunction(String name, ArrayList<Object> args) {
        // For the name app.emit with arguments "ready" and 2, the script is app.emit("ready",2);
        // null or empty arguments give app.emit().
        StringBuilder script = new StringBuilder(name).append('(');
        if (args != null) {
            for (int i = 0; i < args.size(); i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(JSON.toJSONString(args.get(i)));
            }
        }
        executeVoidScript(script.append(')').toString());
    }

    protected PHAV8Worker() {
        super(null);
    }
}
