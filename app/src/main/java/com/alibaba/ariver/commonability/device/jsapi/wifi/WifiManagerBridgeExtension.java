/*
 * Exposes Wi-Fi operations to mini-app pages as bridge calls: start, stop, scan for networks,
 * connect, and query the connected network. startWifi sets isWifiStarted, and every other call
 * checks that flag and then whether Wi-Fi is enabled before doing anything. Scanning and the plain
 * connect path register a broadcast receiver on the application context, and the answers arrive
 * later. Scan results are pushed to the stored page's render as a "getWifiList" event, and a
 * completed connection is pushed as "wifiConnected". The page and callback from the latest
 * getWifiList or connectWifi call are shared by these later events. App pause unregisters the
 * receiver, and resume registers it again if it had been registered.
 */
package com.alibaba.ariver.commonability.device.jsapi.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.commonability.core.util.CommonUtils;
import com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiConnListener;
import com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiConnector;
import com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiSecurityMode;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class WifiManagerBridgeExtension implements AppPausePoint, AppResumePoint, BridgeExtension {

    static {
        Dog.watch(10, "com.alibaba.ariver:ariver-commonability-device");
    }

    private static final String TAG = WifiManagerBridgeExtension.class.getSimpleName();

    /**
     * Set by onAppPause when the receiver was registered at pause time, and read and cleared by
     * onAppResume to decide whether to register it again.
     */
    private boolean flagPaused = false;

    /**
     * The callback and page from the most recent getWifiList or connectWifi call. Receiver-driven
     * methods read them later, so each new call redirects later scan and connection events to the
     * newest caller's page.
     */
    private BridgeCallback mBridgeCallback;
    private Page mCurrentPage;

    private static final int ERROR_12000 = 12000; // startWifi not called first
    private static final int ERROR_12001 = 12001; // not supported by the system
    private static final int ERROR_12002 = 12002; // wrong Wi-Fi password
    private static final int ERROR_12003 = 12003; // Wi-Fi connection timeout
    private static final int ERROR_12004 = 12004; // duplicate Wi-Fi connection
    private static final int ERROR_12005 = 12005; // Wi-Fi switch is off
    private static final int ERROR_12006 = 12006; // GPS location switch is off
    private static final int ERROR_12010 = 12010; // other system error
    private static final int ERROR_12011 = 12011; // cannot configure Wi-Fi in background

    /**
     * Filled lazily by getWifiManager and cached. Stays null while the environment service is
     * unavailable.
     */
    private WifiManager mWifiManager;

    /**
     * Guards the register and unregister calls so the receiver is registered at most once.
     * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so the flag must mirror the real registration exactly.
     */
    private boolean isRegistered = false;
    /**
     * Set by a successful startWifi and cleared by stopWifi. Every other bridge call answers 12000
     * while it is false.
     */
    private boolean isWifiStarted = false;

    public Permission permit() {
        return null;
    }

    public void onInitialized() {

    }

    public void onFinalized() {

    }

    /**
     * Unlike the other calls, this one runs on the NORMAL executor rather than the UI thread. The
     * response it returns is the whole answer.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NORMAL)
    @AutoCallback
    public BridgeResponse startWifi() {
        return startWifiInner();
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse stopWifi() {
        return stopWifiInner();
    }

    /**
     * The immediate response only says whether the scan could be started. The list itself arrives
     * later through the receiver, so the page and callback must be stored before scanning starts.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse getWifiList(@BindingNode(value = Page.class) Page page,
                                      @BindingCallback BridgeCallback callback) {
        this.mBridgeCallback = callback;
        this.mCurrentPage = page;

        return getWifiListInner(page);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void connectWifi(@BindingApiContext ApiContext apiContext,
                            @BindingNode(value = Page.class) Page page,
                            @BindingCallback BridgeCallback callback,
                            @BindingParam(value = "SSID", stringDefault = "") String ssid,
                            @BindingParam(value = "BSSID", stringDefault = "") String bssid,
                            @BindingParam(value = "password", stringDefault = "") String password,
                            @BindingParam(value = "isWEP") boolean isWEP) {

        this.mBridgeCallback = callback;
        this.mCurrentPage = page;

        if (isInWifiConnectCompatWhiteList(apiContext.getAppId())) {
            connectWifiInnerCompat(apiContext, callback, ssid, bssid, password, isWEP);
        } else {
            BridgeResponse connectWifiResponse = connectWifiInner(ssid, bssid, password, isWEP);
            callback.sendBridgeResponse(connectWifiResponse);
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse getConnectedWifi(){
        return getConnectedWifiInner();
    }

    /**
     * The first getWifiManager() call only fills the cache, and its result is discarded. The
     * success payload is {"wifi": {...}}, and "secure" comes from matching the saved configuration
     * in checkWifiSecurity.
     */
    private BridgeResponse getConnectedWifiInner(){
        getWifiManager();
        if (!isWifiStarted){
            return new BridgeResponse.Error(ERROR_12000, "未先调用startWifi接口");
        }
        if (!getWifiManager().isWifiEnabled()){
            return new BridgeResponse.Error(ERROR_12005, "未打开 Wi-Fi 开关");
        }
        WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
        if (wifiInfo != null){
            JSONObject wifi = new JSONObject();
            wifi.put("SSID", wifiInfo.getSSID());
            wifi.put("BSSID", wifiInfo.getBSSID());
            wifi.put("secure", checkWifiSecurity(wifiInfo));
            // With 100 levels, calculateSignalLevel maps the RSSI to an integer from 0 to 99, not
            // to a percentage that can reach 100.
            wifi.put("signalStrength", WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wifi", wifi);
            RVLogger.d(TAG, "getConnectedWifi... wifiInfo = " + wifi.toJSONString());
            return new BridgeResponse(jsonObject);
        } else {
            // A null WifiInfo still produces a normal response that carries fail:true, not a
            // BridgeResponse.Error.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fail", true);
            return new BridgeResponse(jsonObject);
        }
    }

    /**
     * Succeeds only when Wi-Fi is already on. A disabled radio yields 12005 and leaves
     * isWifiStarted unchanged. Any exception, including a NullPointerException from a null
     * manager, is reported as 12001 and also leaves the flag unchanged.
     */
    private BridgeResponse startWifiInner() {
        boolean isSuccess = false;
        try {
            boolean isWifiEnable = getWifiManager().isWifiEnabled();
            RVLogger.d(TAG, "startWifi... isWifiEnable = " + isWifiEnable);
            if (!isWifiEnable) {
                return new BridgeResponse.Error(ERROR_12005, "未打开 Wi-Fi 开关");
            }

            if (isWifiEnable ||
                    getWifiManager().setWifiEnabled(true)) {
                isSuccess = true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "startWifi... fail with exception", e);
            return new BridgeResponse.Error(ERROR_12001, "当前系统不支持相关能力");
        }

        JSONObject result = new JSONObject();
        // Assigned only after the try block, so a caught exception never changes the flag.
        isWifiStarted = isSuccess;
        result.put(isSuccess ? "success" : "fail", true);
        RVLogger.d(TAG, "startWifi... flag isWifiStarted = " + isSuccess);

        return new BridgeResponse(result);
    }

    /**
     * Needs both the started flag and an enabled radio. If either is missing, the flag stays set
     * and the receiver stays registered. Once past those checks, the flag is cleared even when
     * unregistering throws.
     */
    private BridgeResponse stopWifiInner() {
        if (!isWifiStarted){
            return new BridgeResponse.Error(ERROR_12000,"未先调用startWifi接口");
        }

        if (!getWifiManager().isWifiEnabled()){
            return new BridgeResponse.Error(ERROR_12005,"未打开 Wi-Fi 开关");
        }
        try {
            //Unregisiter Receiver
            unregisterWifiReceiver();
            isWifiStarted = false;

            JSONObject result = new JSONObject();
            result.put("success", true);
            return new BridgeResponse(result);
        } catch (Exception e) {
            RVLogger.e(TAG, "stopWifi... fail with exception", e);
            isWifiStarted = false;
            return new BridgeResponse.Error(ERROR_12001, "当前系统不支持相关能力");
        }
    }

    private BridgeResponse connectWifiInner(String ssid, String bssid, String pw, boolean isWEP) {
        if (!isWifiStarted){
            return new BridgeResponse.Error(ERROR_12000,"未先调用startWifi接口");
        }
        if (!getWifiManager().isWifiEnabled()){
            return new BridgeResponse.Error(ERROR_12005,"未打开 Wi-Fi 开关");
        }
        // An empty SSID is rejected only after the started and enabled checks, so those errors
        // take precedence.
        if (TextUtils.isEmpty(ssid)){
            return BridgeResponse.INVALID_PARAM;
        }

        WifiInfo nowConnect = getWifiManager().getConnectionInfo();
        if (nowConnect != null){
            String nowConnectSsid = nowConnect.getSSID();
            String nowConnectBssid = nowConnect.getBSSID();
            RVLogger.d(TAG, "connectWifi... now connecting SSID = " + nowConnectSsid + " BSSID = " + nowConnectBssid);
            // WifiInfo.getSSID() returns a UTF-8 name wrapped in double quotes, so the requested
            // name is wrapped the same way before comparing. For example, "Home" becomes
            // "\"Home\"". An empty BSSID matches any access point with that name, so asking for an
            // already connected SSID without a BSSID always yields 12004.
            if (TextUtils.equals("\"" + ssid + "\"", nowConnectSsid) &&
                    (TextUtils.isEmpty(bssid) || bssid.equals(nowConnectBssid))) {
                RVLogger.d(TAG, "connectWifi... 重复连接 Wi-Fi ");
                return new BridgeResponse.Error(ERROR_12004, "重复连接 Wi-Fi");
            }
        }

        //then check whether config is contained, search in enabled or disabled config
        int networkId = getNetworkIdFromConfig(ssid, bssid);
        // A negative id means no saved configuration matched the SSID and BSSID, so a new one is
        // built and added. addNetwork reports failure as -1, which leads to the 12011 branch
        // below.
        if (networkId < 0){
            RVLogger.d(TAG, "connectWifi... no config found, create new WifiConfig, ssid = " + ssid +
                    " bssid = " + bssid + " pw = " + (TextUtils.isEmpty(pw) ? "" : "******") + " isWep = " + isWEP);
            try {
                networkId = addWifiConfig(ssid, bssid, pw, isWEP);
            } catch (Exception e) {
                RVLogger.e(TAG, "connectWifi... addWifiConfig fail, ", e);
                new BridgeResponse.Error(ERROR_12011, "应用在后台无法配置 Wi-Fi");
            }
        }

        // enableNetwork with attemptConnect=true also disables the other saved networks. The
        // configuration is then saved, and reconnect starts the attempt. The receiver is
        // registered so that a CONNECTED network-state broadcast later pushes "wifiConnected". The
        // success or fail key reflects only enableNetwork's return value, not whether a connection
        // was made.
        if (networkId >= 0){
            RVLogger.d(TAG, "connectWifi... create success, and connect");
            //enable the wifiConfig and connect
            boolean isEnableConfig = getWifiManager().enableNetwork(networkId, true);
            getWifiManager().saveConfiguration();
            getWifiManager().reconnect();
            //register wifi broadcase receiver
            registerWifiReceiver();

            JSONObject result = new JSONObject();
            result.put(isEnableConfig ? "success" : "fail", true);
            return new BridgeResponse(result);
        } else {
            RVLogger.d(TAG, "connectWifi... create config fail");
            return new BridgeResponse.Error(ERROR_12011, "应用在后台无法配置 Wi-Fi");
        }
    }

    /**
     * Same precondition order as connectWifiInner: started, then enabled, then a non-empty SSID,
     * then the duplicate-connection check. Each failure is sent through the callback, followed by
     * a return.
     */
    private void connectWifiInnerCompat(final ApiContext apiContext, final BridgeCallback callback, String ssid, String bssid, String pw, boolean isWEP) {
        if (!isWifiStarted) {
            callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_12000, "未先调用startWifi接口"));
            return;
        }

        if (!getWifiManager().isWifiEnabled()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_12005, "未打开 Wi-Fi 开关"));
            return;
        }

        if (TextUtils.isEmpty(ssid)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        WifiInfo nowConnect = getWifiManager().getConnectionInfo();
        if (nowConnect != null) {
            String nowConnectSsid = nowConnect.getSSID();
            String nowConnectBssid = nowConnect.getBSSID();
            RVLogger.d(TAG, "connectWifi... now connecting SSID = " + nowConnectSsid + " BSSID = " + nowConnectBssid);
            if (TextUtils.equals("\"" + ssid + "\"", nowConnectSsid) &&
                    (TextUtils.isEmpty(bssid) || bssid.equals(nowConnectBssid))) {
                RVLogger.d(TAG, "connectWifi... 重复连接 Wi-Fi");
                callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_12004, "重复连接 Wi-Fi"));
                return;
            }
        }

        // A saved configuration found by SSID alone is reused. Otherwise one is created. The
        // security mode is OPEN for an empty password and WEP when isWEP is set, and in any other
        // case null is passed on to createWifiConfiguration.
        WifiConnector mWifiConnector = WifiConnector.build(apiContext.getAppContext(), getWifiManager());
        WifiConfiguration wifiConfig = mWifiConnector.hasConnected(ssid);
        if (wifiConfig == null) {
            WifiSecurityMode wifiSecurityMode = null;
            if (TextUtils.isEmpty(pw)) {
                wifiSecurityMode = WifiSecurityMode.OPEN;
            } else if (isWEP) {
                wifiSecurityMode = WifiSecurityMode.WEP;
            }
            wifiConfig = mWifiConnector.createWifiConfiguration(ssid, bssid, pw, wifiSecurityMode);
        }

        // Exactly one bridge response is sent per outcome. Success also pushes the "wifiConnected"
        // event to the stored page. Failure code 1 maps to 12002, code 2 maps to 12003, and any
        // other code maps to UNKNOWN_ERROR.
        mWifiConnector.addWifiConfig(wifiConfig).connectWithConfig(new WifiConnListener() {

            @Override
            public void onWifiConnectStart(String ssid, String bssid) {
                RVLogger.d(TAG, "onWifiConnectStart... ssid:" + ssid + ",bssid:" + bssid);
            }

            @Override
            public void onWifiConnectSuccess(String ssid, String bssid) {
                RVLogger.d(TAG, "onWifiConnectSuccess... ssid:" + ssid + ",bssid:" + bssid);
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                processWifiConnectedCallBack();
            }

            @Override
            public void onWifiConnectFail(String ssid, String bssid, int errorCode) {
                RVLogger.d(TAG, "onWifiConnectFail... ssid:" + ssid + ",bssid:" + bssid + "，reason：" + errorCode);
                if (errorCode == 1) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_12002, "Wifi密码错误"));
                    return;
                }
                if (errorCode == 2) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_12003, "Wifi连接超时"));
                    return;
                }
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            }
        });
    }

    /**
     * Reads the "ta_wifi_connect_compat_white_list" config. "all" admits every non-empty app id,
     * and "none" admits none. Any other value is read as a comma-separated list whose entries are
     * trimmed. For example, "a1, b2" with appId "b2" splits into "a1" and " b2", and trimming
     * makes the second entry match. A missing config service, an empty config or an empty app id
     * returns false.
     */
    public static boolean isInWifiConnectCompatWhiteList(String appId) {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        if (rvConfigService == null) {
            return false;
        }
        String wifiConnectCompatWhiteList = rvConfigService.getConfig("ta_wifi_connect_compat_white_list", "");
        if (!TextUtils.isEmpty(wifiConnectCompatWhiteList) && !TextUtils.isEmpty(appId)) {
            if (TextUtils.equals(wifiConnectCompatWhiteList, "all")) {
                return true;
            } else if (TextUtils.equals(wifiConnectCompatWhiteList, "none")) {
                return false;
            } else {
                try {
                    String[] whiteListAppIds = wifiConnectCompatWhiteList.split(",");
                    for (String whiteListAppId : whiteListAppIds) {
                        if (appId.equals(whiteListAppId.trim())) {
                            return true;
                        }
                    }
                } catch (Throwable e) {
                    RVLogger.e("ConfigCenter", e);
                }
            }
        }
        return false;
    }

    /**
     * Returns the networkId of the first saved configuration whose quoted SSID matches and whose
     * BSSID equals the requested one, or any configuration with that SSID when bssid is empty. A
     * null or empty list, or no match, gives -1.
     */
    private int getNetworkIdFromConfig(String ssid, String bssid) {
        List<WifiConfiguration> configuredNetworks = getWifiManager().getConfiguredNetworks();
        if (configuredNetworks != null && configuredNetworks.size() > 0) {
            String targetSsid = "\"" + ssid + "\"";
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (TextUtils.equals(wifiConfiguration.SSID, targetSsid) &&
                        (TextUtils.isEmpty(bssid)  || bssid.equals(wifiConfiguration.BSSID))) {
                    return wifiConfiguration.networkId;
                }
            }
        }
        return -1;
    }

    /**
     * Adds a new network configuration.
     *
     * @param ssid ssid is required
     * @param bssid optional, selects among networks with the same ssid
     * @return the network id, or a negative value on failure
     */
    private int addWifiConfig(String ssid, String bssid, String pw, Boolean isWEP) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID wrapped in double quotes. The BSSID is
        // stored as passed, so an empty string is stored as an empty string.
        config.SSID = "\"" + ssid + "\"";
        config.BSSID = bssid;
        config.hiddenSSID = false;
        config.status = WifiConfiguration.Status.ENABLED;
        // An empty password produces a configuration with key management NONE, which is an open
        // network. The WEP key slot gets the quoted empty string.
        if (TextUtils.isEmpty(pw)) {
            config.wepKeys[0] = "\"" + pw + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            // isWEP is a boxed Boolean, so the null check comes first and null is treated as
            // false. WEP keys go quoted into slot 0 with key management NONE. Any other non-empty
            // password is stored as a quoted WPA pre-shared key.
            if (isWEP != null && isWEP == true) {
                config.wepKeys[0] = "\"" + pw + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
            } else {
                config.preSharedKey = "\"" + pw + "\"";
            }
        }
        // addNetwork returns the new network id, or -1 on failure. Exceptions it throws propagate
        // to connectWifiInner, which catches them.
        return getWifiManager().addNetwork(config);
    }

    /**
     * Only the CONNECTED state does anything beyond logging, by pushing the "wifiConnected" event
     * through processWifiConnectedCallBack.
     */
    private void checkNetWorkState(Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info.getDetailedState().equals(NetworkInfo.DetailedState.DISCONNECTED)) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifiDisconnect");
        } else if (info.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTING)) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifiConnecting");
        } else if (info.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTED)) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifiConnected");
            processWifiConnectedCallBack();
        } else if (info.getDetailedState().equals(NetworkInfo.DetailedState.OBTAINING_IPADDR)) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifiGettingIP");
        } else if (info.getDetailedState().equals(NetworkInfo.DetailedState.FAILED)) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifiConnecting");
        }
    }

    /**
     * Triggered by SCAN_RESULTS_AVAILABLE_ACTION. Null or empty results send 12010 through the
     * stored callback but leave the receiver registered, so later scan broadcasts still arrive
     * here. A non-empty result unregisters the receiver first, so repeated scan broadcasts are
     * ignored, and then pushes {"data": {"wifiList": [...]}} to the stored page as a "getWifiList"
     * event. The list is pushed to the page, not sent through the callback.
     */
    private void processScanResult() {
        try {
            List<ScanResult> scanResults = getWifiManager().getScanResults();
            if (scanResults == null || scanResults.size() <= 0) {
                if (this.mBridgeCallback != null) {
                    this.mBridgeCallback.sendBridgeResponse(new BridgeResponse.Error(ERROR_12010,
                            "系统其他错误: 扫描wifi失败"));
                }
                return;
            }

            RVLogger.d(TAG, "processScanResult... getWifiList success, unregisterWifiReceiver");
            unregisterWifiReceiver();

            JSONArray array = new JSONArray(scanResults.size() * 2);
            for (ScanResult scanResult : scanResults) {
                JSONObject params = new JSONObject();
                params.put("frequency", scanResult.frequency);
                params.put("SSID", scanResult.SSID);
                params.put("BSSID", scanResult.BSSID);
                // "secure" is true for any capabilities string that getSecurity classifies as WEP,
                // WPA or EAP.
                params.put("secure", getSecurity(scanResult.capabilities) > 0);
                params.put("signalStrength"
                        , WifiManager.calculateSignalLevel(scanResult.level, 100));
                array.add(params);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wifiList", array);
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("data", jsonObject);
            RVLogger.d(TAG, "processScanResult... onGetWifiList, wifiList = " + array.toJSONString());
            if (mCurrentPage != null) {
                EngineUtils.sendToRender(mCurrentPage.getRender(),
                        "getWifiList", jsonParams, null);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "processScanResult... fail with exception", e);
            if (mBridgeCallback != null) {
                this.mBridgeCallback.sendBridgeResponse(new BridgeResponse.Error(ERROR_12010,
                        "系统其他错误: " + e.getClass().getName()));
            }
        }
    }

    /**
     * The checks run in order WPA, WEP, EAP, and only upper-case and all-lower-case spellings are
     * matched. For example, "[WPA2-EAP-CCMP][ESS]" contains "WPA" and returns 2, not 3. A string
     * such as "[ESS]" with none of the markers returns 0, as does an empty string.
     */
    private static int getSecurity(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return 0;
        } else if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            return 2;
        } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
            return 1;
        } else if (capabilities.contains("EAP") || capabilities.contains("eap")) {
            return 3;
        }
        return 0;
    }

    /**
     * Checks run in order: started, Wi-Fi enabled, app location permission, location switch. page
     * must be non-null because its activity is read for the permission check. The receiver is
     * registered before startScan so the results broadcast cannot arrive before anything is
     * listening. The response reports only whether startScan was accepted.
     */
    private BridgeResponse getWifiListInner(Page page) {
        getWifiManager();
        if (!isWifiStarted) {
            return new BridgeResponse.Error(ERROR_12000, "未先调用startWifi接口");
        }

        if (!getWifiManager().isWifiEnabled()) {
            return new BridgeResponse.Error(ERROR_12005, "未打开 Wi-Fi 开关");
        }

        boolean isPermissionOpen = CommonUtils.isAppPermissionOPen(page.getPageContext().getActivity());
        boolean isGpsOpen = isGpsSwitchOPen();
        RVLogger.e(TAG, "getWifiList... isAppPermissionOPen = " + isPermissionOpen +
                                " & isGpsSwitchOPen = " + isGpsOpen);
        if (!isPermissionOpen){
            return new BridgeResponse.Error(ERROR_12010, "系统其他错误: 未获得定位权限");
        }
        if (!isGpsOpen){
            return new BridgeResponse.Error(ERROR_12006, "未打开 GPS 定位开关");
        }

        registerWifiReceiver();

        //Get APs
        boolean isScaning = getWifiManager().startScan();
        JSONObject result = new JSONObject();
        result.put(isScaning ? "success" : "fail", true);
        return new BridgeResponse(result);
    }

    /**
     * On API 24 and above, reads Settings.Secure.LOCATION_MODE with a default of 0, which equals
     * LOCATION_MODE_OFF, so a missing setting counts as off. Below API 24, or when reading throws,
     * location is assumed on. A missing environment service returns false, which makes getWifiList
     * answer 12006.
     */
    private boolean isGpsSwitchOPen() {
        RVEnvironmentService rvEnvironmentService = RVProxy.get(RVEnvironmentService.class);
        if (rvEnvironmentService == null) {
            return false;
        }
        Context context = rvEnvironmentService.getApplicationContext();
        RVLogger.d(TAG, "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return Settings.Secure.getInt(context.getContentResolver()
                        , Settings.Secure.LOCATION_MODE, 0) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Throwable throwable) {
                RVLogger.e(TAG, "isGpsSwitchOPen, error,msg=" + throwable);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Only logs. The DISABLING check reads the broadcast extra, which defaults to DISABLED when
     * absent, while every later branch queries the manager's current state instead.
     */
    private void checkWifiState(Intent intent) {
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifi DISABLING");
        } else if (getWifiManager().getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifi DISABLED");
        } else if (getWifiManager().getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifi ENABLING");
        } else if (getWifiManager().getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifi ENABLED");
        } else if (getWifiManager().getWifiState() == WifiManager.WIFI_STATE_UNKNOWN) {
            RVLogger.d(TAG, "onReceiveWifiBroadcast... onWifi UNKNOWN");
        }
    }

    /**
     * Registers on the application context for scan results, network state changes and Wi-Fi state
     * changes. Does nothing when already registered, when the environment service is missing, or
     * when the context is null, so isRegistered changes only on an actual registration.
     */
    private void registerWifiReceiver(){
        RVEnvironmentService rvEnvironmentService = RVProxy.get(RVEnvironmentService.class);
        if (rvEnvironmentService == null) {
            return;
        }
        Context context = rvEnvironmentService.getApplicationContext();
        if (!isRegistered && context != null){
            RVLogger.d(TAG, "registerWifiReceiver... is not Registered , register receiver!!");
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            context.registerReceiver(mWifiReceiver, filter);
            isRegistered = true;
        }
    }

    /**
     * The mirror of registerWifiReceiver. isRegistered is cleared only after unregisterReceiver
     * returns, so a throwing call leaves it set.
     */
    private void unregisterWifiReceiver(){
        RVEnvironmentService rvEnvironmentService = RVProxy.get(RVEnvironmentService.class);
        if (rvEnvironmentService == null) {
            return;
        }
        Context context = rvEnvironmentService.getApplicationContext();
        if (isRegistered && context != null){
            RVLogger.d(TAG, "unregisterWifiReceiver... isRegistered = true, unregister receiver");
            context.unregisterReceiver(mWifiReceiver);
            isRegistered = false;
        }
    }

    /**
     * Builds the same "wifi" object as getConnectedWifiInner but wraps it in "data" and pushes it
     * to the stored page as a "wifiConnected" event. Nothing is sent when no page has been stored
     * or when the manager reports no connection info. It is reached both from the receiver's
     * CONNECTED state and from the compat connector's success callback.
     */
    private void processWifiConnectedCallBack(){
        WifiManager wifiManager = getWifiManager();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null){
            JSONObject wifi = new JSONObject();
            wifi.put("SSID", wifiInfo.getSSID());
            wifi.put("BSSID", wifiInfo.getBSSID());
            wifi.put("secure", checkWifiSecurity(wifiInfo));
            wifi.put("signalStrength", WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100));
            JSONObject jsonWifiInfo = new JSONObject();
            jsonWifiInfo.put("wifi", wifi);
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("data",jsonWifiInfo);
            RVLogger.d(TAG, "processWifiConnectedCallBack... onWifiConnected, JsonParams = " + wifi.toJSONString());
            if (mCurrentPage != null) {
                EngineUtils.sendToRender(mCurrentPage.getRender(),
                        "wifiConnected", jsonParams, null);
            }
        }
    }

    /**
     * Strips all double quotes from both names before comparing, so a configuration SSID
     * "\"Cafe\"" matches a reported "\"Cafe\"". The networkId must match too. The first matching
     * configuration decides the result: secure when its getSecurity value is above 0. No match, or
     * a null configuration list, gives false.
     */
    private boolean checkWifiSecurity(WifiInfo wifiInfo){
        List<WifiConfiguration> configurationList = getWifiManager().getConfiguredNetworks();
        if (configurationList == null){
            return false;
        }

        boolean isSecure = false;
        for (WifiConfiguration configuration : configurationList){
            String configSSid = configuration.SSID.replace("\"","");
            String wifiSSid = wifiInfo.getSSID().replace("\"","");
            RVLogger.d(TAG, "checkWifiSecurity... currentSSid = " + wifiSSid +
                    " configSSid = " + configSSid + " networkId = " + configuration.networkId);
            if (TextUtils.equals(wifiSSid, configSSid) &&
                    wifiInfo.getNetworkId() == configuration.networkId){
                int security = getSecurity(configuration);
                RVLogger.d(TAG, "checkWifiSecurity... 当前网络安全性：" + security);
                if (security > 0){
                    isSecure = true;
                }
                break;
            }
        }
        return isSecure;
    }

    /**
     * The checks run in order: WPA_PSK returns 2, then WPA_EAP or IEEE8021X returns 3, then a
     * non-null first WEP key returns 1, and anything else returns 0.
     */
    private static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return 2;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return 3;
        }
        return config.wepKeys[0] != null ? 1 : 0;
    }

    /**
     * Handles Wi-Fi connection, state and scan result broadcasts.
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        // Dispatches on the action. Only the three actions added in registerWifiReceiver are
        // expected here, and the default branch ignores anything else.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            RVLogger.d(TAG, "onReceiveWifiBroadcast... action = " + action);

            switch (action){
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    checkNetWorkState(intent);
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    checkWifiState(intent);
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    processScanResult();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The lookup is retried on each call while the field is null, so a service that becomes
     * available later is picked up. Until then it returns null.
     */
    private WifiManager getWifiManager(){
        if(mWifiManager == null){
            RVEnvironmentService rvEnvironmentService = RVProxy.get(RVEnvironmentService.class);
            if (rvEnvironmentService != null) {
                mWifiManager = (WifiManager)rvEnvironmentService.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
        }
        return mWifiManager;
    }

    /**
     * Registers again only if a pause found the receiver registered, then clears the flag so a
     * later resume does not register it again.
     */
    public void onAppResume(App app) {
          if(flagPaused) {
                registerWifiReceiver();
          }
          flagPaused = false;
    }

    /**
     * The OR keeps the flag true across repeated pauses. For example, a first pause with the
     * receiver registered sets it true and unregisters. A second pause then sees isRegistered
     * false, but the flag stays true, so the next resume still registers the receiver.
     */
    public void onAppPause(App app) {
        flagPaused = flagPaused || isRegistered;
        unregisterWifiReceiver();
    }
}
