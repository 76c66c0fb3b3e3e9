/*
 * Coordinates debug plugins and one debugger WebSocket connection. requirePlugin builds plugins
 * from classes in XSDebugRegistry and indexes each one three ways: by scope and name, by numeric
 * id, and by the method names it handles. Plugins are released by name or by whole scope. connect
 * reads a scanned URL and either opens the socket at once or first asks a debug server over HTTP
 * for the socket address; the socket then runs on its own thread inside XSConnectManager. The
 * public on* methods take connection events and route them to plugins on the main thread or the
 * "xs-debug" background thread, as each plugin's isMainThread chooses, while every call into the
 * connection manager goes through the background thread. init must run before plugins are created
 * or a connection is made, because it creates the manager that each plugin's server wraps.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.chrome.XSMessage;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 主要逻辑, 连接调度
 */
public class XSDebugImpl implements XSDebugger.XSDebuggerInterface {
    private static final String LOG_TAG = "XSDebugger";
    private Application mContext;
    /** 各种插件Map */
    private Map<Object, Map<String, Pair<XSPluginInfo, AbsXSPlugin>>> mPluginMap;
    /**
     * Id to plugin for every live plugin; onConnect and onDisconnect iterate it, and onReply uses
     * it to drop replies meant for released plugins.
     */
    private SparseArray<AbsXSPlugin> mIdPluginMap;
    /**
     * Method name to the plugins that listed it in registerMethod; releasing a plugin empties
     * lists but never removes keys.
     */
    private HashMap<String, List<AbsXSPlugin>> mMethodPluginMap;

    /** websocket连接管理 */
    private XSConnectManager mConnectManager;

    /** 自定义插件分配id用 */
    private int mPluginId = 0;
    /**
     * While false, require and release skip the register/unregister calls, and onConnect registers
     * every plugin in mIdPluginMap once the link comes up.
     */
    private volatile boolean mConnected = false;

    /**
     * Non-null while a socket thread runs; connect and rawConnect refuse a second link until the
     * thread clears it when mConnectManager.run returns.
     */
    private volatile Thread mWebSocketThread;

    /** DX Debug 模式 */
    private HashMap<String, String> mDxDefPageMap = new HashMap<>();
    private HashMap<String, byte[]> mDxOriginalMap = new HashMap<>();

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public XSDebugImpl() {
        mPluginMap = new HashMap<>();
        mIdPluginMap = new SparseArray<>();
        mMethodPluginMap = new HashMap<>();

        // The latch is counted down in onLooperPrepared, so the await below bounds the wait for
        // the background looper to one second.
        CountDownLatch latch = new CountDownLatch(1);
        mBgThread = new HandlerThread("xs-debug") {
            @Override
            protected void onLooperPrepared() {
                latch.countDown();
            }
        };
        mBgThread.start();
        mMainHandler = new Handler(Looper.getMainLooper());
        try {
            if (latch.await(1, TimeUnit.SECONDS)) {
                mBgHandler = new Handler(mBgThread.getLooper());
            } else {
                // On timeout or interrupt the constructor throws, so no instance exists without
                // both handlers.
                throw new IllegalStateException("XSDebugger Prepare thread err");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Single background thread: connection-manager calls posted here run one at a time, in posting
     * order.
     */
    private final HandlerThread mBgThread;
    private final Handler mMainHandler;
    private final Handler mBgHandler;

    /**
     * 在插件对应的线程池中执行.
     *
     * @param plugin 指定的插件
     * @param runnable 执行的内容
     */
    public void runForPlugin(AbsXSPlugin plugin, RunnableEx runnable) {
        runnable.setTag(plugin.getInfo().getPluginName() + ":" + plugin.getInfo().getScopeInfo());
        if (plugin.isMainThread()) {
            runInMain(runnable);
        } else {
            runInBg(runnable);
        }
    }

    /**
     * Runs inline when already on the main thread, so the work is done when this returns;
     * otherwise it is queued behind earlier main-thread posts.
     */
    public void runInMain(RunnableEx runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Same pattern as runInMain for the background looper: inline on that thread, posted from
     * anywhere else.
     */
    public void runInBg(RunnableEx runnable) {
        if (Looper.myLooper() != mBgThread.getLooper()) {
            mBgHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public synchronized void init(Application context) {
        mContext = context;
        mConnectManager = new XSConnectManager(this, mContext);
    }

    /**
     * 请求不同作用域中的插件.
     *
     * @param pluginName 插件名字
     * @param scope 插件作用范围
     * @param options 其他option
     */
    @Override
    public synchronized void requirePlugin(String pluginName, Object scope, Map<String, Object> options) {
        Class<? extends AbsXSPlugin> clazz = XSDebugRegistry.getPluginClass(pluginName);
        // step 1: 判定插件是否已经注册过
        if (clazz == null) {
            Log.e(LOG_TAG, String.format("Plugin '%s' not registered", pluginName));
            return;
        }

        // step 2: 判定插件是否已经创建
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> map = mPluginMap.get(scope);
        if (map == null) {
            map = new HashMap<>();
            mPluginMap.put(scope, map);
        }
        if (map.get(pluginName) != null) {
            Log.w(LOG_TAG, String.format("Plugin '%s' is already create under scope: %s", pluginName, scope));
            return;
        }

        // step 3: 构建插件，并通知连接
        final Pair<XSPluginInfo, AbsXSPlugin> finalPair = makePlugin(pluginName, scope, options);
        // makePlugin returns null when construction fails; the inner map created above then stays
        // in mPluginMap empty.
        if (finalPair == null) {
            return;
        }
        // 注册Info到Map
        map.put(pluginName, finalPair);
        mIdPluginMap.put(finalPair.first.getId(), finalPair.second);
        // 添加method
        String[] methods = finalPair.second.registerMethod();
        // A plugin returning null here receives no server messages, only connect, disconnect and
        // notify calls.
        if (methods != null) {
            for (String method: methods) {
                List<AbsXSPlugin> collection = mMethodPluginMap.get(method);
                if (collection == null) {
                    collection = new LinkedList<>();
                    mMethodPluginMap.put(method, collection);
                }
                collection.add(finalPair.second);
            }
        }
        // 注册连接, 如果还没连接, onConnect时连续发出
        if (mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.registerPlugin(finalPair.first);
                }
            });
        }
    }

    /**
     * 释放作用域中的指定插件
     *
     * @param pluginName 插件名字
     * @param scope 插件作用范围
     */
    @Override
    public synchronized void releasePlugin(String pluginName, Object scope) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> maps = mPluginMap.get(scope);
        if (maps == null) {
            return;
        }
        Pair<XSPluginInfo, AbsXSPlugin> pair = maps.remove(pluginName);
        if (pair == null) {
            return;
        }
        final AbsXSPlugin plugin = pair.second;
        // 解绑插件id
        mIdPluginMap.remove(pair.first.getId());
        // 清空解绑对应method
        for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
            List<AbsXSPlugin> collection = entry.getValue();
            if (collection != null) {
                collection.remove(plugin);
            }
        }
        // 通知销毁插件
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                plugin.destroy();
            }
        });
        // 通知连接解绑插件
        if (mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.unregisterPlugin(plugin.getInfo().getId());
                }
            });
        }
    }

    /**
     * 通知作用域中的指定插件
     */
    @Override
    public synchronized void notifyPlugin(String pluginName, Object scope, final String type, final String msg, final Map<String, Object> options) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> maps = mPluginMap.get(scope);
        if (maps == null) {
            return;
        }
        Pair<XSPluginInfo, AbsXSPlugin> pair = maps.get(pluginName);
        if (pair == null) {
            return;
        }

        final AbsXSPlugin plugin = pair.second;
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                plugin.notified(type, msg, options);
            }
        });
    }

    /**
     * 在某个作用范围内销毁所有插件
     */
    @Override
    public synchronized void releasePlugin(Object scope) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> map = mPluginMap.remove(scope);
        if (map == null) {
            return;
        }

        for (final Pair<XSPluginInfo, AbsXSPlugin> pair: map.values()) {
            // 解绑插件id
            mIdPluginMap.remove(pair.first.getId());
            // 清空解绑对应method
            for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
                List<AbsXSPlugin> collection = entry.getValue();
                if (collection!= null) {
                    collection.remove(pair.second);
                }
            }
            runForPlugin(pair.second, new RunnableEx() {
                @Override
                public void safeRun() {
                    pair.second.destroy();
                }
            });
            // 通知连接解绑插件
            if (mConnected) {
                runInBg(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        mConnectManager.unregisterPlugin(pair.first.getId());
                    }
                });
            }
        }
    }

    /**
     * 请求Debugger的WebSocket连接.
     *
     * @param url 链接地址
     * @return 指令是否被处理
     */
    @Override
    public synchronized boolean connect(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
            // Chrome协议的Debug
            if (MUSEnvironment.isDebuggable() && "ws".equals(uri.getScheme())) {
                rawConnect(url);
                return true;
            }
            // Accepted paths: "/xsdebugger_connect" on its own, or "/inspect_breakpt_connect" when
            // the URL text contains "server_url". A URL without a path makes getPath return null,
            // and the catch below turns that into false.
            if (!(uri.getPath().startsWith("/xsdebugger_connect") ||
                    uri.getPath().startsWith("/inspect_breakpt_connect")
                            && uri.toString().contains("server_url"))) {
                return false;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Url err", e);
            return false;
        }
        String serverUrl = uri.getQueryParameter("server_url");
        if (TextUtils.isEmpty(serverUrl)) {
            MUSLog.makeToast("Debugger扫码 server_url为空");
            return true;
        }

        // Checked here before any HTTP work; rawConnect checks again, because the lookup below
        // finishes asynchronously.
        if (mWebSocketThread != null) {
            Log.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
            return true;
        }

        // 通过Debug server获取WebSocket地址
        if (uri.getPath().startsWith("/xsdebugger_connect")) {
            // 这里连接提供XSDebugger Server的地址
            MUSRequest musRequest = new MUSRequest();
            musRequest.url = serverUrl;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(
                    musRequest,
                    new IMUSHttpAdapter.HttpRequestListener() {
                        @Override
                        public void onHttpStart() {

                        }

                        @Override
                        public void onHeadersReceived(int statusCode,
                                                      Map<String, List<String>> headers) {

                        }

                        @Override
                        public void onHttpFinish(final MUSResponse response) {
                            runInMain(new RunnableEx() {
                                @Override
                                public void safeRun() throws Exception {
                                    // statusCode is compared as the string "200"; any other value
                                    // only shows a toast.
                                    if ("200".equals(response.statusCode)) {
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(new String(
                                                    response.originalData
                                            ));
                                            String serverId = jsonObject.getString("id");
                                            requestConfigServer(serverId);
                                        } catch (Exception e) {
                                            Log.e(LOG_TAG, "server数据错误", e);
                                            MUSLog.makeToast("请求Debug server数据错误");
                                        }
                                    } else {
                                        MUSLog.makeToast("请求Debug server错误: " + response.statusCode);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onHttpResponseProgress(int loadedBytes) {

                        }

                        @Override
                        public void onHttpUploadProgress(int uploadProgress) {

                        }
                    }
            );
        } else {
            // Inspect里的Debug
            String debugUrl = Uri.parse(url).getQueryParameter("server_url");
            rawConnect(debugUrl);
        }
        return true;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Builds the config lookup URL with the server id as the "key" query parameter, fetches it,
     * and passes the JSON "data" field to rawConnect on the main thread. An empty id, empty data,
     * a non-200 status or bad JSON only shows a toast.
     */
    private void requestConfigServer(String serverId) {
        if (TextUtils.isEmpty(serverId)) {
            MUSLog.makeToast("请求Debug server id为空");
            return;
        }

        String onePieceUrl = Uri.parse("https://debug-config.example/open/api/get")
                .buildUpon()
                .appendQueryParameter("key", serverId)
                .build().toString();

        MUSRequest musRequest = new MUSRequest();
        musRequest.url = onePieceUrl;
        MUSDKManager.getInstance().getHttpAdapter().sendRequest(
                musRequest,
                new IMUSHttpAdapter.HttpRequestListener() {
                    @Override
                    public void onHttpStart() {

                    }

                    @Override
                    public void onHeadersReceived(int statusCode,
                                                  Map<String, List<String>> headers) {

                    }

                    @Override
                    public void onHttpFinish(final MUSResponse response) {
                        runInMain(new RunnableEx() {
                            @Override
                            public void safeRun() throws Exception {
                                if ("200".equals(response.statusCode)) {
                                    try {
                                        JSONObject jsonObject = JSON.parseObject(new String(
                                                response.originalData
                                        ));
                                        String configUrl = jsonObject.getString("data");
                                        if (TextUtils.isEmpty(configUrl)) {
                                            MUSLog.makeToast("请求Debug config server没有websocket地址, 请重试");
                                            return;
                                        }
                                        Uri.parse(configUrl);
                                        rawConnect(configUrl);
                                    } catch (Exception e) {
                                        Log.e(LOG_TAG, "config server数据错误", e);
                                        MUSLog.makeToast("请求Debug config server数据错误");
                                    }
                                } else {
                                    MUSLog.makeToast("请求Debug config server错误: " + response.statusCode);
                                }
                            }
                        });
                    }

                    @Override
                    public void onHttpResponseProgress(int loadedBytes) {

                    }

                    @Override
                    public void onHttpUploadProgress(int uploadProgress) {

                    }
                }
        );
    }

    /**
     * The new thread blocks in mConnectManager.run for the whole connection; clearing the field
     * after it returns lets the next connect start a link.
     */
    private void rawConnect(final String url) {
        if (mWebSocketThread != null) {
            Log.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
            return;
        }
        mWebSocketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mConnectManager.run(url);
                Log.e(LOG_TAG, "WebSocket conn closed");
                mWebSocketThread = null;
            }
        }, "xs-debug-ws");
        mWebSocketThread.start();
    }

    @Override
    public synchronized void disconnect() {
        runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.disconnectAll();
            }
        });
    }

    @Override
    public HashMap<String, String> getDefTemplateMap() {
        return mDxDefPageMap;
    }

    @Override
    public void setDefTemplateMap(String pageName, String template) {
        mDxDefPageMap.put(pageName, template);
    }

    @Override
    public boolean isDefTemplateDebug() {
        return mDxDefPageMap.size() > 0;
    }

    @Override
    public HashMap<String, byte[]> getDxOriginalMap() {
        return mDxOriginalMap;
    }

    @Override
    public void setDxOriginalMap(String key, byte[] value) {
        mDxOriginalMap.put(key, value);
    }

    /**
     * The class must be instantiable through newInstance. Any Throwable from construction, create
     * or setServer is logged and yields null, and the id counter advances only after all of these
     * succeed. The id and type name are stamped on the info object that create returned.
     */
    private Pair<XSPluginInfo, AbsXSPlugin> makePlugin(String pluginName,
                                                       Object scope,
                                                       final Map<String, Object> options) {
        final Class<? extends AbsXSPlugin> clazz = XSDebugRegistry.getPluginClass(pluginName);
        if (clazz == null) {
            Log.w(LOG_TAG, String.format("Plugin '%s' is not registered", pluginName));
            return null;
        }
        final AbsXSPlugin plugin;
        XSPluginInfo pluginInfo;
        try {
            plugin = clazz.newInstance();
            // 调用插件自己的创建过程
            pluginInfo = plugin.create(scope, options);
            // 注册服务器, 插件与服务器互通
            plugin.setServer(new XSServerImpl(XSDebugImpl.this, plugin, mConnectManager));
            pluginInfo.setId(mPluginId++);
            pluginInfo.setTypeName(pluginName);
            return Pair.create(pluginInfo, plugin);
        } catch (Throwable e) {
            Log.e(LOG_TAG, String.format("Plugin '%s' construct exception", pluginName), e);
            return null;
        }
    }

    /**
     * Registrations are queued first, then dispatchConnect for each plugin. Background plugins
     * therefore see their registration run before their connect callback. A main-thread plugin
     * called from the main thread gets dispatchConnect inline, which can be before its
     * registration runs.
     */
    public synchronized void onConnect() {
        mConnected = true;
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.registerPlugin(plugin.getInfo());
                }
            });
        }
        // 连接通知
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchConnect();
                }
            });
        }
    }

    /**
     * Clears the flag first, so plugins required or released from now on are not sent to the
     * manager until the next onConnect.
     */
    public synchronized void onDisconnect() {
        mConnected = false;
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchDisconnect();
                }
            });
        }
    }

    /**
     * Any method starting with "Muise.debug." goes to plugins registered under the literal
     * "Muise.debug.*"; for example "Muise.debug.pause" uses that list. Other methods need an exact
     * match. A list emptied by release dispatches nothing and logs nothing.
     */
    public synchronized void onServerMessage(final int msgId, final String method, final JSONObject params) {
        List<AbsXSPlugin> list = null;
        if (method.startsWith("Muise.debug.")) {
            list = mMethodPluginMap.get("Muise.debug.*");
        } else {
            list = mMethodPluginMap.get(method);
        }
        if (list == null) {
            Log.w(LOG_TAG, "Server message too late, invalid plugin: method: " + method + ", params: " + params);
            return;
        }
        for (final AbsXSPlugin plugin : list) {
            if (plugin == null) {
                Log.w(LOG_TAG, "Server message too late, invalid plugin: method: " + method + ", params: " + params);
                continue;
            }
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchMessage(new XSMessage() {
                        @Override
                        public String getMethod() {
                            return method;
                        }

                        @Override
                        public JSONObject getParams() {
                            return params;
                        }

                        // reply may be called from any thread; it queues replyMsg with the
                        // server's original msgId on the background thread.
                        @Override
                        public void reply(final JSONObject response) {
                            runInBg(new RunnableEx() {
                                @Override
                                public void safeRun() {
                                    mConnectManager.replyMsg(msgId, response);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Replies are matched by plugin id; if the plugin was released, the result is logged and
     * dropped. Otherwise the callback runs on the plugin's thread.
     */
    public synchronized void onReply(int pluginId, final XSMsgCallback callback, final JSONObject result) {
        final AbsXSPlugin plugin = mIdPluginMap.get(pluginId);
        if (plugin == null) {
            Log.w(LOG_TAG, "Server reply too late, plugin destroyed: " + pluginId + " -> " + result);
            return;
        }

        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                callback.onResult(result);
            }
        });
    }

}
