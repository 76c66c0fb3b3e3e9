/*
 * Wraps the shared ACCS long connection for one fixed service id. It sends tagged byte payloads
 * through ACCSManager and passes connection-state changes and send results on to the registered
 * listeners. The constructor binds this instance to AccsBridgeService and sets status to INIT. It
 * then picks one of two ways to learn the connection state, depending on an OrangeAdapter switch:
 * a connect-state listener on the ACCS client, or a broadcast receiver for the CONNECTINFO action.
 * Both paths end in notifyConnected or notifyDisconnected, which update status before calling
 * listeners. sendData runs on the caller's thread and notifies listeners only after
 * ACCSManager.sendData returns without throwing.
 */
package com.alibaba.dingtalk.accs.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.dingtalk.accs.Connection;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.OrangeAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 使用共享通道，走同一个信道
 *
 */
public final class OverAccsConnection implements Connection {

    /**
     * Copy-on-write so callbacks from other threads can iterate while listeners change; null
     * entries are skipped on dispatch.
     */
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Used for every ACCSManager call here: the connected-state checks in logs, the network check
     * and the send itself.
     */
    public final Context context;
    public final String serviceId;

    /**
     * Volatile because connect and disconnect callbacks update it from other threads.
     */
    public volatile Status status;

    public OverAccsConnection(Context context) {
        // Holds the application context so the connection does not keep an activity alive.
        this.context = context.getApplicationContext();
        // Every request goes to this fixed service id, whatever service id was passed to
        // DtAccsManager.init.
        this.serviceId = "accs-impaas";
        // 绑定自身
        AccsBridgeService.setConnection(this);
        // 设置当前状态
        status = Status.INIT;
        // Logged at error level so it still reaches the platform log when no logger is set and the
        // default level applies.
        AccsLog.logError("mStatus init, accsStatus=%b", ACCSManager.isAccsConnected(this.context));

        // 注册长连状态
        if (OrangeAdapter.isConnectStateListenerEnable(this.context)) {
            // An inner class, so its callbacks call notifyConnected and notifyDisconnected on this
            // instance.
            ConnectStateCallback connectStateCallback = new ConnectStateCallback();
            try {
                ACCSClient accsClient = ACCSClient.getAccsClient();
                accsClient.registerConnectStateListener(connectStateCallback);
            } catch (AccsException e) {
                // On failure no state listener is registered and the broadcast receiver is not
                // used instead, so status stays INIT.
                AccsLog.logError("getAccsClient exception, e=%s", e.getMessage());
            }
        } else {
            AccsBroadcastReceiver receiver = new AccsBroadcastReceiver();
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("com.taobao.accs.intent.action.CONNECTINFO");
            ReceiverAdapter.registerReceiver(this.context, receiver, localIntentFilter);
        }
    }

    public void notifyConnected(TaoBaseService.ConnectInfo info) {
        // Status is written before listeners run, so a listener reading status already sees
        // CONNECTED.
        status = Status.CONNECTED;
        AccsLog.logError("onConnected, accsStatus=%b", ACCSManager.isAccsConnected(context));
        // Unlike notifySendDataAfter, a listener that throws here ends the loop, and the exception
        // goes to the caller's catch.
        for (Listener l : listeners) {
            if (l != null) {
                l.onConnected(info);
            }
        }
    }

    public void notifyDisconnected(TaoBaseService.ConnectInfo info) {
        status = Status.DISCONNECTED;
        AccsLog.logError("onDisconnected, accsStatus=%b", ACCSManager.isAccsConnected(context));
        for (Listener l : listeners) {
            if (l != null) {
                l.onDisconnected(info);
            }
        }
    }

    /**
     * Each listener is isolated by its own catch, so one failing listener does not stop the rest.
     */
    public void notifySendDataAfter(String dataId, byte[] data, String tag) {
        AccsLog.logError(" onSendDataAfter " + dataId);
        for (Listener l : listeners) {
            if (l != null) {
                try {
                    // Listeners receive tag before data, while this method takes data before tag.
                    l.onSendDataAfter(dataId, tag, data);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerListener(Listener listener) {
        AccsLog.logInfo("register listener %s", listener);
        if (listener == null) {
            return;
        }
        // Registering the same listener twice keeps a single entry; null is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public String sendData(String tag, byte[] data) {
        // Starts empty, so the unreachable-network path returns an empty id.
        String dataId = "";
        Context context = this.context;
        try {
            AccsLog.logDebug("sendData start %s data %d", tag, data == null ? 0 : data.length);

            // An unreachable network returns an empty id without sending and without notifying
            // listeners.
            if (!ACCSManager.isNetworkReachable(context)) {
                AccsLog.logWarn("sendData network is not reachable %s", tag);
                return dataId;
            }
            // Null goes in the first and last constructor arguments. Only the service id, the
            // payload and the tag below describe the request.
            ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(null, serviceId, data, null);
            accsRequest.setTag(tag);
            // The timing covers only the ACCSManager.sendData call, not the network check or
            // listener dispatch.
            long sendRequestBegin = System.currentTimeMillis();
            dataId = ACCSManager.sendData(context, accsRequest);

            long sendRequestCost = System.currentTimeMillis() - sendRequestBegin;
            // Calls taking over 200 ms are logged as slow, e.g. 350 ms with 1024 bytes logs cost
            // 350 and len 1024.
            if (sendRequestCost > 200) {
                AccsLog.logWarn("sendData too slow %s, api_cost=%d, len=%d", tag, sendRequestCost, data == null ? 0 : data.length);
            }
            Map<String, Long> data_count = new HashMap<>(1);
            data_count.put("sendCostTime", sendRequestCost);
            notifySendDataAfter(dataId, data, tag);

        } catch (Throwable e) {
            AccsLog.logError("sendData error %s %s", tag, e.getMessage());
            // Any failure in the network check or the send returns an empty id, and listeners are
            // not notified. Listener failures cannot reach here because notifySendDataAfter
            // catches them.
            return "";
        }
        return dataId;
    }

    @Override
    public void unregisterListener(Listener listener) {
        AccsLog.logInfo("unregister listener %s", listener);
        if (listener == null) {
            return;
        }
        // registerListener keeps at most one equal entry, so this removes the listener completely.
        // Removing an unknown listener has no effect.
        listeners.remove(listener);
    }


    public final class ConnectStateCallback implements AccsConnectStateListener {

        @Override
        public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
            try {
                // Only in-app connection events matter; null or other events are ignored.
                if (connectInfo == null || !connectInfo.isInapp) {
                    return;
                }
                // The connected flag is logged but not checked, so this path always sets CONNECTED
                // for in-app info.
                AccsLog.logError("receive connect status connected callback, %b code %d %s", connectInfo.connected, connectInfo.errorCode, connectInfo.errordetail);
                notifyConnected(connectInfo);
            } catch (Throwable e) {
                AccsLog.logError("receive connect info error %s", e.getMessage());
            }
        }

        @Override
        public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
            try {
                if (connectInfo == null || !connectInfo.isInapp) {
                    return;
                }
                AccsLog.logError("receive connect status disconnected callback, %b code %d %s", connectInfo.connected, connectInfo.errorCode, connectInfo.errordetail);
                // A disconnect callback reporting still connected is ignored, so status is not
                // downgraded by it.
                if (!connectInfo.connected) {
                    // Reached only for in-app info whose connected flag is false.
                    notifyDisconnected(connectInfo);
                }
            } catch (Throwable e) {
                AccsLog.logError("receive connect info error %s", e.getMessage());
            }
        }
    }

    public class AccsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null) {
                    return;
                }

                // Missing extras end handling without changing status.
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                // The broadcast carries the state under "connect_info"; missing extras or non
                // in-app info end handling silently.
                TaoBaseService.ConnectInfo info = (TaoBaseService.ConnectInfo) bundle.get("connect_info");
                if (info == null || !info.isInapp) {
                    return;
                }
                AccsLog.logError("receive connect status %b code %d %s", info.connected, info.errorCode, info.errordetail);
                try {
                    // Unlike the listener path, this one sets status straight from the connected
                    // flag.
                    if (info.connected) {
                        // For example, in-app info with connected true sets CONNECTED. With
                        // connected false, the else branch sets DISCONNECTED.
                        notifyConnected(info);
                    } else {
                        notifyDisconnected(info);
                    }

                } catch (Throwable e) {
                    AccsLog.logError("receive connect info error %s", e.getMessage());
                }
            } catch (Throwable e) {
                AccsLog.logError("receive connect info error %s", e.getMessage());
            }
        }
    }

}
