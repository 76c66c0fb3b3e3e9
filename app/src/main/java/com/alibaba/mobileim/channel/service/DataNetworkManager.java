/*
 * Tracks which kind of data network the device is on and sends each change to registered
 * listeners. One eagerly created instance registers a receiver for two broadcasts: system
 * connectivity changes and a TCMS network-status action. On a connectivity broadcast,
 * searchActiveDataNetworkType classifies the active network as wifi, wap, net, unknown or none,
 * stores the result in mCommuType and publishes it to SysUtil, and notifyDataNetworkTypeChanged
 * then hands it to every listener. A TCMS status broadcast from the chosen service updates the
 * TCMS online value and switches InetIO's foreground mode. Listeners are keyed by an int, so
 * adding a second listener with the same key replaces the first.
 */
package com.alibaba.mobileim.channel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataNetworkManager implements DumpCenter.IDumpListener {
    private static final String TAG = "DataNetworkManager";
    /**
     * Stays commu_null until the first search; it is what getDataNetworkType, dump and every
     * listener callback report.
     */
    private WXType.WXCommuType mCommuType = WXType.WXCommuType.commu_null;
    private ConnectivityManager mConnectionManager;

    /**
     * Keyed by the caller's type, and concurrent so that notify can iterate while other threads
     * add or remove listeners.
     */
    private Map<Integer, IWXSysListener> mListeners = new ConcurrentHashMap<Integer, IWXSysListener>();
    /**
     * Last status taken from a TCMS broadcast; 0 selects the branch that drops InetIO out of
     * foreground mode.
     */
    private int mTcmsOnline = 0;

    /**
     * Keeps the receiver from being registered twice; it is set only at the end of a registration
     * that reaches the system service lookup.
     */
    private Boolean mIfRegistered = false;
    private static DataNetworkManager sDataNetworkManager;
    private DataNetworkListener mDataNetworkListener = new DataNetworkListener();

    static {
        ReportUtil.addClassCallTime(2098526167);
        ReportUtil.addClassCallTime(966376269);
        // Created during class initialisation, so getInstance never needs a null check or lazy
        // creation.
        sDataNetworkManager = new DataNetworkManager();
    }

    private DataNetworkManager() {
        // Lets the dump center print the current network type on request.
        DumpCenter.addListener(this);
    }

    public static DataNetworkManager getInstance() {
        return sDataNetworkManager;
    }

    /**
     * Synchronized so that two concurrent callers cannot both pass the registered check and
     * register the receiver twice.
     */
    public synchronized void registerNetBroadCastReceiver(Context app) {
        if (mIfRegistered) return;
        if (app == null) {
            WxLog.w(TAG, "获取不到Application.");
            return;
        }

        IntentFilter netChangeFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        netChangeFilter.addAction("com.alibaba.mobileim.TCMSNETWORKACTION");
        app.registerReceiver(mDataNetworkListener, netChangeFilter);
        // Classifies before notifying, so listeners already present receive the current type
        // rather than the initial commu_null.
        searchActiveDataNetworkType();

        // Retries the lookup once when the first attempt found no connected network.
        if (mCommuType.equals(WXType.WXCommuType.commu_null)) {
            searchActiveDataNetworkType();
        }
        notifyDataNetworkTypeChanged();
        try {
            mConnectionManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            mIfRegistered = true;
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless a registration is recorded; clearing the flag lets
     * registerNetBroadCastReceiver register again later.
     */
    void unRegisterNetBroadCastReceiver(Context app) {
        if (mIfRegistered) {
            app.unregisterReceiver(mDataNetworkListener);
            mIfRegistered = false;
        }
    }

    void addDataNetworkListener(IWXSysListener listener, int type) {
        // Gives the new listener the current type at once, so it does not have to wait for the
        // next connectivity broadcast.
        listener.onWXSysListener(WXType.WXSysEventType.net_state.getValue(), mCommuType.getValue());
        // A listener already stored under the same type is replaced, not kept alongside.
        mListeners.put(type, listener);
    }

    void removeDataNetworkListener(int type) {
        mListeners.remove(type);
    }

    public WXType.WXCommuType getDataNetworkType() {
        return mCommuType;
    }

    private class DataNetworkListener extends BroadcastReceiver {

        public DataNetworkListener() {
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // Re-classifies first and notifies second, so listeners see the new value.
                    searchActiveDataNetworkType();
                    notifyDataNetworkTypeChanged();
                } else if ("com.alibaba.mobileim.TCMSNETWORKACTION".equals(action)
                        && TcmsOperWrapper.getInstance().isNeedTcmsOperation()) {
                    // Status broadcasts are accepted only from the app chosen as the TCMS service;
                    // if no service is chosen, or the sender extra names another app, the
                    // broadcast is ignored.
                    ClientRegInfo clientRegInfo = ServiceChooseHelper.chooseService(context);
                    if (clientRegInfo == null
                            || !clientRegInfo.appname.equals(intent.getStringExtra("tcms_netstatus_from"))) {
                        return;
                    }
                    // A broadcast without the status extra counts as 0.
                    mTcmsOnline = intent.getIntExtra("tcms_netstatus", 0);
                    WxLog.i(TAG, "receive tcms status:" + mTcmsOnline);
                    SysUtil.setDataNetworkTypeOfTcms(mTcmsOnline);
                    InetIO.getInstance().setTcmsStatusWrapper(mTcmsOnline);
                    if (mTcmsOnline == 0) {
                        // With status 0, foreground mode is turned off unless SysUtil asks for it
                        // to be kept.
                        if (!SysUtil.isShouldKeepForeground()) {
                            InetIO.getInstance().java_nSetForeground(0);
                        }
                    } else {
                        // For any non-zero status, waits 300 ms on the WX handler and turns
                        // foreground mode on only if the app is still in the foreground at that
                        // moment.
                        WxThreadHandler.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SysUtil.isForeground()) {
                                    InetIO.getInstance().java_nSetForeground(1);
                                }
                            }
                        }, 300);
                    }
                }
            } catch (Throwable t) {
                // Any failure while handling a broadcast is logged and not rethrown.
                WxLog.e(TAG, t.getMessage());
            }
        }
    }

    /**
     * When the TCMS channel is in use, first asks TCMS for its status on a pool thread; the answer
     * arrives later as the TCMS broadcast handled above. The classification below runs
     * synchronously on the caller's thread.
     */
    public void searchActiveDataNetworkType() {
        if (InetIO.getInstance().isTcmsChannelUsed()) {
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    TcmsOperWrapper.getInstance().requireTcmsStatus();
                }
            });
        }
        // Starts at commu_unknown, so a connected network that is neither wifi nor mobile keeps
        // whatever value the branches below leave.
        WXType.WXCommuType ret = WXType.WXCommuType.commu_unknown;
        // The manager is fetched lazily from SysUtil.sApp when the search runs before registration
        // has stored one.
        if (mConnectionManager == null)
            mConnectionManager = (ConnectivityManager) SysUtil.sApp.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mConnectionManager != null) {
            NetworkInfo networkInfo = null;
            try {
                networkInfo = mConnectionManager.getActiveNetworkInfo();

                if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTING || networkInfo.getState() == NetworkInfo.State.CONNECTED)) {

                } else {
                    // Set when there is no active network, or it is neither connecting nor
                    // connected; a later match below can still overwrite it.
                    ret = WXType.WXCommuType.commu_null;
                }
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
            // getActiveNetworkInfo为null时，从当前活动的Network再取一次
            if(networkInfo==null && Build.VERSION.SDK_INT >= 23){
                Network network = mConnectionManager.getActiveNetwork();
                if(network!=null){
                    networkInfo = mConnectionManager.getNetworkInfo(network);
                }else{
                    WxLog.d(TAG, "network in fetchActiveDataNetworkType is null!!!");
                }
            }
            // Example: a connected mobile network whose extra info is "CMWAP" is lowercased to
            // "cmwap" and becomes commu_wap; empty, "#777" or any other extra info gives
            // commu_net, and wifi gives commu_wifi.
            if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTING || networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                final int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    ret = WXType.WXCommuType.commu_wifi;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    String extraType = networkInfo.getExtraInfo();
                    if (extraType == null || "".equals(extraType)) {
                        ret = WXType.WXCommuType.commu_net;
                    } else {
                        // Locale.US keeps the lowercasing independent of the device locale.
                        extraType = extraType.toLowerCase(Locale.US);
                        if (extraType.equals("cmwap")) {
                            ret = WXType.WXCommuType.commu_wap;
                        } else if (extraType.equals("uniwap")) {
                            ret = WXType.WXCommuType.commu_wap;

                        } else if (extraType.equals("ctwap")) {
                            ret = WXType.WXCommuType.commu_wap;

                        } else if (extraType.equals("3gwap")) {
                            ret = WXType.WXCommuType.commu_wap;
                        } else if (extraType.equals("#777")) {
                            ret = WXType.WXCommuType.commu_net;

                        } else {
                            ret = WXType.WXCommuType.commu_net;
                        }
                    }

                }
            }
        } else {
            WxLog.d(TAG, "mConnectionManager is null!!!");
            ret = WXType.WXCommuType.commu_null;
        }
        // Stores and publishes the result without notifying listeners; callers call
        // notifyDataNetworkTypeChanged themselves.
        mCommuType = ret;
        SysUtil.setDataNetworkTypeOfTcp(mCommuType.getValue());

    }

    private void notifyDataNetworkTypeChanged() {
        for (IWXSysListener listener : mListeners.values()) {
            listener.onWXSysListener(WXType.WXSysEventType.net_state.getValue(), mCommuType.getValue());
        }

    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("DataNetwork Info:");
        writer.println("  mCommuType:" + mCommuType.getValue());
    }
}
