/*
 * Tracks the device's network state in one process-wide value that callers read through static
 * getters. init builds a single instance from the application context and takes a first reading
 * from NetConnection. It then registers two update sources: a telephony listener for mobile data
 * connection changes and a broadcast receiver for connectivity changes. Both sources write the
 * shared volatile mNetState, and readers see NET_2G until init runs.
 */
package com.alibaba.sdk.android.media.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * Single instance, created lazily under the class lock in init; the receiver's worker threads
     * read it to reach the application context.
     */
    private static volatile NetUtils netUtils;

    private final Context mContext;

    /**
     * Shared by the static getters, the telephony listener and the receiver threads; it starts as
     * NET_2G so reads made before init do not return null.
     */
    private static volatile NetState mNetState = NetState.NET_2G;

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            // While on Wi-Fi, mobile data events leave the state alone; only a later connectivity
            // broadcast can move it off NET_WIFI.
            if (mNetState == NetState.NET_WIFI) {
                return;
            }

            switch (state) {
                case TelephonyManager.DATA_DISCONNECTED:
                case TelephonyManager.DATA_SUSPENDED:
                mNetState = NetState.NET_NO;
                break;
                case TelephonyManager.DATA_CONNECTED:
                case TelephonyManager.DATA_CONNECTING:
                // Connected or connecting re-reads the full state instead of using the callback's
                // networkType; a null reading keeps the previous value.
                NetState state1 = NetConnection.getNetState(mContext);
                if (state1 != null) {
                    mNetState = state1;
                }
                break;
                default:
                break;
            }
        }
    };

    private final TelephonyManager mTelephonyManager;

    private final ConnectionChangeReceiver mBroadcastReceiver;

    public static void init(Context context) {
        // A null context makes init do nothing, so the state stays at its NET_2G default.
        if (netUtils == null && context != null) {
            synchronized (NetUtils.class) {
                if (netUtils == null) {
                    netUtils = new NetUtils(context);
                }
                netUtils.register();
            }
        }
    }

    private NetUtils(Context context) {
        // Holds the application context so the long-lived singleton does not keep the caller's
        // activity or service alive.
        mContext = context.getApplicationContext();
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mNetState = NetConnection.getNetState(mContext);
        // A null first reading becomes NET_NO, so isConnection reports false until an update
        // arrives.
        if (mNetState == null) {
            mNetState = NetState.NET_NO;
        }

        mBroadcastReceiver = new ConnectionChangeReceiver();
    }

    /**
     * @return 如果网络已连接或者正在连接，返回true，否则false
     */
    public static boolean isConnection() {
        // Any state other than NET_NO counts as connected, including the NET_2G default before
        // init.
        return mNetState != NetState.NET_NO;
    }

    /**
     * @return the current network type
     */
    public static NetState getNetState() {
        return mNetState;
    }

    // 注册网络监听
    private void register() {
        try {
            registerTelephonyListen();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mBroadcastReceiver, filter);
        } catch (Throwable e) {
            MediaLog.e(TAG, e.toString());
        }
    }

    private void registerTelephonyListen() {
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    static class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Reads the state on a fresh thread per broadcast; reads and updates of mNetState are
            // serialized so the last one reflects the latest state.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (netUtils != null) {
                        synchronized (ConnectionChangeReceiver.class) {
                            NetState state1 = NetConnection.getNetState(netUtils.mContext);
                            mNetState = state1 == null ? mNetState : state1;
                        }
                    }
                }
            }).start();
        }
    }
}
