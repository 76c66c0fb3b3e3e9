/*
 * Receives ACCS service callbacks and feeds each incoming data push into the message sync engine
 * for the current account. Bind, unbind, send and connect events are only logged, and only when
 * debug logging is on. onConnected also passes the event to the base class, and responses are
 * ignored.
 */
package com.taobao.message.init.accs;

import com.taobao.aranger.exception.IPCException;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.sync_sdk.MessageSyncFacade;

public class AccsReceiverCallback extends TaoBaseService {

    private static final String TAG = "AccsReceiverCallback";

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "IServiceReceiver.onUnbind|serviceId=", serviceId, ";errorCode=", errorCode, ";extrainfo=", extraInfo);
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "IServiceReceiver.onSendData|serviceId=", serviceId, ";dataId=", dataId, ";errorCode=", errorCode, ";extrainfo=", extraInfo);
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "IServiceReceiver.onBind|serviceId=", serviceId, ";errorCode=", errorCode, ";extrainfo=", extraInfo);
        }
    }

    @Override
    public void onConnected(ConnectInfo connectInfo) throws IPCException {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "IServiceReceiver.onConnected|connectInfo=", connectInfo);
        }
        super.onConnected(connectInfo);
    }

    @Override
    public void onData(String serverId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        // The payload bytes are decoded with the platform default charset and passed as text to a
        // passive sync keyed by the current identifier; serverId, userId, dataId and extraInfo are
        // not used.
        MessageSyncFacade.getInstance().passiveSync(TaoIdentifierProvider.getIdentifier(), new String(data));
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
    }


}
