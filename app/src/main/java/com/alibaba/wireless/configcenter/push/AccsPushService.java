/*
 * Receives ACCS push callbacks, and onData is the only one that changes config. It parses the
 * pushed bytes as a ConfigCheckResult JSON and, if the result lists changed entries, seeds a
 * RemotePushConfigGetter with the first entry, queries it for the push's dataId, and then passes
 * that entry to ConfigServiceSupport, which calls the listener registered for that dataId on a
 * pool thread. Besides onData, the callbacks only log when Global.isDebug() is true, apart from
 * onCreate, which also keeps the service as its context.
 */
package com.alibaba.wireless.configcenter.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.configcenter.model.ConfigCheckResult;
import com.alibaba.wireless.configcenter.model.ConfigData;
import com.alibaba.wireless.configcenter.support.ConfigServiceSupport;
import com.alibaba.wireless.configcenter.support.getter.RemotePushConfigGetter;
import com.alibaba.wireless.core.util.Global;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.ALog;

public class AccsPushService extends TaoBaseService {
    private static final String TAG = AccsPushService.class.getSimpleName();
    private Context mContext;

    public AccsPushService(){
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        if (Global.isDebug()) {
            Log.d(TAG, "onCreate");
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (Global.isDebug()) {
            Log.d(TAG, "onUnbind");
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (Global.isDebug()) {
            Log.d(TAG, "Service " + serviceId + " onBind, errcode:" + errorCode);
        }
    }

    @Override
    public void onSendData(String serviceId, String iccCallbackId, int errorCode, ExtraInfo extraInfo) {
        if (Global.isDebug()) {
            Log.d(TAG, "Service " + serviceId + " onSendData:" + errorCode + " dataId:" + iccCallbackId);
        }
    }

    @Override
    public void onResponse(String serviceId, String iccCallbackId, int errorCode, byte[] response, ExtraInfo extraInfo) {
        if (Global.isDebug()) {
            // The response bytes are decoded with the platform default charset, and only to build
            // this debug message.
            Log.d(TAG, "Service " + serviceId + " onResponse:" + ((response == null) ? "null" : (new String(response))) + "errorCode:" + errorCode);
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        // The whole payload is read as a ConfigCheckResult; its configChanged flag is never
        // consulted, only the list.
        ConfigCheckResult configCheckResult = JSON.parseObject(data, ConfigCheckResult.class);
        // A push with no changed entries stops here, so no listener is called; entries after the
        // first are ignored.
        if(configCheckResult.getChangedList() == null || configCheckResult.getChangedList().isEmpty()) {
            return;
        }
        // The getter is seeded with the pushed entry and queried for the push's dataId before any
        // listener is notified.
        RemotePushConfigGetter remotePushConfigGetter = new RemotePushConfigGetter(configCheckResult.getChangedList().get(0));
        remotePushConfigGetter.get(dataId);
        // The listener receives the pushed entry itself, on an AliThreadPool thread; if nothing is
        // registered for dataId, nothing happens.
        ConfigServiceSupport.instance().notifyConfigDataChange(dataId, configCheckResult.getChangedList().get(0));

        if (Global.isDebug()) {
            Log.d(TAG, "Service " + serviceId + " userId:" + userId + " onMessage:" + new String(data));
        }
    }

    @Override
    public void onConnected(ConnectInfo connectInfo) {
        if (Global.isDebug()) {
            ALog.d(TAG, connectInfo.host + " isInapp:"+connectInfo.isInapp+" isCenterHost:" + connectInfo.isCenterHost);
        }
    }

    @Override
    public void onDisconnected(ConnectInfo connectInfo) {
        if (Global.isDebug()) {
            ALog.d(TAG, connectInfo.host + " isInapp:"+connectInfo.isInapp+" isCenterHost:" + connectInfo.isCenterHost +"errorCode:"+connectInfo.errorCode+" detail:"+connectInfo.errordetail);
        }
    }

    @Override
    public void onAntiBrush(boolean ret, ExtraInfo extraInfo) {
        if (Global.isDebug()) {
            ALog.d(TAG, "anti brush result:"+ret);
        }
    }
}
