// Stand-in for the ACCS push-channel SDK class TaoBaseService: the Android service through
// which one ACCS service id receives its data and send results. The channel never connects
// here, so these callbacks are only called by the app itself.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.aranger.exception.IPCException;

import java.io.Serializable;
import java.util.Map;

public abstract class TaoBaseService extends Service {

    /** Keys of ExtraInfo.extHeader. */
    public enum ExtHeaderType {
        TYPE_BUSINESS,
        TYPE_SID,
        TYPE_USERID,
        TYPE_COOKIE,
        TYPE_TAG,
        TYPE_STATUS,
        TYPE_DELAY,
        TYPE_EXPIRE,
        TYPE_LOCATION,
        TYPE_UNIT,
        TYPE_NEED_BUSINESS_ACK
    }

    /** What the channel knew of a message: its extra headers and where it came from. */
    public static class ExtraInfo implements Serializable {
        public Map<ExtHeaderType, String> extHeader;
        public String fromPackage;
        public String fromHost;
        public int connType;
    }

    /** The state of a connection, as told to onConnected/onDisconnected. */
    public static class ConnectInfo implements Serializable {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public boolean connected;
        public int errorCode;
        public String errordetail;

        public ConnectInfo(String host, boolean isInapp, boolean isCenterHost) {
            this.host = host;
            this.isInapp = isInapp;
            this.isCenterHost = isCenterHost;
        }

        public ConnectInfo(String host, boolean isInapp, boolean isCenterHost, int errorCode, String errordetail) {
            this(host, isInapp, isCenterHost);
            this.errorCode = errorCode;
            this.errordetail = errordetail;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo)
            throws IPCException;

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) throws IPCException;

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) throws IPCException;

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo)
            throws IPCException;

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response,
                                    ExtraInfo extraInfo) throws IPCException;

    public void onConnected(ConnectInfo connectInfo) throws IPCException {
    }

    public void onDisconnected(ConnectInfo connectInfo) throws IPCException {
    }

    // The result of the channel's anti-abuse check; no check runs here, so only the app calls it.
    public void onAntiBrush(boolean result, ExtraInfo extraInfo) {
    }
}
