/*
 * Process-wide holder that turns two Orange switches into the settings for building LiveMessageSdk
 * managers, and adapts the SDK's callbacks to the PowerMsg interfaces the live providers already
 * use. The switches are read once, when the holder instance is created, so later config changes
 * are not seen by it. getLiveMessageManager feeds the SDK heartbeat parameters and a network code
 * from getNetworkState, and getLiveMsgDispatcher converts each TLiveMsg into a PowerMessage before
 * passing it on.
 */
package com.taobao.taolive.sdk.message.assit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.taolive.message_sdk.LiveMessageManager;
import com.taobao.taolive.message_sdk.adapter.IHeartParamsListener;
import com.taobao.taolive.message_sdk.adapter.ITLiveMsgDispatcher;
import com.taobao.taolive.message_sdk.adapter.TLiveMsg;
import com.taobao.taolive.message_sdk.heart.HeartParamsListener;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.message.LiveMsgPowerMsgAdapter;
import com.taobao.taolive.sdk.utils.StringUtil;
import com.ut.device.UTDevice;

import java.util.Map;

/**
 * @Title LiveMessageSdkManager
 * @Description 优化1：manager，提供 LiveMessageManager 及消息分发器
 */
public class LiveMessageSdkManager {

    private boolean isUseCdnFetchMSG = true;
    private boolean isUseHeartbeat = true;

    /**
     * Orange namespace holding both switches; each falls back to "true" when its key is absent.
     */
    private static final String TBLIVE_ORANGE_GROUP = "cbu_tblive";

    public static LiveMessageSdkManager getInstance() {
        return LiveMessageSdkManager.Singleton.INSTANCE;
    }

    private LiveMessageSdkManager() {
        String isUseHeart = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, "liveMessageUseHeartbeat", "true");
        String useCdn =  OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, "liveMessageUseCdnFetchMSG", "true");
        isUseHeartbeat = StringUtil.parseBoolean(isUseHeart);
        isUseCdnFetchMSG = StringUtil.parseBoolean(useCdn);
        TLog.loge("TLiveLog","LiveMessageSdkManager","isUseHeartbeat:" + isUseHeartbeat + ",isUseCdnFetchMSG:" + isUseCdnFetchMSG);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when Singleton is first touched, which is the first
     * getInstance call, and class initialisation runs that creation once even across threads.
     */
    private static class Singleton {
        public static final LiveMessageSdkManager INSTANCE = new LiveMessageSdkManager();
    }

    /**
     * 获取 LiveMessageSdk 的 LiveMessageManager
     */
    public LiveMessageManager getLiveMessageManager() {
        //返回LiveMessageSdk的manager
        IHeartParamsListener mIHeartParamsListener = new IHeartParamsListener() {
            // Heart params come from this inner listener, which returns null, so the wrapper below
            // also hands null to the SDK.
            @Override
            public Map<String, String> getHeartParams() {
                return null;
            }
        };
        // Each call builds a new manager keyed by the device utdid, so the caller must keep the
        // instance it subscribed with; TBLiveMessageProvider stores it for the later unsubscribe.
        return new LiveMessageManager(UTDevice.getUtdid(TBLiveRuntime.getInstance().getApplication()), isUseCdnFetchMSG, isUseHeartbeat, new HeartParamsListener() {
            @Override
            public Map<String, String> getHeartParams() {
                if (mIHeartParamsListener != null) {
                    return mIHeartParamsListener.getHeartParams();
                }
                return null;
            }

            @Override
            public int getNetworkState() {
                return LiveMessageSdkManager.getNetworkState(TBLiveRuntime.getInstance().getApplication());
            }

            // ACCS is reported as connected and mini-live as hidden on every call, so the SDK
            // never sees either state change.
            @Override
            public boolean isAccsConnected() {
                return true;
            }

            @Override
            public boolean isShowMiniLive() {
                return false;
            }

        });
    }

    /**
     * The adapter drops both messages and errors when dispatcher is null; error codes pass through
     * unchanged while each message is converted by LiveMsgPowerMsgAdapter.
     */
    public ITLiveMsgDispatcher getLiveMsgDispatcher(IPowerMsgDispatcher dispatcher) {
        return new ITLiveMsgDispatcher() {
            @Override
            public void onDispatch(TLiveMsg msg) {
                if (dispatcher != null) {
                    dispatcher.onDispatch(LiveMsgPowerMsgAdapter.convert2PM(msg));
                }
            }

            @Override
            public void onError(int errCode, Object message) {
                if (dispatcher != null) {
                    dispatcher.onError(errCode, message);
                }
            }
        };
    }

    /**
     * Maps the active network to a code: 0 none or unknown, 1 Wi-Fi, 2, 3 or 4 for 2G, 3G or 4G
     * mobile subtypes, and 5 for any other connected network.
     */
    public static int getNetworkState(Context ctx) {
        int NETWORK_INVALID = 0;//为了和其他业务兼容
        int NETWORK_WIFI = 1; // WiFi
        int NETWORK_4G = 4;// 4G
        int NETWORK_3G = 3;// 3G
        int NETWORK_2G = 2;// 2G
        int NETWORK_OTHER = 5; // else

        ConnectivityManager conn;
        conn = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the state is reported as 0.
        if (conn == null) {
            return NETWORK_INVALID;
        }

        NetworkInfo info = getActiveNetworkInfo(ctx);
        // Network is present and connected
        if (info != null
                && info.isAvailable()) {

            int netType = info.getType();
            // Wi-Fi counts only while CONNECTED or CONNECTING; a Wi-Fi network in another state
            // falls through to the subtype checks below.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                NetworkInfo wifiInfo = info;
                if (wifiInfo != null) {
                    NetworkInfo.State state = wifiInfo.getState();
                    if (state != null
                            && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return NETWORK_WIFI;
                    }
                }
            }
        }


        if (info != null && info.isAvailable()) {
            NetworkInfo.State state = info.getState();
            String subTypeName = info.getSubtypeName();
            if (state != null
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                // The subtype is mapped by radio technology, for example NETWORK_TYPE_UMTS gives 3
                // and NETWORK_TYPE_LTE gives 4; subtypes not listed here go to the default branch.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NETWORK_2G;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NETWORK_3G;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NETWORK_4G;

                    default:
                        // Unlisted subtypes fall back on the subtype name: any of the three named
                        // 3G standards, compared case-insensitively, gives 3, and anything else
                        // gives 5.
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                || subTypeName.equalsIgnoreCase("WCDMA")
                                || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            return NETWORK_3G;
                        } else {
                            return NETWORK_OTHER;
                        }

                }
            }
        }

        // Reached when there is no active network, it is unavailable, or its state is neither
        // CONNECTED nor CONNECTING.
        return NETWORK_INVALID;
    }

    /**
     * 返回当前有效的网络描述
     *
     * @param ctx
     * @return
     */
    private static NetworkInfo getActiveNetworkInfo(Context ctx) {
        // Any exception raised while querying is swallowed and reported as null, the same as
        // having no active network.
        try {
            ConnectivityManager conn;
            conn = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn == null) {
                return null;
            }

            NetworkInfo info = conn.getActiveNetworkInfo();

            // On API 23 and above a null from getActiveNetworkInfo gets a second lookup through
            // getActiveNetwork.
            if (info == null && Build.VERSION.SDK_INT >= 23) {
                info = conn.getNetworkInfo(conn.getActiveNetwork());
            }

            return info;
        } catch (Exception e) {
            return null;
        }

    }

}
