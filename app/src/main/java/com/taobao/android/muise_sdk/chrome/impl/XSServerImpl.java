/*
 * Gives one plugin its send side over the shared debugger connection. Each send method queues the
 * matching XSConnectManager call on XSDebugImpl's background thread with the plugin's info, so
 * plugins may send from any thread and sends go out in call order. isConnected asks the manager
 * directly rather than reading XSDebugImpl's connected flag.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSServer;
import com.taobao.android.muise_sdk.util.RunnableEx;

public class XSServerImpl implements XSServer {
    private final XSDebugImpl mXsDebug;
    private final AbsXSPlugin mPlugin;
    private final XSConnectManager mConnectManager;
    private final int mCacheSize;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    /**
     * Package-private; makePlugin builds one per plugin right after the plugin's create call, and
     * the sticky cache size is read once here.
     */
    XSServerImpl(XSDebugImpl xsDebugImpl, AbsXSPlugin plugin, XSConnectManager connectManager) {
        mXsDebug = xsDebugImpl;
        mPlugin = plugin;
        mConnectManager = connectManager;
        mCacheSize = plugin.getStickyMsgCacheSize();
    }

    /**
     * 是否连接到服务器
     */
    @Override
    public boolean isConnected() {
        return mConnectManager.isConnect();
    }

    /**
     * 发送单个消息
     *
     * @param method 消息方法
     * @param params 参数
     */
    @Override
    public void sendMsg(
            final String method,
            final JSONObject params) {
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                // getInfo is read when the task runs on the background thread, not when sendMsg is
                // called.
                mConnectManager.sendMsg(mPlugin.getInfo(), method, params);
            }
        });
    }

    /**
     * 发送单个sticky消息
     *
     * @param method 消息方法
     * @param params 参数
     */
    @Override
    public void sendMsgSticky(
            final String method,
            final JSONObject params) {
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                // Same queuing as sendMsg, through the manager's sticky variant.
                mConnectManager.sendMsgSticky(mPlugin.getInfo(), method, params);
            }
        });
    }

    /**
     * 发送单个消息，带回调
     *
     * @param method   消息方法
     * @param params   参数
     * @param callback 返回结果回调
     */
    @Override
    public void sendMsgWithCallback(
            final String method,
            final JSONObject params,
            final XSMsgCallback callback) {
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                // The callback is passed through to the manager together with the plugin's info.
                mConnectManager.sendMsgWithCallback(mPlugin.getInfo(), method, params, callback);
            }
        });
    }
}
