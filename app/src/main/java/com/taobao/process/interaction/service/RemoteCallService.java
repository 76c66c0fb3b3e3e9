/*
 * Runs in the process that subprocesses bind to and pairs each incoming bind with a reverse
 * connection. onCreate fetches the shared IIPCManager and initialises it with this service. onBind
 * hands that same manager back as the binder. On a background thread it then binds the
 * RemoteStubService subclass picked by the caller's "lpid" extra. Each resulting connection
 * registers that subprocess's IIpcChannel under its lpid and reports the subprocess's pid as
 * destroyed when its binder dies.
 */
package com.taobao.process.interaction.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taobao.process.interaction.IpcChannelManager;
import com.taobao.process.interaction.ipc.uniform.IIPCManager;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.ipc.uniform.UniformIpcUtils;
import com.taobao.process.interaction.utils.log.PLogger;

import dispatcher.LifeCycleDispatcher;

public class RemoteCallService extends Service {

    private static final String TAG = "RemoteCallService";

    /**
     * Set in onCreate before any onBind, so onBind can return it; the object must itself implement
     * IBinder or the cast in onBind throws.
     */
    private IIPCManager mIpcManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mIpcManager = UniformIpcUtils.getIpcManager();
        UniformIpcUtils.init(this, mIpcManager);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // The reverse bind is started on a new thread, so onBind returns the manager without
        // waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both extras default to 0 when absent, and 0 matches no case, so no reverse
                    // bind happens.
                    final int lpid = intent.getIntExtra("lpid", 0);
                    final int pid = intent.getIntExtra("pid", 0);
                    // The lpid picks the stub class and is also the client channel index, e.g.
                    // lpid 3 binds RemoteStubService3 and registers its channel as index 3. Values
                    // outside 1 to 5 bind nothing.
                    switch (lpid) {
                        case 1:
                            bindService(new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService1.class),
                                    new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                        case 2:
                            bindService(new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService2.class),
                                    new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                        case 3:
                            bindService(new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService3.class),
                                    new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                        case 4:
                            bindService(new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService4.class),
                                    new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                        case 5:
                            bindService(new Intent(RemoteCallService.this, RemoteStubService.RemoteStubService5.class),
                                    new InsideConnection(pid, lpid), BIND_AUTO_CREATE);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        return (IBinder) mIpcManager;
    }

    /**
     * One instance per reverse bind; it keeps the lpid as the channel index and the pid to report
     * on death.
     */
    private class InsideConnection implements ServiceConnection {

        int mTargetIndex;
        int mPid;

        public InsideConnection(int pid, int target) {
            this.mTargetIndex = target;
            this.mPid = pid;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PLogger.d(TAG, "Finish main->sub connect:" + mTargetIndex);
            IpcChannelManager.getInstance().registerClientChannel(mTargetIndex, IIpcChannel.Stub.asInterface(iBinder));
            try {
                // The death callback runs when the subprocess hosting the stub dies and reports
                // the pid taken from the bind intent, not the lpid.
                iBinder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        LifeCycleDispatcher.getInstance().onProcessDestroyed(mPid);
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Disconnect only drops the channel for this index; the death report is sent by the
            // binder death callback above.
            IpcChannelManager.getInstance().unRegisterClientChannel(mTargetIndex);
        }
    }


}
