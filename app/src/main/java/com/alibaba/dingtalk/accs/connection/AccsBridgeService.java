/*
 * Receives ACCS service callbacks and relays them to the listeners of a static OverAccsConnection
 * set through setConnection. Until that connection is set, data and send-result callbacks only log
 * a warning, and connect and disconnect callbacks are dropped. Incoming data and failed sends
 * carry the tag from the extra header, or null when there is none.
 */
package com.alibaba.dingtalk.accs.connection;

import androidx.annotation.Keep;

import com.alibaba.dingtalk.accs.Connection;
import com.taobao.accs.base.TaoBaseService;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class AccsBridgeService extends TaoBaseService {

    private static final String TAG = "[gaea]AccsConnection";
    private static OverAccsConnection sConnection;

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        if (sConnection != null) {
            sConnection.notifyConnected(connectInfo);
        }
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        if (sConnection != null) {
            sConnection.notifyDisconnected(connectInfo);
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId,
                       byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        // Reads the static field once into a local, so a concurrent setConnection cannot swap it
        // partway through the call.
        OverAccsConnection connection = sConnection;
        if (connection == null) {
            AccsLog.logWarn("onData AccsService in not ready %s", dataId);
            return;
        }

        String tag = null;
        if (extraInfo != null && extraInfo.extHeader != null) {
            Map<ExtHeaderType, String> headers = extraInfo.extHeader;
            tag = headers.get(ExtHeaderType.TYPE_TAG);
        }
        AccsLog.logDebug("onData %s tag %s data %d", dataId, tag, data == null ? 0 : data.length);
        // The listeners list is copy-on-write, so iterating it does not throw while others
        // register or unregister.
        CopyOnWriteArrayList<Connection.Listener> listeners = connection.listeners;
        for (Connection.Listener l : listeners) {
            if (l != null) {
                l.onReceived(dataId, tag, data);
            }
        }
        // With no listeners the data is dropped, and only this error line records it.
        if (listeners.isEmpty()) {
            AccsLog.logError("no listener recv");
        }
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String s, String dataId, int code, ExtraInfo extraInfo) {
        OverAccsConnection connection = sConnection;
        if (connection == null) {
            AccsLog.logWarn("onSendData AccsService in not ready %s %d", dataId, code);
            return;
        }

        String tag = null;
        if (extraInfo != null && extraInfo.extHeader != null) {
            Map<ExtHeaderType, String> headers = extraInfo.extHeader;
            tag = headers.get(ExtHeaderType.TYPE_TAG);
        }
        // Only negative codes reach listeners, through onSendDataError; a zero or positive code
        // does nothing here.
        if (code < 0) {
            for (Connection.Listener l : connection.listeners) {
                if (l != null) {
                    l.onSendDataError(tag, dataId, code);
                }
            }
            AccsLog.logInfo("onSendData %s %d tag %s", dataId, code, tag);
        }
    }

    /**
     * Callbacks reach listeners only after this is given a connection; passing null returns them
     * to log-and-drop behaviour.
     */
    public static void setConnection(OverAccsConnection connection) {
        sConnection = connection;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
