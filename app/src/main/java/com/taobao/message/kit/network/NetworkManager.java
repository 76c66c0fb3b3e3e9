/*
 * Single shared instance that watches connectivity broadcasts and tells registered listeners when
 * the network changes. init registers a DataNetworkListener once. On each connectivity broadcast
 * the receiver first refreshes the cached state in NetworkUtil, then reads the state again and
 * notifies every listener with a connected flag and the type code. Listeners live in a set guarded
 * by its own lock and are copied before each notification, so callbacks run outside the lock.
 * refresh pushes a given connected flag to the same listeners.
 */
package com.taobao.message.kit.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络相关的管理类
 *
 */
public class NetworkManager {
    private static final String TAG = "NetworkManager";

    /**
     * A HashSet, so adding the same listener twice registers it once, and a single remove drops
     * it.
     */
    private final Set<INetworkChangeListener> networkChangeListenerSet = new HashSet<INetworkChangeListener>(2);

    private ConnectivityManager mConnectionManager;
    private volatile boolean hasInit = false;

    public interface INetworkChangeListener {
        public void onNetworkChanged(boolean isConnected, int type);
    }

    //数据网络类型改变监听
    public class DataNetworkListener extends BroadcastReceiver {

        private DataNetworkListener() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null) {
                    return;
                }
                // Other actions are ignored; an exception thrown by a listener is caught below and
                // only logged, so the listeners after it miss that round.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    searchActiveDataNetworkType();
                    notifyDataNetworkTypeChanged(NetworkUtil.getNetworkState(context));
                }
            } catch (Throwable throwable) {
                MessageLog.e(TAG, throwable.getMessage());
            }
        }
    }

    /**
     * 通知活动的数据网络类型
     */
    private void notifyDataNetworkTypeChanged(int networkType) {
        Set<INetworkChangeListener> copyedSet;
        synchronized (networkChangeListenerSet) {
            // Taking a snapshot under the lock lets a listener add or remove listeners during its
            // callback without a ConcurrentModificationException.
            copyedSet = new HashSet<INetworkChangeListener>(networkChangeListenerSet);
        }
        for (INetworkChangeListener listener : copyedSet) {
            // Example: NETWORK_WIFI (1) gives onNetworkChanged(true, 1), and NETWORK_NONE (0)
            // gives (false, 0).
            listener.onNetworkChanged(networkType != NetworkUtil.NETWORK_NONE, networkType);
        }
    }

    /**
     * 搜索活动的网络类型
     */
    private void searchActiveDataNetworkType() {
        if (null == mConnectionManager) {
            mConnectionManager = (ConnectivityManager) Env.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkUtil.setNetworkStateCache(NetworkUtil.getNetworkState(Env.getApplication()));
    }

    /**
     * 添加网络改变的监听者
     */
    public void addNetworkChangeListener(INetworkChangeListener l) {
        synchronized (networkChangeListenerSet) {
            networkChangeListenerSet.add(l);
        }
    }

    /**
     * 初始化操作
     */
    public void init(Context context) {
        // Calls after the first do nothing, even with a different context; the flag is set only
        // after registration succeeds.
        if (!hasInit) {
            //Register listener for Network change
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            ReceiverAdapter.registerReceiver(context, new DataNetworkListener(), intentFilter);
            hasInit = true;
        }
    }

    /**
     * 强制刷新加载网络状态标记
     * @Deprecated
     */
    @Deprecated
    public void refresh(boolean isConnected) {
        Set<INetworkChangeListener> copyedSet;
        synchronized (networkChangeListenerSet) {
            copyedSet = new HashSet<INetworkChangeListener>(networkChangeListenerSet);
        }
        for (INetworkChangeListener listener : copyedSet) {
            // The type passed is NETWORK_NONE whatever isConnected is, so listeners get no real
            // type from this call.
            listener.onNetworkChanged(isConnected, NetworkUtil.NETWORK_NONE);
        }
    }

    /**
     * 移除网络改变的监听
     */
    public void removeNetworkChangeListener(INetworkChangeListener l) {
        synchronized (networkChangeListenerSet) {
            networkChangeListenerSet.remove(l);
        }
    }

    private NetworkManager() {
    }

    public static class NetworkManagerHolder {
        /**
         * Created when getInstance first loads the holder class, which the JVM does once and
         * thread-safely.
         */
        static NetworkManager instance = new NetworkManager();

        private NetworkManagerHolder() {
        }
    }

    public static NetworkManager getInstance() {
        return NetworkManagerHolder.instance;
    }

}
