/*
 * Owns the one debug-server WebSocket and frames traffic as JSON objects with type and msgId. Ids
 * come from one counter. A callback waits in mCallbacks until a reply with its msgId arrives, and
 * sticky messages sent while offline wait in a pool until onConnect. Incoming text is parsed in
 * onServerMsg and routed to XSDebugImpl. State is guarded by this object's monitor, and mConnected
 * is volatile for the unlocked checks.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.LinkedList;

class XSConnectManager {

    /**
     * Sticky messages queued while offline are sent on connect.
     */
    private LinkedList<String> mStickyMsgPool = new LinkedList<>();
    /**
     * Maps msgId to a pair of plugin id and callback; an entry whose reply never arrives is never
     * removed.
     */
    private SparseArray<Pair<Integer, XSMsgCallback>> mCallbacks = new SparseArray<>();

    /**
     * Post-incremented, so the first message gets id 0.
     */
    private int mMsgId = 0;

    private volatile boolean mConnected;

    private final XSDebugImpl mXSDebug;
    private final Application mContext;
    /**
     * Set from run until onDisconnect or disconnectAll; while it is non-null, even before the
     * socket opens, run refuses a second connection.
     */
    private XSConnect mCurrentConnect;

    private static final boolean VERBOSE = false;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public XSConnectManager(XSDebugImpl xsDebugImpl, Application application) {
        this.mXSDebug = xsDebugImpl;
        this.mContext = application;
    }

    /**
     * connect.run() is called outside the lock so it does not hold the monitor that onConnect,
     * onServerMsg and onDisconnect need.
     */
    public void run(String url) {
        // 确保只连接一次
        XSConnect connect;
        synchronized (this) {
            if (isConnect() || mCurrentConnect != null) {
                Log.e(XSDebugger.LOG_TAG, "Duplicated connection");
                return;
            }
            try {
                mCurrentConnect = new XSConnect(url, this);
                connect = mCurrentConnect;
            } catch (Exception e) {
                MUSLog.makeToast("Debugger连接失败, server可能不可用");
                Log.e(XSDebugger.LOG_TAG, "Create debug connection error", e);
                return;
            }
        }
        // The connection is kept in a local, so a concurrent disconnect cannot leave it null here.
        connect.run();
    }

    public boolean isConnect() {
        return mConnected;
    }

    /**
     * The unlocked check skips building JSON when offline. The second check is needed because a
     * disconnect in between sets mCurrentConnect to null.
     */
    public void replyMsg(int msgId, JSONObject result) {
        if (!isConnect()) {
            Log.w(XSDebugger.LOG_TAG, "Can't replyMsg, not connected");
            return;
        }
        JSONObject msg = new JSONObject();
        msg.put("type", "reply");
        msg.put("msgId", msgId);
        msg.put("result", result);
        String raw = msg.toJSONString();
        synchronized (this) {
            if (!isConnect()) {
                Log.w(XSDebugger.LOG_TAG, "Can't replyMsg, not connected");
                return;
            }
            mCurrentConnect.send(raw);
        }
    }


    @AnyThread
    public void registerPlugin(XSPluginInfo pluginInfo) {

    }

    @AnyThread
    public void unregisterPlugin(int pluginId) {

    }

    @AnyThread
    public void sendMsg(XSPluginInfo pluginInfo, String method, JSONObject params) {
        if (!isConnect()) {
            Log.w(XSDebugger.LOG_TAG, "Can't sendMsg, not connected");
            return;
        }
        sendMsgInternal(pluginInfo.getId(), method, params);
    }

    @AnyThread
    public void sendMsgSticky(XSPluginInfo pluginInfo, String method, JSONObject params) {
        // No connection check here: when offline the message is queued and the returned id is
        // discarded.
        sendMsgInternal(pluginInfo.getId(), method, params, true);
    }

    /**
     * The callback is stored only when a message was actually sent while connected; id-to-callback
     * entries are removed when the reply arrives.
     */
    @AnyThread
    public synchronized void sendMsgWithCallback(XSPluginInfo pluginInfo, String method, JSONObject params, XSMsgCallback callback) {
        if (!isConnect()) {
            Log.w(XSDebugger.LOG_TAG, "Can't sendMsgWithCallback, not connected");
            return;
        }
        int msgId = sendMsgInternal(pluginInfo.getId(), method, params);
        // Sending and storing both happen under the same lock that onServerMsg takes, so a reply
        // cannot be handled before its callback is stored.
        mCallbacks.put(msgId, Pair.create(pluginInfo.getId(), callback));
    }

    private int sendMsgInternal(int pluginId, String method, JSONObject params) {
        return sendMsgInternal(pluginId, method, params, false);
    }

    private int sendMsgInternal(int pluginId, String method, JSONObject params, boolean isSticky) {
        return sendRawInternal(pluginId, "message", method, params, isSticky);
    }

    /**
     * When not connected and not sticky, an id is still consumed so callers always get a unique
     * id. A sticky message is queued when offline and sent on connect.
     */
    @AnyThread
    private int sendRawInternal(int pluginId, String type, @Nullable String method, @Nullable JSONObject params, boolean isSticky) {
        if (!isConnect() && !isSticky) {
            Log.d(XSDebugger.LOG_TAG, "Can't send msg not sticky while not connected:" + method);
            return makeMsgId();
        }
        // Example: pluginId 3, method ping, no params and id 7 give type message, msgId 7,
        // pluginId 3 and method ping, with no params key.
        int msgId = makeMsgId();
        JSONObject msg = new JSONObject();
        msg.put("type", type);
        msg.put("msgId", msgId);
        msg.put("pluginId", pluginId);
        if (method != null) {
            msg.put("method", method);
        }
        if (params != null) {
            msg.put("params", params);
        }
        String raw = msg.toJSONString();
        // Rechecked under the lock because the state may have changed since the check above; an
        // offline non-sticky message that reaches here is dropped.
        synchronized (this) {
            if (isConnect()) {
                mCurrentConnect.send(raw);
            } else if (isSticky) {
                mStickyMsgPool.add(raw);
            }
        }
        return msgId;
    }

    @AnyThread
    private synchronized int makeMsgId() {
        return mMsgId++;
    }

    /**
     * The flag is set and the pool flushed in queue order, all under the lock. A concurrent sticky
     * send is therefore either queued before the flush or sent directly after it.
     */
    synchronized void onConnect() {
        this.mConnected = true;
        this.mXSDebug.onConnect();
        for (String msg : this.mStickyMsgPool) {
            mCurrentConnect.send(msg);
        }
        this.mStickyMsgPool.clear();
    }

    /**
     * Clearing mCurrentConnect lets run connect again; the pool and pending callbacks are kept.
     */
    synchronized void onDisconnect() {
        this.mConnected = false;
        this.mXSDebug.onDisconnect();

        this.mCurrentConnect = null;
    }

    /**
     * A message takes its msgId from inside params, defaulting to 0, and missing params become an
     * empty object. A reply needs a top-level msgId; if it is absent, unboxing throws and the
     * catch only logs it. Unknown or missing types are logged and ignored.
     */
    synchronized void onServerMsg(@NonNull String message) {
        try {
            JSONObject msg = JSON.parseObject(message);
            String type = msg.getString("type");
            int messageId;
            switch (type == null ? "" : type) {
                case "message":
                    String method = msg.getString("method");
                    JSONObject params = msg.getJSONObject("params");
                    if (params == null) {
                        params = new JSONObject();
                    }
                    Integer msgId = params.getInteger("msgId");
                    messageId = msgId != null ? msgId : 0;
                    this.mXSDebug.onServerMessage(messageId, method, params);
                    break;
                case "reply":
                    messageId = msg.getInteger("msgId");
                    JSONObject result = msg.getJSONObject("result");
                    Pair<Integer, XSMsgCallback> callback = this.mCallbacks.get(messageId);
                    // Removed before the null check, so each id is answered at most once.
                    this.mCallbacks.remove(messageId);
                    if (callback == null) {
                        Log.e(XSDebugger.LOG_TAG, "Server msg replied, no callback found: " + message);
                        return;
                    }
                    this.mXSDebug.onReply((int) callback.first, callback.second, result);
                    break;
                default:
                    Log.e(XSDebugger.LOG_TAG, "Server msg type not supported:" + message);
                    return;
            }
        } catch (Exception e) {
            Log.e(XSDebugger.LOG_TAG, "Parse msg error", e);
        }
    }

    /**
     * Clears state at once; onDisconnect may still run later from the socket's close callback.
     */
    public synchronized void disconnectAll() {
        if (mCurrentConnect != null) {
            mCurrentConnect.close();
            mCurrentConnect = null;
            mConnected = false;
        }
    }
}
