// Stand-in for the security client SDK (com.alibaba.security) class BaseSmartAlgoClient: the base of the on-device
// algorithm clients. It holds the client's native wrapper, context, SDK version and live id, the hooks that a client
// fills in (arguments, native wrapper, init, detect, release, names) and the init log and result callbacks that a
// client reports through; here they go to the log, as no caller registers a listener.
package com.alibaba.security.client.smart.core.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.client.smart.core.algo.ClientAlgoResult;

public class BaseSmartAlgoClient<T> {

    private static final String TAG = "BaseSmartAlgoClient";

    /** The outcome of a client's init: 0 is success, anything else a failure with its message. */
    public static class InitResult {
        public int code;
        public String msg;
    }

    protected T mPluginNative;
    protected Context mContext;
    protected String mSdkVersion;
    protected long mCurrentLiveId;
    protected boolean mInit;

    public String algoSubMode() {
        return null;
    }

    public boolean heartbeatTriggerByDetect() {
        return false;
    }

    public void initNativeWrapper() {
    }

    public void genArguments(Bundle config) {
    }

    public boolean needCallbackResult() {
        return false;
    }

    public InitResult doInit() {
        return new InitResult();
    }

    public ClientAlgoResult doDetect(Object... params) {
        return null;
    }

    public void doRelease() {
    }

    public String algoCode() {
        return null;
    }

    public String pluginName() {
        return getClass().getSimpleName();
    }

    protected void trackAlgoInitLog(InitResult result) {
        Log.i(TAG, pluginName() + " init code=" + result.code + " msg=" + result.msg);
    }

    protected void callbackAlgoResult(ClientAlgoResult result) {
        Log.i(TAG, pluginName() + " result " + result);
    }

    protected void callbackHearBeat() {
        Log.i(TAG, pluginName() + " heartbeat");
    }
}
