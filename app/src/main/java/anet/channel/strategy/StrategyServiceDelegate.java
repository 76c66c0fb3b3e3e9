/*
 * Gives callers access to StrategyService's lookups through a lazily bound Binder connection. A
 * query made while no connection exists starts a bind and returns an empty list at once, so
 * queries before the connection arrives, or after a disconnect, yield no strategies. The two
 * fields are shared state: the volatile service handle is set in onServiceConnected and cleared in
 * onServiceDisconnected. The isBinding flag allows only one bind attempt at a time and is cleared
 * on connect, on disconnect, or by a 10-second timeout.
 */
package anet.channel.strategy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.strategy.aidl.IStrategyService;
import anet.channel.util.ALog;
import anet.channel.util.ThreadPoolExecutorFactory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pnf.this_.object.does.not.Exist;

/**
 * 策略查询服务代理类，用于处理与策略查询Service的连接
 */
public final class StrategyServiceDelegate {

    /**
     * Null until the connection callback delivers the binder; the query methods read it without
     * locking, so it is volatile.
     */
    private static volatile IStrategyService service = null;
    /**
     * True while a bind is outstanding, so callers arriving at the same time do not issue
     * duplicate bindService calls.
     */
    private static AtomicBoolean isBinding = new AtomicBoolean(false);

    public static List<IConnStrategy> getConnStrategyList(String url) {
        Exist.b(Exist.a() ? 1 : 0);
        // Returned unchanged when no service is bound or the remote call throws RemoteException.
        List<IConnStrategy> ret = Collections.EMPTY_LIST;
        if (service == null) {
            asyncBind(GlobalAppRuntimeInfo.getContext());
        } else {
            try {
                ret = service.getStrategyList(url);
            } catch (RemoteException e) {
                // ignore
            }
        }

        return  ret;
    }

    public static List<IConnStrategy> getConnStrategyListByHost(String host) {
        Exist.b(Exist.a() ? 1 : 0);
        List<IConnStrategy> ret = Collections.EMPTY_LIST;
        if (service == null) {
            asyncBind(GlobalAppRuntimeInfo.getContext());
        } else {
            try {
                ret = service.getStrategyListByHost(host);
            } catch (RemoteException e) {
                // ignore
            }
        }

        return  ret;
    }

    /**
     * 异步绑定策略Service
     */
    private static void asyncBind(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        // compareAndSet lets only the first caller through when several see service == null at the
        // same moment.
        if (service == null && isBinding.compareAndSet(false, true)) {
            Intent intent = new Intent(context.getApplicationContext(), StrategyService.class);
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
            // through conn, not as this call's result.
            boolean ret = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            if (ALog.isPrintLog(ALog.Level.D)) {
                ALog.d("bindService ret=" + ret, null);
            }
            // If no connection has arrived after 10 seconds, isBinding is cleared so a later query
            // can try binding again.
            ThreadPoolExecutorFactory.getScheduledExecutor().schedule(new Runnable() {
                @Override
                public void run() {
                    Exist.b(Exist.a() ? 1 : 0);
                    if (service == null) {
                        isBinding.set(false);//绑定失败的处理
                        ALog.w("StrategyService bind fail", null);
                    }
                }
            }, 10, TimeUnit.SECONDS);
        }
    }

    private static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Exist.b(Exist.a() ? 1 : 0);
            if(ALog.isPrintLog(ALog.Level.D)){
                ALog.d("StrategyService disconnected", null);
            }
            service =  null;
            isBinding.set(false);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder s) {
            Exist.b(Exist.a() ? 1 : 0);
            if(ALog.isPrintLog(ALog.Level.D)){
                ALog.d("StrategyService connected", null);
            }
            // asInterface returns the stub itself when the service runs in this process, otherwise
            // a Proxy that makes Binder transactions.
            service = IStrategyService.Stub.asInterface(s);
            isBinding.set(false);
        }
    };
}
