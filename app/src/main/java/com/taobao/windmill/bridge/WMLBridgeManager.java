/*
 * Singleton that links native code with a JS runtime behind IWMLBridge. Native-to-JS calls
 * (framework init, context creation, script execution, messages serialized with fastjson) go
 * straight to mBridgeImpl on the caller's thread. dispatchMessage and postMessage are posted to a
 * dedicated WMLThread handler and passed on to the JsCallNativeBridge; dispatchMessageSync runs on
 * the caller's thread instead. The bridge is chosen at construction from the static
 * sRemoteDebugMode and isWeexSDKInit flags, so those must be set before the first getInstance;
 * restart runs the selection again.
 */
package com.taobao.windmill.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 接收js发来的消息， 并把消息转交给上层
 */

public class WMLBridgeManager implements Handler.Callback {
    private static final String TAG = "WRuntime-WMLBridgeManager";
    private WMLThread mWMLBridgeThread;
    private Handler mWMLBridgeHandler;
    private Object mDebugServerProxy;
    private IWMLBridge mBridgeImpl;
    private JsCallNativeBridge mJsCallNativeBridge;
    /**
     * Passed unchanged to destroyAppContext; it stays 0 unless setAutoGC is called.
     */
    private int mAutoGC;

    private static WMLBridgeManager sInstance;
    private static Class clazz_debugProxy = null;
    //是否使用remote debug,默认为false
    public static boolean sRemoteDebugMode = false;
    public static boolean isWeexSDKInit = false;

    static {
        Dog.watch(426, "com.taobao.android:windmill_basic");
    }

    /**
     * Bridge selection runs before the thread exists and reads the static flags as they are at
     * this moment.
     */
    private WMLBridgeManager() {
        initWMLBridge(sRemoteDebugMode, isWeexSDKInit);
        mWMLBridgeThread = new WMLThread("WMLBridgeThread");
        mWMLBridgeHandler = mWMLBridgeThread.getHandler();
    }

    /**
     * Double-checked locking, so only one instance is built even when threads race on the first
     * call.
     */
    public static WMLBridgeManager getInstance() {
        if (null == sInstance) {
            synchronized (WMLBridgeManager.class) {
                if (null == sInstance) {
                    sInstance = new WMLBridgeManager();
                }
            }
        }
        return sInstance;
    }


    public void setAutoGC(int autoGC) {
        mAutoGC = autoGC;
    }


    /**
     * 设置WMLBridge实现类, 如果不手动调用这个接口, 则WMLBridgeManager会使用默认的实现
     * 该方法应该在使用WMLBridgeManager前调用
     *
     * @param bridge
     */
    public void setWMLBridge(IWMLBridge bridge) {
        // A bridge set here survives restart(false), because initWMLBridge only creates a default
        // when mBridgeImpl is null.
        this.mBridgeImpl = bridge;
    }


    /**
     * In debug mode the DevTools proxy class is loaded by reflection and its getWMLBridge result
     * becomes the bridge. Any failure, such as the class being absent, is swallowed and leaves
     * mBridgeImpl unchanged.
     */
    private void initWMLBridge(boolean useDebugController, boolean weexSDKInit) {
        if (useDebugController) {
            try {
                if (clazz_debugProxy == null) {
                    clazz_debugProxy = Class.forName("com.taobao.weex.devtools.debug.DebugServerProxy");
                }
                if (clazz_debugProxy != null) {
                    Method method = clazz_debugProxy.getMethod("getWMLBridge");
                    if (null != method) {
                        mBridgeImpl = (IWMLBridge) method.invoke(mDebugServerProxy);
                    }
                }
            } catch(Throwable t) {
            }
        } else {
            if (mBridgeImpl == null) {
                mBridgeImpl = new DefaultWMLBridge(weexSDKInit);
            }
        }
    }

    /**
     * Updates the global debug flag and reruns selection; switching back to false keeps any bridge
     * already present instead of building a new default.
     */
    public void restart(boolean debug, Context context){
        sRemoteDebugMode = debug;
        initWMLBridge(sRemoteDebugMode,isWeexSDKInit);
    }

    public void setJsCallNativeBridge(JsCallNativeBridge bridge) {
        mJsCallNativeBridge = bridge;
    }

    public boolean canRunCurrentApp(String launchId) {
        if (mBridgeImpl != null) {
            return mBridgeImpl.canRunCurrentApp(launchId);
        }
        return false;
    }

    public void initAppFramework(String appId, String launchId, String bid, Map<String, Object> spaces, ExecuteCallback callback) {
        mBridgeImpl.initAppFramework(appId, launchId, bid, spaces, callback);
    }

    public void createContext(String appId, String componentId, Map<String, Object> spaces, ExecuteCallback callback) {
        mBridgeImpl.createAppContext(appId, componentId, spaces, callback);
    }

    public String execJsOnAppWithResult(String appId, String js, Map<String, Object> spaces) {
        // Result bytes are decoded with the platform default charset; any exception is printed and
        // null is returned.
        final String[] ret = new String[]{null};
        try {
            byte[] result = mBridgeImpl.execJsOnAppWithResult(appId, js, spaces, null);
            if (result != null) {
                ret[0] = new String(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret[0];
    }


    public void destroyAppContext(String appId) {
        // Measures and logs how long the bridge takes to tear down the app context.
        long s = System.currentTimeMillis();
        mBridgeImpl.destroyAppContext(appId, null, mAutoGC);
        Log.e(TAG, "destroyAppContextByInternal time:" + (System.currentTimeMillis() - s));
    }

    /**
     * native call js message
     *
     * @param appId
     * @param componentId
     * @param data
     */
    public void receiveMessage(String appId, String componentId, Map<String, Object> data) {
        Log.e(TAG, "WMLBridgeManager receiveMessage in " + data.toString());
        // Calls the JS-side function "__receive_message__" with the map serialized as JSON.
        callJs(appId, componentId, "__receive_message__", data);
    }

    /**
     * native call js message
     *
     * @param appId
     * @param message
     */
    public void onMessage(String appId, String componentId, Object message) {
        // Falls back to "{}" if serialization throws. DisableCircularReferenceDetect writes
        // repeated objects in full instead of as "$ref" references.
        String msg = "{}";
        try {
            msg = JSON.toJSONString(message, SerializerFeature.DisableCircularReferenceDetect);
        } catch (Exception e) {
        }
        Log.e(TAG, "WMLBridgeManager onMessage we get : " + msg);
        mBridgeImpl.execJsOnApp(appId, componentId, "onmessage", msg, null);
    }

    private void callJs(String appId, String componentId, String funcName, Map<String, Object> data) {
        Log.e(TAG, "call js: [" + appId + "#" + componentId + "] [" + funcName + "] with data " + data.toString());
        String msg = "{}";
        try {
            msg = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
        } catch (Exception e) {

        }
        mBridgeImpl.execJsOnApp(appId, componentId, funcName, msg, null);
    }

    public void dispatchMessage(final String appId, final String clientId, final String params, final String callbackId) {
        // Posting returns control to the caller at once. If no JsCallNativeBridge is set when the
        // task runs, the message is dropped without a log.
        mWMLBridgeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mJsCallNativeBridge) {
                    mJsCallNativeBridge.dispatchMessage(appId, clientId, params, callbackId);
                    Log.d(TAG, "dispatchMessage: [" + appId + "#" + clientId + "] params: " + params + ", callback: " + callbackId);
                }
            }
        });
    }

    public byte[] dispatchMessageSync(final String appId, final String clientId, final String params) {
        // Unlike dispatchMessage, this runs on the caller's thread and passes a null callbackId.
        // Only a Map result produces bytes: a result {"a":1} becomes
        // {"action":"CALLBACK","result":{"a":1}} in UTF-8. Any other result gives null.
        Object object = mJsCallNativeBridge.dispatchMessage(appId, clientId, params, null);
        if(object instanceof Map) {
            JSONObject message = new JSONObject();
            message.put("action", "CALLBACK");
            message.put("result", object);
            return message.toJSONString().getBytes(Charset.forName("UTF-8"));
        } else
            return null;
    }

    public void postMessage(final String appId, final String data) {
        mWMLBridgeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mJsCallNativeBridge) {
                    mJsCallNativeBridge.postMessage(appId, data);
                    Log.d(TAG, "postMessage: [" + appId + "] data: " + data);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message to the Handler's own handleMessage.
        return false;
    }


    public boolean isBridgeInit() {
        if (mBridgeImpl != null) {
            return mBridgeImpl.isBridgeInit();
        }
        return false;
    }

    public void injectWindmillWorkerJs(long prewarmTime, String vAppId, String vComponentId, String dep, ExecuteCallback callback) {
        Log.e(TAG, "injectWindmillWorkerJs in");
        mBridgeImpl.injectAppFramework(prewarmTime, vAppId, vComponentId, dep, callback);
    }

    public void connectDebugServer(Context context) {
    }
}
