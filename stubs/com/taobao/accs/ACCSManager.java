// Stand-in for the ACCS push-channel SDK class ACCSManager: binding the app, user and services
// to the push channel and sending data over it. There is no channel server here: binds are
// reported to the app receiver as failed with no connection, the channel is never connected and
// nothing is sent (sendData gives no data id). Registrations are kept (GlobalClientInfo).
package com.taobao.accs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.client.GlobalClientInfo;

import java.net.URL;

public class ACCSManager {

    private static final String TAG = "ACCSManager";

    /** The error code that bind results carry here: the channel has no connection. */
    static final int NO_CONNECTION = -9;

    /** One message for a service. */
    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;
        public String businessId;
        public String tag;
        public URL host;
        public int timeout;
        public String target;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }

        public void setTimeOut(int timeout) {
            this.timeout = timeout;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setHost(URL host) {
            this.host = host;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    private static final IACCSManager SENDER = new IACCSManager() {
        @Override
        public String sendRequest(Context context, AccsRequest request) {
            return sendData(context, request);
        }
    };

    public static void setAppkey(Context context, String appkey, int env) {
        setMode(context, env);
        setDefaultConfig(context, appkey);
    }

    public static void setMode(Context context, int env) {
        AccsClientConfig.mEnv = env;
    }

    public static void setDefaultConfig(Context context, String appkey) {
        try {
            new AccsClientConfig.Builder().setAppKey(appkey).setTag(AccsClientConfig.DEFAULT_CONFIGTAG)
                    .setConfigEnv(AccsClientConfig.mEnv).build();
        } catch (AccsException e) {
            Log.w(TAG, "setDefaultConfig: " + e.getMessage());
        }
        GlobalClientInfo.getInstance(context);
    }

    public static IACCSManager getAccsInstance(Context context, String appkey, String configTag) {
        GlobalClientInfo.getInstance(context);
        return SENDER;
    }

    public static void bindApp(Context context, String appkey, String ttid, IAppReceiver receiver) {
        GlobalClientInfo.getInstance(context).setAppReceiver(receiver);
        Log.i(TAG, "bindApp: no push channel here");
        if (receiver != null) {
            receiver.onBindApp(NO_CONNECTION);
        }
    }

    public static void unbindApp(Context context) {
        IAppReceiver receiver = GlobalClientInfo.getInstance(context).getAppReceiver();
        if (receiver != null) {
            receiver.onUnbindApp(NO_CONNECTION);
        }
    }

    public static void bindUser(Context context, String userId) {
        bindUser(context, userId, false);
    }

    public static void bindUser(Context context, String userId, boolean force) {
        IAppReceiver receiver = GlobalClientInfo.getInstance(context).getAppReceiver();
        if (receiver != null) {
            receiver.onBindUser(userId, NO_CONNECTION);
        }
    }

    public static void unbindUser(Context context) {
        IAppReceiver receiver = GlobalClientInfo.getInstance(context).getAppReceiver();
        if (receiver != null) {
            receiver.onUnbindUser(NO_CONNECTION);
        }
    }

    public static void registerSerivce(Context context, String serviceId, String serviceClassName) {
        GlobalClientInfo.getInstance(context).registerService(serviceId, serviceClassName);
    }

    public static void unregisterService(Context context, String serviceId) {
        GlobalClientInfo.getInstance(context).unRegisterService(serviceId);
    }

    public static void registerDataListener(Context context, String serviceId, AccsAbstractDataListener listener) {
        GlobalClientInfo.getInstance(context).registerListener(serviceId, listener);
    }

    /** Nothing is sent without a channel: no data id. */
    public static String sendData(Context context, AccsRequest request) {
        Log.i(TAG, "sendData " + (request == null ? null : request.serviceId) + ": no push channel here");
        return null;
    }

    public static boolean isAccsConnected(Context context) {
        return false;
    }

    /** Whether the device itself has a network. */
    public static boolean isNetworkReachable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
