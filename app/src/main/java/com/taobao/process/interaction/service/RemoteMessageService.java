/*
 * Receiving end, in the bound process, for messages that subprocesses send over IIpcChannel. Each
 * message's bizMsg data carries a "startTime" from the elapsed-realtime clock. The latency since
 * then goes to MonitorService before ServerMsgReceiver handles the message. isFinishing on this
 * side is always false.
 */
package com.taobao.process.interaction.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.taobao.process.interaction.ServerMsgReceiver;
import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.data.IpcMessage;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.utils.log.PLogger;

public class RemoteMessageService extends Service {

    private static final String TAG = "IpcMsgServerService";
    private static boolean sInit = false;

    private IIpcChannel mIpcChannel;

    @Override
    public void onCreate() {
        super.onCreate();
        PLogger.d(TAG, "onCreate");

        // The stub is built once per service instance, and every bind returns the same binder.
        mIpcChannel = new IIpcChannel.Stub() {
            @Override
            public void sendMessage(IpcMessage ipcMessage) throws RemoteException {
                PLogger.e(TAG, "receive message: ");

                //监控ipc通信耗时
                long startTime = ipcMessage.bizMsg.getData().getLong("startTime");
                // The latency is the current elapsed time minus the sent time, e.g. 1012 − 1000 =
                // 12 ms. A missing "startTime" reads as 0, so the whole elapsed realtime is
                // reported.
                PRProxy.get(MonitorService.class).monitorMessageFinishPerformance(SystemClock.elapsedRealtime() - startTime);

                ServerMsgReceiver.getInstance().handleMessage(ipcMessage);
            }

            @Override
            public boolean isFinishing() throws RemoteException {
                return false;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        PLogger.d(TAG, "onBind " + intent);
        return mIpcChannel.asBinder();
    }
}
