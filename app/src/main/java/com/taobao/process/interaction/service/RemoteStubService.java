/*
 * Subprocess end of the channel pair. onCreate binds out to RemoteMessageService and registers
 * that binder as the server channel, timing and counting each bind. After a disconnect it
 * unregisters the channel and tries again. The service's own binder is an IIpcChannel that passes
 * incoming messages to ClientMsgReceiver and reports whether the top activity is finishing.
 * Subclasses 1 to 5 are the targets RemoteCallService binds, chosen by lpid.
 */
package com.taobao.process.interaction.service;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.taobao.process.interaction.IpcChannelManager;
import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.api.PREnvironmentService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.data.IpcMessage;
import com.taobao.process.interaction.ipc.ClientMsgReceiver;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.utils.ProcessUtils;
import com.taobao.process.interaction.utils.log.PLogger;

import java.lang.ref.WeakReference;

public class RemoteStubService extends Service {

    private static final String TAG = "RemoteStubService";
    private static boolean sHasInit = false;
    private static volatile boolean sIsBinding = false;
    private IIpcChannel mIpcChannel;

    /**
     * Holds the connection from the last bind, so a rebind, unbind or destroy can release it.
     */
    ServiceConnection mConn = null;

    @Override
    public void onCreate() {
        super.onCreate();
        PLogger.d(TAG, "onCreate in");
        initBind(this);
        mIpcChannel = new IIpcChannel.Stub() {
            @Override
            public void sendMessage(final IpcMessage ipcMessage) throws RemoteException {
                ClientMsgReceiver.getInstance().handleMessage(ipcMessage);
            }

            @Override
            public boolean isFinishing() throws RemoteException {
                WeakReference<Activity> activityRef = PRProxy.get(PREnvironmentService.class).getTopActivity();
                // True only when the top activity exists and is finishing; a cleared reference
                // gives false.
                return !(activityRef.get() == null || !activityRef.get().isFinishing());
            }
        };
    }

    private void initBind(final Context context) {
        // Binding only happens when no server channel is registered yet, so a second stub service
        // created in the same process does not bind again.
        if (IpcChannelManager.getInstance().getServerChannel() == null) {
            // If the main process is gone, the method only logs, and mConn keeps its old value.
            if (!ProcessUtils.isMainProcessAlive(context)) {
                PLogger.e(TAG, "checkConnection: main process has dead");
            } else {
                final Intent intent = new Intent();
                intent.putExtra("lpid", ProcessUtils.getLpid());
                intent.putExtra("pid", ProcessUtils.getPid());
                intent.setClass(context, RemoteMessageService.class);
                // Captured before binding, so the reported cost covers the whole time until
                // onServiceConnected, e.g. started at 500 ms and connected at 530 ms reports 30.
                final long startTime = SystemClock.elapsedRealtime();
                ServiceConnection subScribeConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        //监控bind sub 耗时
                        PRProxy.get(MonitorService.class).monitorBindSuccessCost(SystemClock.elapsedRealtime() - startTime);

                        PLogger.d(TAG, "Finish sub->main connect:" + RemoteStubService.this);
                        IpcChannelManager.getInstance().registerServerChannel(IIpcChannel.Stub.asInterface(service));
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        PLogger.d(TAG, "onServiceDisconnected " + name);
                        IpcChannelManager.getInstance().unRegisterServerChannel();
                        // Rebinding goes through the same checks, so it happens only while no
                        // server channel is registered and the main process is alive.
                        initBind(context);
                    }
                };
                //监控bind sub次数
                PRProxy.get(MonitorService.class).monitorBindCount();
                // A rebind first unbinds the connection it replaces, so that one is not left bound.
                if (mConn != null) {
                    try {
                        unbindService(mConn);
                    } catch (Exception e) {
                    }
                }
                bindService(intent, subScribeConnection, Context.BIND_AUTO_CREATE);
                // Recorded after bindService so the next rebind or unbind acts on this newest
                // connection.
                mConn = subScribeConnection;
                PLogger.d(TAG, "Stub Service try bind finish");
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            // Releasing the outgoing connection when this service is unbound; exceptions, for
            // example from one already unbound, are swallowed.
            unbindService(mConn);
        } catch (Exception e) {
        }

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unbindService(mConn);
        } catch (Exception e) {
        }
    }

    /**
     * START_NOT_STICKY means that if the process is killed after a start request, the system does
     * not recreate the service just to redeliver it.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mIpcChannel.asBinder();
    }

    /**
     * Distinct empty subclasses give five separate service components with the same behaviour.
     * RemoteCallService binds RemoteStubService1 to 5 for lpid 1 to 5.
     */
    public static class RemoteStubService1 extends RemoteStubService {
    }

    public static class RemoteStubService2 extends RemoteStubService1 {
    }

    public static class RemoteStubService3 extends RemoteStubService1 {
    }

    public static class RemoteStubService4 extends RemoteStubService1 {
    }

    public static class RemoteStubService5 extends RemoteStubService1 {
    }
}
