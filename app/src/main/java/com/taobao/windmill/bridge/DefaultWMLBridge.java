package com.taobao.windmill.bridge;

import android.util.Log;

import java.util.Map;

/**
 * The default bridge of WMLBridgeManager. Its JS runtime is a native library that this build
 * does not carry, so it reports itself not initialised and runs nothing.
 */
public class DefaultWMLBridge implements IWMLBridge {

    private static final String TAG = "WRuntime-DefaultWMLBridge";
    private final boolean mWeexSDKInit;

    public DefaultWMLBridge(boolean weexSDKInit) {
        mWeexSDKInit = weexSDKInit;
    }

    private void absent(String what) {
        Log.e(TAG, what + ": no windmill JS runtime (native library) in this build, weexSDKInit=" + mWeexSDKInit);
    }

    @Override
    public boolean canRunCurrentApp(String launchId) {
        return false;
    }

    @Override
    public void initAppFramework(String appId, String launchId, String bid, Map<String, Object> spaces, ExecuteCallback callback) {
        absent("initAppFramework " + appId);
    }

    @Override
    public void createAppContext(String appId, String componentId, Map<String, Object> spaces, ExecuteCallback callback) {
        absent("createAppContext " + appId);
    }

    @Override
    public byte[] execJsOnAppWithResult(String appId, String js, Map<String, Object> spaces, ExecuteCallback callback) {
        absent("execJsOnAppWithResult " + appId);
        return null;
    }

    @Override
    public void destroyAppContext(String appId, ExecuteCallback callback, int autoGC) {
        absent("destroyAppContext " + appId);
    }

    @Override
    public void execJsOnApp(String appId, String componentId, String funcName, String msg, ExecuteCallback callback) {
        absent("execJsOnApp " + appId + " " + funcName);
    }

    @Override
    public boolean isBridgeInit() {
        return false;
    }

    @Override
    public void injectAppFramework(long prewarmTime, String appId, String componentId, String dep, ExecuteCallback callback) {
        absent("injectAppFramework " + appId);
    }
}
