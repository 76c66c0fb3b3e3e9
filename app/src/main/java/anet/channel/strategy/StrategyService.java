/*
 * Android service that answers strategy lookups over Binder. Each stub method passes its argument
 * to the matching StrategyCenter query in this service's process and returns that list. onBind
 * returns the same stub to every client; StrategyServiceDelegate reaches it that way.
 */
package anet.channel.strategy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import anet.channel.strategy.aidl.IStrategyService;

import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * 策略查询服务，供同步请求返回策略列表
 */
public final class StrategyService extends Service{

    /**
     * One stub per service instance; calls from other processes reach these methods through
     * IStrategyService.Stub.onTransact.
     */
    IStrategyService.Stub stub = new IStrategyService.Stub() {

        @Override
        public List getStrategyList(String url) throws RemoteException {
            Exist.b(Exist.a() ? 1 : 0);
            return StrategyCenter.getInstance().getConnStrategyList(url);
        }

        @Override
        public List getStrategyListByHost(String host) throws RemoteException {
            Exist.b(Exist.a() ? 1 : 0);
            return StrategyCenter.getInstance().getConnStrategyListByHost(host);
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        Exist.b(Exist.a() ? 1 : 0);
        return stub;
    }
}
