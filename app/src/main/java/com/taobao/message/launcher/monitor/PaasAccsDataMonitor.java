/*
 * Logs the connection lifecycle and the traffic seen on an accs connection in the paas
 * environment, through one shared listener instance. Every callback only writes a MessageLog
 * error-level line tagged "PaasMonitor" and keeps no state. getInstance creates the instance
 * lazily on first call, checking under a class lock so concurrent first callers share one object.
 */
package com.taobao.message.launcher.monitor;

import androidx.camera.camera2.internal.i1_2;

import com.alibaba.dingtalk.accs.Connection;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.util.MessageLog;

/**
 * 用于paas环境上accs连接与数据收发的监控
 *
 */
public class PaasAccsDataMonitor implements Connection.Listener {
    private static final String TAG = "PaasMonitor";
    private static PaasAccsDataMonitor instance;
    private PaasAccsDataMonitor(){

    }

    public static PaasAccsDataMonitor getInstance(){
        if(instance == null){
            synchronized (PaasAccsDataMonitor.class){
                if(instance == null){
                    instance = new PaasAccsDataMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        MessageLog.e(TAG," onConnected ");
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        MessageLog.e(TAG," onDisconnected ");
    }

    @Override
    public void onSendDataAfter(String reqId, String key, byte[] data) {
        // The whole sent payload is turned into text with the platform default charset and logged
        // along with the request id; the key is not logged.
        MessageLog.e(TAG,i1_2.b(" onSendDataAfter  ",reqId," ").append(new String(data)).toString());
    }

    @Override
    public void onSendDataError(String reqId,  String key,
                              int errorCode) {
        // Send failures are logged with the key and error code; the request id is left out.
        MessageLog.e(TAG," onSendDataError  " + key + " " + errorCode);
    }

    @Override
    public void onReceived(String dataId, String userId, byte[] data) {
        // Only the data id is logged for received data; the user id and payload are not written.
        MessageLog.e(TAG," onReceived  " + dataId + " ");
    }
}
