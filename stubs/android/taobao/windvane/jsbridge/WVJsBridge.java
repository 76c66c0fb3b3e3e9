package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

// Stand-in for the WindVane class WVJsBridge: runs a call on the plugin that the page's (or the
// script host's) entry manager holds under the call's object name.
public class WVJsBridge implements Handler.Callback {
    /** Message code of a call to run on the plugin instance the call carries. */
    static final int CALL_METHOD = 0;
    /** startCall codes: the plugin or its method was not found. */
    static final int NO_HANDLER = 2;

    private static final WVJsBridge INSTANCE = new WVJsBridge();

    private volatile boolean enabled = true;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void init() {
        enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void exCallMethod(WVPluginEntryManager entryManager, WVCallMethodContext call,
                             IJsApiFailedCallBack failed, IJsApiSucceedCallBack succeed) {
        WVCallBackContext callback = new WVCallBackContext(call.webview, call.token, call.objectName, call.methodName, succeed, failed);
        if (!enabled) {
            WVResult r = new WVResult(WVResult.FAIL);
            r.addData("msg", "bridge disabled");
            callback.error(r);
            return;
        }
        Object plugin = call.classinstance != null ? call.classinstance
                : entryManager == null ? null : entryManager.getEntry(call.objectName);
        String params = TextUtils.isEmpty(call.params) ? "{}" : call.params;
        if (!(plugin instanceof WVApiPlugin) || !((WVApiPlugin) plugin).execute(call.methodName, params, callback)) {
            callback.error(noHandler(call));
        }
    }

    /** Runs a call message: what 0 with a WVCallMethodContext whose classinstance is the plugin. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != CALL_METHOD || !(msg.obj instanceof WVCallMethodContext)) {
            return false;
        }
        exCallMethod(null, (WVCallMethodContext) msg.obj, null, null);
        return true;
    }

    /** Reports the outcome code of a call that no plugin took to the page that made it. */
    public static void startCall(int code, WVCallMethodContext call) {
        if (code == NO_HANDLER && call != null) {
            new WVCallBackContext(call.webview, call.token, call.objectName, call.methodName).error(noHandler(call));
        }
    }

    private static WVResult noHandler(WVCallMethodContext call) {
        WVResult r = new WVResult("HY_NO_HANDLER");
        r.addData("msg", "no handler for " + call.objectName + "." + call.methodName);
        return r;
    }
}
