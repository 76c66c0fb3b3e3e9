/*
 * Devtools plugin for the "Muise" namespace. onConnect saves the log switch and forces logging on,
 * registers itself as the devtool listener and connects the agent. It also disables template
 * caching and md5 checks and enables network reporting. onDisconnect restores the log switch and
 * undoes the registrations. Incoming messages are shown as a toast or handed to MUSDevtoolAgent,
 * and outgoing ones go out through the plugin's server.
 */
package com.taobao.android.muise_sdk.devtool;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSMessage;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Map;

public class MuisePlugin extends AbsXSPlugin implements MUSDevtoolHandler {

    /**
     * Log switch state from before the connection; onConnect saves it before forcing logging on,
     * and onDisconnect restores it.
     */
    private boolean mLogOpen = false;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    @Override
    public XSPluginInfo onCreate(Object info, Map<String, Object> param) {
        return new XSPluginInfo("Muise", null, null);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNotified(String namespace, String filter, Map<String, Object> param) {

    }

    @Override
    public void onConnect() {
        mLogOpen = MUSLog.isOpen();
        MUSLog.setOpen(true);

        MUSLog.sPerfLog = true;

        MUSDevtoolPlugin.LISTENER = this;
        MUSDevtoolAgent.connect();

        MUSTemplateManager.getInstance().setForceDownload(true);
        MUSTemplateManager.getInstance().setSkipCheckMd5(true);
        MUSLog.makeToast("Muise Debug模式关闭缓存和md5校验");

        XSNetworkDevTool.onConnected(this);
    }

    @Override
    public void onMessage(XSMessage xsMessage) {
        String method = xsMessage.getMethod();
        // Base.toast is handled here using its msg param; every other registered method goes to
        // the agent's router.
        if ("Base.toast".equals(method)) {
            MUSLog.makeToast(xsMessage.getParams().getString("msg"));
        } else {
            MUSDevtoolAgent.onMessage(method, xsMessage.getParams());
        }
    }

    @Override
    public void onDisconnect() {
        MUSLog.setOpen(mLogOpen);
        MUSDevtoolAgent.disconnect();
        // Cleared only after the agent disconnects, so messages sent while disconnecting still
        // reach this plugin.
        MUSDevtoolPlugin.LISTENER = null;

        XSNetworkDevTool.onDisconnect();
    }

    @Override
    public String[] registerMethod() {
        // "Muise.debug.*" covers every method the agent recognises by the "Muise.debug." prefix.
        return new String[]{
                "Muise.debug.*",
                "Muise.dumpAllInstance",
                "Muise.dumpCallback",
                "Base.toast",
                "Muise.setupGlobalConfig",
                "Muise.setTemplateReplace",
                "Muise.showAllTemplateReplace",
                "Muise.clearAllTemplateReplace",
        };
    }

    @Override
    public int getStickyMsgCacheSize() {
        return 0;
    }

    @Override
    public boolean isMainThread() {
        return false;
    }


    @Override
    @AnyThread
    public void handleDebugMessage(final String method, String msg) {
        // msg must be the text of a JSON object; a parse failure propagates to the caller, such as
        // executeSendMessage, which catches it.
        getServer().sendMsg(method, JSONObject.parseObject(msg));
    }

    @Override
    public boolean isConnected() {
        return getServer().isConnected();
    }
}
