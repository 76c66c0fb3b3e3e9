/*
 * Runs as an Android service that gives other components a binder channel into this process and
 * binds to IpcMsgServerService to get the server-side channel. onCreate initializes Triver, builds
 * the binder stub that hands incoming messages to ClientMsgReceiver, starts the bind, registers
 * with ProcessResourceManager and fires the preload extension point. Each start command may carry
 * a pre-launch flag and image hints, and it retries the bind if no server channel exists. Within a
 * process the static flags are shared with the nested subclasses.
 */
package com.alibaba.triver.ipc.client;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.ipc.ClientMsgReceiver;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.ipc.ProcessResourceManager;
import com.alibaba.triver.ipc.server.IpcMsgServerService;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.BrandZoneDrawableUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class IpcMsgClientService extends Service {
    private static final String TAG = "AriverInt:IpcMsgClientService1";

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Created in onCreate and returned by onBind; Android calls onCreate before onBind, so it is
     * set by then.
     */
    private IIpcChannel mIpcChannel;
    /**
     * Set once the pre-launch task has been queued, so later start commands in this process skip
     * it.
     */
    private static volatile boolean sInit = false;
    /**
     * Static, so a pending bind from any instance in this process blocks other bind attempts until
     * it clears.
     */
    private static volatile boolean sIsBinding = false;

    @Override
    public void onCreate() {
        super.onCreate();
        RVLogger.d(TAG, "onCreate");
        Triver.initNecessary(getApplication());
        mIpcChannel = new IIpcChannel.Stub() {
            @Override
            public void sendMessage(IpcMessage message) throws RemoteException {
                // Messages arriving on the binder go straight to the process-wide
                // ClientMsgReceiver.
                ClientMsgReceiver.getInstance().handleMessage(message);
            }

            @Override
            public boolean isFinishing() throws RemoteException {
                // True only when a top activity is still referenced and is finishing; a collected
                // reference gives false.
                WeakReference<Activity> activity = RVProxy.get(RVEnvironmentService.class).getTopActivity();
                return activity.get() != null && activity.get().isFinishing();
            }
        };
        checkConnection();
        // Lets ProcessResourceManager.clean() stop this service later.
        ProcessResourceManager.addService(this);
        OnPreloadPoint onPreloadPoint = ExtensionPoint.as(OnPreloadPoint.class).create();
        onPreloadPoint.processCreatedPointPreload();
        // Logging failures are caught so they cannot abort service creation.
        try {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Process","process init finish");
            String componentName = getApplication().getPackageName() + "  ProcessId : " + android.os.Process.myPid();
            RemoteLogUtils.remoteEventLog("Triver/Process", null, "ProcessInitStart", null, componentName, null);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    private synchronized void checkConnection() {
        // Nothing to do when a server channel is already registered or a bind is in flight.
        if (IpcChannelManager.getInstance().getServerChannel() != null || sIsBinding) {
            return;
        }
        try {
            // Set before bindService and cleared on connect, on disconnect, on unbind or destroy,
            // or when binding throws or is refused. Otherwise it stays set and blocks further
            // bind attempts.
            sIsBinding = true;
            Intent intent = new Intent();
            intent.setClass(this, IpcMsgServerService.class);
            ServiceConnection conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    RVLogger.d(TAG, "onServiceConnected " + name);
                    // The server's binder becomes the registered server channel that other code
                    // reaches through IpcChannelManager.
                    IIpcChannel channel = IIpcChannel.Stub.asInterface(service);
                    IpcChannelManager.getInstance().registerServerChannel(channel);
                    sIsBinding = false;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    RVLogger.d(TAG, "onServiceDisconnected " + name);
                    // The channel is dropped and the flag cleared, so the next start command can
                    // bind again.
                    IpcChannelManager.getInstance().unRegisterServerChannel();
                    sIsBinding = false;
                }
            };
            // Any earlier connection is released first, so at most one binding per instance stays
            // alive.
            if (mConn != null) {
                try {
                    unbindService(mConn);
                } catch (Exception e) {
                }
            }
            // A refused bind clears the flag at once, since no connection callback will follow.
            if (!bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                sIsBinding = false;
            }
            // Kept so that onUnbind, onDestroy and the next checkConnection can release it.
            mConn = conn;
            RVLogger.d(TAG, "Stub Service try bind finish");
        } catch (Exception e) {
            RVLogger.e(TAG, "checkConnection exception:", e);
            sIsBinding = false;
        }
    }

    ServiceConnection mConn = null;

    /**
     * Releases this instance's server binding when its own clients unbind, and clears the flag.
     * Exceptions from unbinding, such as for a connection that was never registered, are ignored.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        try {
            unbindService(mConn);
        } catch (Exception e) {
        }
        sIsBinding = false;
        return super.onUnbind(intent);
    }

    /**
     * Does the same release as onUnbind when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unbindService(mConn);
        } catch (Exception e) {
        }
        sIsBinding = false;
    }

    /**
     * Only this subclass adds a second stage log and remote event after the base creation.
     */
    public static class IpcMsgClientService1 extends IpcMsgClientService {

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        @Override
        public void onCreate() {
            super.onCreate();
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Process","first process init finish");
            String componentName = getApplication().getPackageName() + "  ProcessId : " + android.os.Process.myPid();
            RemoteLogUtils.remoteEventLog("Triver/Process", null, "FirstProcessInitFinish", null, componentName, null);
        }
    }
    /**
     * Subclasses 2 to 5 add nothing but their own static block, so each is a distinct service
     * class with the base behaviour.
     */
    public static class IpcMsgClientService2 extends IpcMsgClientService {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }
    public static class IpcMsgClientService3 extends IpcMsgClientService {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }
    public static class IpcMsgClientService4 extends IpcMsgClientService {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }
    public static class IpcMsgClientService5 extends IpcMsgClientService {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        RVLogger.d(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // The pre-launch work runs at most once per process, on the idle executor rather than the
        // calling thread.
        if (!sInit) {
            synchronized (RVInitializer.class) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (null != intent && intent.getExtras() != null) {
                                // A bundle without a "preLaunch" entry makes this unboxing throw;
                                // the catch below logs it and skips the pre-launch steps.
                                boolean isPreLauch = (Boolean) intent.getExtras().get("preLaunch");
                                // Pre-launch reports success to AppManager, then initialises the
                                // WindVane config and queries UC multi-process support ahead of
                                // real use.
                                if (isPreLauch) {
                                    RVLogger.d(TAG, "Pre launch in");
                                    AppManager.getInstance().commitPreLaunchProcessSucc();
                                    WVCommonConfig.getInstance().init();
                                    WVUCWebView.isWebViewMultiProcessEnabled();
                                    RVLogger.d(TAG, "Pre init uc finish");
                                }
                            }
                        } catch (Exception e) {
                            TaoLog.e(TAG, "Pre init stub service exception:" ,e);
                        }

                    }
                });
                // Set after queuing rather than after the task finishes, so a second start does
                // not queue it again while the first is still pending.
                sInit = true;
            }
        }
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The class loader is set so that extras from another process, including the
                // nested bundle, can be unparcelled with this app's classes.
                bundle.setClassLoader(getClassLoader());
                if (bundle.containsKey("processMessage")) {
                    handleProcessMessage(bundle.getBundle("processMessage"));
                }
            }

        }
        // Each start command retries the bind, which covers an earlier bind that was refused or
        // dropped.
        checkConnection();
        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

    /**
     * Warms image caches from a "processMessage" bundle; a null bundle or an empty loadingImage
     * does nothing.
     */
    protected void handleProcessMessage(Bundle bundle) {
        if (bundle != null) {
            final String loadingImage = bundle.getString("loadingImage");
            String loadingLogo = bundle.getString("loadingLogo");
            if (!TextUtils.isEmpty(loadingImage)) {
                // The loading image is fetched only when no drawable is cached under that key, and
                // it is stored only if the result is non-null and visible.
                if (BrandZoneDrawableUtils.getDrawable(loadingImage) == null) {
                    RVProxy.get(IImageProxy.class).loadImage(loadingImage, null, new IImageProxy.ImageListener() {
                        @Override
                        public void onImageFinish(Drawable drawable) {
                            if (drawable != null && drawable.isVisible()) {
                                BrandZoneDrawableUtils.addDrawable(loadingImage, drawable);
                            }
                        }
                    });
                }
                // The logo is requested only alongside a non-empty loadingImage, and with no
                // listener, so its result is not stored here.
                RVProxy.get(IImageProxy.class).loadImage(loadingLogo, null, null);
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        RVLogger.d(TAG, "onBind");
        return this.mIpcChannel.asBinder();
    }

}
