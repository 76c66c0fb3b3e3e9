/*
 * Reports the active network's description and a weak-network flag on the shared background
 * executor.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.monitor.terminator.network.NetworkStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class NetworkInfoCollector extends AbsCollectorChain {

    public NetworkInfoCollector() {
        super("NetworkInfoCollector");
    }

    /**
     * Any failure, such as a missing context or service, is logged and yields null.
     */
    private Map<String, Object> networkStatus(){
        try {
            ConnectivityManager connMgr = (ConnectivityManager) Global.instance().context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            HashMap<String,Object> map = new HashMap<String, Object>();
            if(networkInfo != null) {
                map.put("networkInfo", networkInfo.toString());
            }else{
                // A null active network is recorded as "no-net" rather than leaving the key
                // absent.
                map.put("networkInfo", "no-net");
            }
            map.put("isWeakNet", NetworkStatus.instance().isWeakNet());
            return map;
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        return null;
    }

    @Override
    public Executor threadOn() {
        // Runs off the calling thread, so every later node without its own executor continues on
        // this one.
        return Global.instance().executor();
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        return networkStatus();
    }
}
