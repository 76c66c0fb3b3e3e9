/*
 * Tracks the device's active data network and tells interested code when its type changes. init
 * records a starting type and registers a receiver for connectivity broadcasts. Each broadcast
 * reclassifies the network, with fetchActiveDataNetworkType mapping Wi-Fi, mobile access-point
 * names and other types onto CommuType values. notifyNetworkChanged then calls the listeners only
 * when the new type differs from the last reported one. When no listener is registered, the
 * TCMSService is restarted on every broadcast. A side value, the Wi-Fi SSID or a cell string, is
 * refreshed on each classification and read through getLocationId.
 */
package com.alibaba.tcms.network;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跟踪网络状态改变
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";
    /**
     * Created eagerly in the static block below, so getInstance never returns null; init must
     * still be called before any broadcast arrives.
     */
    private static NetworkManager instance;
    //系统提供的网络服务,可以访问系统网络的变化信息
    private ConnectivityManager mConnectionManager;
    //用于接收网络变化的广播
    private DataNetworkReceiver mDataNetworkReceiver = new DataNetworkReceiver();
    /**
     * lastCommuType is the type most recently reported to listeners and currentCommuType is the
     * latest classification from a broadcast; a change is detected by comparing the two.
     */
    private CommuType lastCommuType = CommuType.COMMU_NULL, currentCommuType = CommuType.COMMU_NULL;
    /**
     * Copy-on-write, so a listener added while notifyNetworkChanged is iterating does not disturb
     * the loop.
     */
    private List<NetworkChangedListener> networkChangedListeners = new CopyOnWriteArrayList<>();
    /**
     * Empty until a classification finds an active network; when no network is active it keeps its
     * previous value.
     */
    private String mLocationInfo = "";
    private Context context;

    static {
        ReportUtil.addClassCallTime(-774312711);
        instance = new NetworkManager();
    }

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * Sets the baseline before any broadcast compares against it, so a broadcast whose type
     * matches the startup type notifies no one.
     */
    public void init(Context context) {
        mConnectionManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册网络变化的广播接收者
        context.registerReceiver(mDataNetworkReceiver, filter);
        this.context = context;
        this.lastCommuType = fetchActiveDataNetworkType();
        SysUtil.setDataNetworkTypeOfTcp(lastCommuType.getTypeCode());

    }

    public CommuType getLastCommuType() {
        return lastCommuType;
    }

    /**
     * Does nothing unless init has stored a context. Unregister failures, such as a receiver that
     * was never registered, are ignored.
     */
    public void recycle() {
        if (context != null) {
            try {
                context.unregisterReceiver(mDataNetworkReceiver);
            } catch (Throwable e) {
                // ignore
            }

            if (networkChangedListeners != null) {
                networkChangedListeners.clear();
            }

            mDataNetworkReceiver = null;

        }

    }

    /**
     * 添加网络状态改变监听器
     *
     * @param listener 网络状态改变监听器
     */
    public void addNetworkChangedListener(NetworkChangedListener listener) {
        networkChangedListeners.add(listener);
    }

    /**
     * 网络变化后通知各监听器；没有监听器时重启TCMSService
     */
    public void notifyNetworkChanged() {
        // The listener loop and the baseline update run only on a real type change. The emptiness
        // check below runs on every call.
        PushLog.d(TAG, "last commu Type:" + lastCommuType.getType() + "---current commu Type:" + currentCommuType.getType());
        //当系统网络发生改变时
        if (this.networkChangedListeners != null && lastCommuType != currentCommuType) {
            //循环通知各网络改变监听器
            for (int i = 0; i < this.networkChangedListeners.size(); i++) {
                this.networkChangedListeners.get(i).changeNetwork(currentCommuType);
            }
            // The baseline moves only after every listener has been called, so a listener that
            // throws leaves lastCommuType at the old value.
            lastCommuType = currentCommuType;
            SdkBaseInfoHelper.getInstance().setNetwork(currentCommuType);
        }
        // This runs whether or not the type changed, so with no listeners every connectivity
        // broadcast stops and restarts the service.
        if (networkChangedListeners == null || networkChangedListeners.size() == 0) {
            PushLog.d(TAG, "networkChangedListeners is null!");
            AppMonitorWrapper.counterCommit("Tcms", "Connection", "networkChangedListeners is null", 1.0);
            restartTCMSService();
        }
    }

    private void restartTCMSService() {
        Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
        SysUtil.sApp.stopService(intent);
        SysUtil.sApp.startService(intent);
    }

    //根据连接管理器 获取当前网络
    private CommuType fetchActiveDataNetworkType() {
        CommuType searchCommuType = CommuType.COMMU_NULL;
        //根据系统配置获取 系统网络服务的连接管理器,用于网络状态监测
        if (mConnectionManager == null) {
            mConnectionManager = (ConnectivityManager) SysUtil.sApp.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectionManager == null) {
                PushLog.d(TAG, "mConnectionManager fetchActiveDataNetworkType() is null!!!");
                return searchCommuType;
            }
        }

        NetworkInfo networkInfo = null;
        try {
            //返回记录网络状态信息的对象,
            // 例如commuType 0 为 手机网络 1  wifi
            networkInfo = mConnectionManager.getActiveNetworkInfo();
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        //设置当前网络类型
        if (networkInfo != null) {
            //当前连接通道的类型,是wifi还是手机网络通道
            int commuType = networkInfo.getType();
            searchCommuType = CommuType.COMMU_UNKNOWN;
            mLocationInfo = "unknown" + commuType;
            if (commuType == ConnectivityManager.TYPE_WIFI) {//这是wifi的情况
                searchCommuType = CommuType.COMMU_WIFI;
                mLocationInfo = getSSID();
            } else if (commuType == ConnectivityManager.TYPE_MOBILE) {//这是移动网络
                // mobile
                String extraInfo = networkInfo.getExtraInfo();
                //根据接入点名称判断网络类型
                if (extraInfo == null || "".equals(extraInfo)) {
                    searchCommuType = CommuType.COMMU_NET;
                } else {
                    extraInfo = extraInfo.toLowerCase(Locale.getDefault());
                    PushLog.d(TAG, "extraInfo = " + extraInfo);
                    if (extraInfo.equals("cmwap")) {
                        searchCommuType = CommuType.COMMU_CMWAP;
                    } else if (extraInfo.equals("uniwap")) {
                        searchCommuType = CommuType.COMMU_UNIWAP;
                    } else if (extraInfo.equals("ctwap")) {
                        searchCommuType = CommuType.COMMU_CTWAP;
                    } else if (extraInfo.equals("3gwap")) {
                        searchCommuType = CommuType.COMMU_3GWAP;
                    } else if (extraInfo.equals("#777")) {
                        searchCommuType = CommuType.COMMU_NET;
                    } else if (extraInfo.equals("3gnet")) {
                        searchCommuType = CommuType.COMMU_3GNET;
                    } else if (extraInfo.equals("cmnet")) {
                        searchCommuType = CommuType.COMMU_CMNET;
                    } else if (extraInfo.equals("uninet")) {
                        searchCommuType = CommuType.COMMU_UNINET;
                    } else {
                        searchCommuType = CommuType.COMMU_NET;
                    }
                }
                mLocationInfo = getBaseStationInfo();
            }
        } else {
            PushLog.d(TAG, "networkInfo in fetchActiveDataNetworkType() is null!!!");
            searchCommuType = CommuType.COMMU_NULL;
        }
        return searchCommuType;
    }


    /**
     * 得到网络位置信息
     *
     * @return 基站信息或Wifi名称
     */
    public String getLocationId() {
        return mLocationInfo;
    }

    /**
     * Returns "unknown-ssid" when the Wi-Fi service is unavailable or any call throws, including
     * when getConnectionInfo returns null.
     */
    private String getSSID() {
        String SSID = "unknown-ssid";
        try {
            WifiManager wifi_service = (WifiManager) SysUtil.sApp.getSystemService(Context.WIFI_SERVICE);
            if (wifi_service != null) {
                WifiInfo wifiinfo = wifi_service.getConnectionInfo();
                BaseLog.i(TAG, "wifi ssid:bssid " + wifiinfo.getSSID() + ":" + wifiinfo.getBSSID());
                SSID = wifiinfo.getSSID();
            }
        } catch (Throwable e) {
            // ignore
        }

        return SSID;
    }

    /**
     * Builds "mcc:mnc:lac:cellid" from the operator code and the current cell. Any part that
     * cannot be read stays 0, so a complete failure gives "0:0:0:0". This uses the context saved
     * by init; without it the first lookup throws, is swallowed and tm stays null.
     */
    private String getBaseStationInfo() {
        TelephonyManager tm = null;
        int mnc = 0;
        int mcc = 0;
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String networkOperator = tm.getNetworkOperator();
                // The first three characters of the operator code are the country code and the
                // rest the network code, so "12345" gives mcc 123 and mnc 45. An empty or short
                // code throws, which leaves both at 0 while tm stays set.
                mcc = Integer.parseInt(networkOperator.substring(0, 3));
                mnc = Integer.parseInt(networkOperator.substring(3));
            }
        } catch (Throwable e) {
            // ignore
        }
        int cellid = 0;
        int lac = 0;
        // A CDMA phone type is read as CDMA. Any exception on that path is swallowed and the
        // fields remain 0.
        if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) { // 用phoneType来判断，按CDMA处理
            CdmaCellLocation data;
            try {
                // Without the location permission, the cell fields are left at 0 and the string is
                // returned early.
                if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return new StringBuffer().append(mcc).append(":").append(mnc)
                            .append(":").append(lac).append(":").append(cellid)
                            .toString();

                }
                data = (CdmaCellLocation) tm.getCellLocation();
                lac = data.getNetworkId();
                cellid = data.getBaseStationId();

            } catch (Throwable e) {
                // ignore
            }
        } else {
            // 默认按GSM处理
            if (tm != null) {
                // The GSM branch checks no permission. A null location or a cast failure is
                // swallowed and leaves lac and cellid at 0.
                GsmCellLocation location = null;
                try {
                    location = (GsmCellLocation) tm.getCellLocation();
                    lac = location.getLac();
                    cellid = location.getCid();
                } catch (Throwable e) {
                    // ignore
                }

            }

        }
        return new StringBuffer().append(mcc).append(":").append(mnc)
                .append(":").append(lac).append(":").append(cellid)
                .toString();
    }

    /**
     * On SDK levels up to and including M this returns true without asking; above that it asks the
     * application context.
     */
    private boolean checkPermission(String requiredPermission) {


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return true;
        }
        if (PackageManager.PERMISSION_GRANTED ==
                SysUtil.sApp.checkSelfPermission(requiredPermission)) {
            return true;
        } else {
            return false;
        }
    }




    /**
     * 网络状态变化广播的接收类
     */
    private class DataNetworkReceiver extends BroadcastReceiver {

        static {
            ReportUtil.addClassCallTime(-1243185944);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The order matters: currentCommuType must be updated before notifyNetworkChanged
                // compares it with the baseline. The TCP network type is set on every broadcast,
                // even when nothing changed.
                currentCommuType = fetchActiveDataNetworkType();//获取新网络信息
                PushLog.d(TAG, "searchCommuType = " + currentCommuType);
                notifyNetworkChanged();//通知网络变化
                SysUtil.setDataNetworkTypeOfTcp(currentCommuType.getTypeCode());
            }
        }
    }
}
