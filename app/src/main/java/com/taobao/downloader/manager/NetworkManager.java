/*
 * Tracks the device's current connection as a TaskManager.NetworkStatus and keeps
 * Configuration.networkType in step with it. A single instance, created by the first getInstance
 * call with a non-null context, measures the network once and registers a receiver for
 * connectivity broadcasts. Each broadcast re-measures through calNetwork and calls the registered
 * NetChangeListener only when the network type differs from the previous one. destroy unregisters
 * the receiver, after which the status no longer updates.
 */
package com.taobao.downloader.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import androidx.core.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.util.Log;

import java.io.Serializable;

public class NetworkManager {

    public static NetworkManager getInstance(Context context) {
        // Later calls return the first instance whatever context they pass; with a null context
        // before any instance exists, the result is null.
        if (instance == null && context != null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    public void setNetChangeListener(
            NetChangeListener netChangeListener) {
        this.netChangeListener = netChangeListener;
    }

    public TaskManager.NetworkStatus getNetworkStatus() {
        // Returns the live object that calNetwork changes in place, so callers see later updates
        // without calling again.
        return networkStatus;
    }

    private static NetworkManager instance = null;
    private Context context;
    private BroadcastReceiver broadcastReceiver;
    private NetChangeListener netChangeListener;
    private TaskManager.NetworkStatus networkStatus;

    private NetworkManager(Context context) {
        // calNetwork reads this context, so it has to be set before the first measurement.
        this.context = context;
        networkStatus = new TaskManager.NetworkStatus();
        // 计算当前网络状况
        calNetwork();
        Configuration.networkType = networkStatus.netType;
        // 注册监听回调
        IntentFilter mNetWorkIntentFilter = new IntentFilter();
        mNetWorkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The previous type is kept so the check below can detect a change; a change only
                // in bandWidth, such as Wi-Fi link speed going from 72 to 144, does not notify the
                // listener.
                int netType = networkStatus.netType;
                calNetwork();
                Configuration.networkType = networkStatus.netType;
                if (netType == networkStatus.netType) {
                    Log.debug("network", " network status is not changed {}", netType);
                } else {
                    if (netChangeListener != null) {
                        netChangeListener.onChange(networkStatus);
                    }
                }
            }
        };
        context.registerReceiver(broadcastReceiver, mNetWorkIntentFilter);
    }

    public void destroy() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    private void calNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both fields are reset to 0 when the connectivity service or an active network is
        // missing.
        if (connManager == null) {
            setNoNetwork();
            return;
        } else {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                setNoNetwork();
                return;
            } else {
                // Any exception here is swallowed, leaving whichever fields were already assigned,
                // for example a new netType with the old bandWidth.
                try {
                    // netType becomes 1 for metered Wi-Fi, 4 for unmetered Wi-Fi and 2 for any
                    // other active network type.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (isActiveNetworkMetered(connManager)) {
                            networkStatus.netType = 1;
                        } else {
                            networkStatus.netType = 4;
                        }
                        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        // For Wi-Fi, bandWidth holds the link speed in Mbps reported by
                        // WifiManager; for other networks it holds the TelephonyManager network
                        // type code rather than a speed.
                        networkStatus.bandWidth = wm.getConnectionInfo().getLinkSpeed();
                    } else { // 移动网络
                        networkStatus.netType = 2;
                        TelephonyManager tm = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        networkStatus.bandWidth = tm.getNetworkType();
                    }
                } catch (Throwable throwable) {
                }
            }
        }
    }

    private boolean isActiveNetworkMetered(ConnectivityManager connManager) {
        boolean metered = false;
        try {
            // Uses the platform method from API 16 onward and the AndroidX compat helper on older
            // releases; any exception yields false, so the Wi-Fi network is then treated as
            // unmetered and gets type 4.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                metered = connManager.isActiveNetworkMetered();
            } else {
                metered = ConnectivityManagerCompat.isActiveNetworkMetered(connManager);
            }
        } catch (Throwable e) {

        }
        return metered;
    }

    private void setNoNetwork() {
        networkStatus.netType = 0;
        networkStatus.bandWidth = 0;
    }

    /**
     * Listeners are called from the receiver's onReceive, on the thread that delivers the
     * connectivity broadcast, and only after Configuration.networkType has already been updated.
     */
    public interface NetChangeListener extends Serializable {
        /**
         * 网络状态变化回调
         * 
         * @param networkStatus
         *            网络状态
         */
        void onChange(TaskManager.NetworkStatus networkStatus);
    }
}
