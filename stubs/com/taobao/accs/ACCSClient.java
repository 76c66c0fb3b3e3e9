// Stand-in for the ACCS push-channel SDK class ACCSClient: one configured channel (by config
// tag). No channel server here: binds are reported as failed with no connection, nothing is
// sent, and connect-state listeners are kept but never told of a connection.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.client.GlobalClientInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ACCSClient {

    private static final String TAG = "ACCSClient";

    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();
    private static volatile Context context;

    private final AccsClientConfig config;
    private final Set<AccsConnectStateListener> connectStateListeners = new CopyOnWriteArraySet<>();
    private volatile ILoginInfo loginInfo;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void init(Context ctx, AccsClientConfig config) throws AccsException {
        if (ctx == null || config == null) {
            throw new AccsException("init: context or config null");
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        GlobalClientInfo.getInstance(context);
        AccsClientConfig.put(config);
        CLIENTS.put(config.getTag(), new ACCSClient(config));
    }

    public static void setEnvironment(Context ctx, int env) {
        AccsClientConfig.mEnv = env;
    }

    public static ACCSClient getAccsClient() throws AccsException {
        return getAccsClient(AccsClientConfig.DEFAULT_CONFIGTAG);
    }

    /** The channel of {@code configTag}; a tag that no config was made for is an error. */
    public static ACCSClient getAccsClient(String configTag) throws AccsException {
        String tag = configTag == null || configTag.isEmpty() ? AccsClientConfig.DEFAULT_CONFIGTAG : configTag;
        ACCSClient client = CLIENTS.get(tag);
        if (client != null) {
            return client;
        }
        AccsClientConfig config = AccsClientConfig.getConfigByTag(tag);
        if (config == null) {
            throw new AccsException("configTag not exist: " + tag);
        }
        client = new ACCSClient(config);
        ACCSClient previous = ((ConcurrentHashMap<String, ACCSClient>) CLIENTS).putIfAbsent(tag, client);
        return previous != null ? previous : client;
    }

    private IAppReceiver receiver() {
        return GlobalClientInfo.getInstance(context).getAppReceiver();
    }

    public void bindApp(String ttid, IAppReceiver receiver) {
        if (receiver != null) {
            GlobalClientInfo.getInstance(context).setAppReceiver(receiver);
            GlobalClientInfo.TAG_SERVICES.put(config.getTag(), receiver.getAllServices() == null
                    ? new ConcurrentHashMap<String, String>() : receiver.getAllServices());
        }
        Log.i(TAG, "bindApp " + config.getTag() + ": no push channel here");
        if (receiver != null) {
            receiver.onBindApp(ACCSManager.NO_CONNECTION);
        }
    }

    public void bindUser(String userId) {
        bindUser(userId, false);
    }

    public void bindUser(String userId, boolean force) {
        IAppReceiver receiver = receiver();
        if (receiver != null) {
            receiver.onBindUser(userId, ACCSManager.NO_CONNECTION);
        }
    }

    public void unbindUser() {
        IAppReceiver receiver = receiver();
        if (receiver != null) {
            receiver.onUnbindUser(ACCSManager.NO_CONNECTION);
        }
    }

    public void bindService(String serviceId) {
        Log.i(TAG, "bindService " + serviceId + ": no push channel here");
    }

    public void unbindService(String serviceId) {
        Log.i(TAG, "unbindService " + serviceId + ": no push channel here");
    }

    /** Nothing is sent without a channel: no data id. */
    public String sendData(ACCSManager.AccsRequest request) {
        return ACCSManager.sendData(context, request);
    }

    public String sendRequest(ACCSManager.AccsRequest request) {
        return ACCSManager.sendData(context, request);
    }

    /** Nothing is in flight, so there is nothing to cancel. */
    public boolean cancel(String dataId) {
        return false;
    }

    public void setLoginInfo(ILoginInfo info) {
        loginInfo = info;
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
        if (listener != null) {
            connectStateListeners.add(listener);
        }
    }

    public void unRegisterConnectStateListener(AccsConnectStateListener listener) {
        connectStateListeners.remove(listener);
    }

    public boolean isAccsConnected() {
        return false;
    }
}
