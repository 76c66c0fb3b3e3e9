/*
 * Connects the ARTC signaling layer to the ACCS push channel through static state: the bound user
 * and channel, an optional ACCS config tag, and one receiver for incoming events. bindUser,
 * unbindUser and sends use the default ACCSManager when no tag is set and the tagged ACCSClient
 * when one is. initAccs must run before sending: it registers or binds the ARTC service, can bind
 * the app and start a thread that waits for the connection state, and unInitAccs reverses these
 * steps. With retry enabled, each send is backed up, and a timed-out response triggers a resend on
 * the signaling thread pool. The on* callbacks forward responses, send errors and incoming data to
 * the registered ArtcSignalRxHander with a small info map.
 */
package com.taobao.artc.accs;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcSignalRxHander;
import com.taobao.artc.internal.ADefines;
import com.taobao.artc.internal.ArtcEngineEventProxy;
import com.taobao.artc.internal.ArtcGlobal;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ArtcAccsHandler {
    private static final String TAG = "ArtcAccs";
    private static final int ACCS_SUCCESS_CODE = 200;
    /**
     * Applied to every AccsRequest through setTimeOut, for both first sends and resends.
     */
    private static final int ACCS_TIMEOUT = 6500;
    /**
     * The one service id this class registers. SERVICES maps it to the ArtcAccsService class, and
     * bindService and unbindService report it to their callbacks.
     */
    public static final String ARTC_ACCS_SERVICE = "artccrc2";

    /**
     * Set to true by bindService and false by unbindService. It is atomic so other threads can
     * read it without locking.
     */
    public static AtomicBoolean isBindedArtc  = new AtomicBoolean(false);
    /**
     * Set by bindUser. Each send's stat record carries this user and mChannelId, not the userId
     * passed to the send.
     */
    public static String mUserId = "";
    public static String mChannelId = "";
    /**
     * False by default. When true, sendData backs up each send in mRetry and onResponse resends on
     * timeout.
     */
    public static boolean enable_retry = false;
    /**
     * Holds at most 10 backups. Once the list is full, the oldest backup is dropped first.
     */
    public static ArtcAccsRetryer mRetry = new ArtcAccsRetryer(10);
    /**
     * Empty or null selects the static ACCSManager API, and any other value selects
     * ACCSClient.getAccsClient for that tag. It is set in initAccs or through setAccsConfigTag.
     */
    private static String accsConfigTag = null;

    /**
     * The only target for forwarded callbacks. initAccs and unInitAccs reset it to null, so
     * setRxHander has to be called after initAccs.
     */
    private static ArtcSignalRxHander mSignalRxHander = null;
    private static ArtcConfig artcConfig_ = null;
    public static void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public static void setAccsConfigTag(String configTag){
        accsConfigTag = configTag;
    }

    public static void setRxHander( ArtcSignalRxHander rxHander) {
        mSignalRxHander = rxHander;
    }
    
    /**
     * Builds a JSON stat record and commits it as a success under "ArtcInfo". uid, did and cid are
     * added only when non-null, while mtp, issd and time (epoch milliseconds) are always added.
     * For example, ("u1", null, "c1", true) gives uid=u1, cid=c1, mtp=acs, issd=1 and the current
     * time.
     */
    public static void sendAccsUTData(String userId, String dataId, String channelId, boolean isSuccess) {
        Map<String,String>  map = new HashMap<>();
        long time = new Date().getTime();
        if(userId!=null){
            map.put("uid", userId);
        }

        if(dataId!=null){
            map.put("did", dataId);
        }
        if(channelId!=null){
            map.put("cid", channelId);
        }

        map.put("mtp", "acs");
        map.put("issd",isSuccess?"1":"0");
        map.put("time", String.valueOf(time));
        AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(map));
    }
    
    /**
     * Returns the ACCS data id, or null or empty on failure. backUp ignores a null id, so a failed
     * first send is never queued for retry.
     */
    public static String sendData(String userId, String serviceId, byte[] data) {
        String result = internalSendData(userId, serviceId, data);
        if(enable_retry){
            mRetry.backUp(userId, serviceId, data, result);
        }
        ArtcLog.d(TAG, "sendData, userId: "+userId+", serviceId: " + serviceId+", dataId"+result);
        return result;
    }

    /**
     * Shared by sendData and resendData. In the tagged path an AccsException is logged and the
     * result stays null.
     */
    private static String internalSendData(String userId, String serviceId, byte[] data) {
        String result = null;
        ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(userId, serviceId, data, null);
        accsRequest.setTimeOut(ACCS_TIMEOUT);
        if(TextUtils.isEmpty(accsConfigTag)) {
            result = ACCSManager.sendData(ArtcGlobal.context, accsRequest);
        }else{
            try {
                ACCSClient accsClient = ACCSClient.getAccsClient(accsConfigTag);
                result = accsClient.sendRequest(accsRequest);

            } catch (AccsException e) {
                ArtcLog.e(TAG, "internalSendData error: " + e.getMessage());
            }
        }

        // A stat record is committed for every attempt. When the result is empty, the record
        // carries an empty did instead of an id.
        if (TextUtils.isEmpty(result)) {
            ArtcLog.w(TAG, "internalSendData", "error, result is null");
            sendAccsUTData(mUserId,"",mChannelId,true);
        }
        else {
            sendAccsUTData(mUserId,result,mChannelId,true);

        }
        ArtcLog.d(TAG, "internalSendData, userId: "+userId+", serviceId: " + serviceId+", result: "+result);
        return result;
    }

    /**
     * Replaces the backup's dataid with the id of the new attempt. A later timeout response, which
     * carries that new id, can then find the backup again in fetch.
     */
    private static String resendData(ArtcAccsRetryer.ArtcAccsMessageBackup message)
    {
        ArtcLog.i(TAG, "resendData");
        message.dataid = internalSendData(message.userId, message.serviceId, message.data);
        return message.dataid;
    }

    /**
     * The library call happens only when a config tag is set; with no tag this just marks the
     * service as bound. The flag and the success callback follow in every case, including after an
     * AccsException.
     */
    public static void bindService(String serviceId) {
        ArtcLog.d(TAG, "bindService", "serviceId", serviceId);
        try{
            if (!TextUtils.isEmpty(accsConfigTag))
                ACCSClient.getAccsClient(accsConfigTag).bindService(serviceId);
        } catch (AccsException e) {
            ArtcLog.e(TAG, "bindService", e, new Object[0]);
        }
        isBindedArtc.set(true);
        onBindService(ARTC_ACCS_SERVICE, ACCS_SUCCESS_CODE);
    }

    public static void bindUser(String userId) {
        // The user is stored before binding, so stat records use it even if the bind call fails.
        mUserId = userId;
        if (!TextUtils.isEmpty(accsConfigTag)){
            try
            {
                ACCSClient.getAccsClient(accsConfigTag).bindUser(userId);
            }
            catch (AccsException e)
            {
                ArtcLog.e(TAG, "bindUser error: "+e.getMessage());
            }
        }
        else  {
            ACCSManager.bindUser(ArtcGlobal.context, userId);
        }
    }

    public static void unbindUser() {
        if (!TextUtils.isEmpty(accsConfigTag)) {
            try
            {
                ACCSClient.getAccsClient(accsConfigTag).unbindUser();
            }
            catch (AccsException e)
            {
                ArtcLog.e(TAG, "bindUser error: "+e.getMessage());
            }
        }
        else {
            ACCSManager.unbindUser(ArtcGlobal.context);
        }
    }


    /**
     * Always goes through the default ACCSManager, whatever the config tag is.
     */
    public static void registerSerivce(Context context, String serviceId, String serviceClass)
    {
        ACCSManager.registerSerivce(context, serviceId, serviceClass);
    }


    public static void unregisterService(Context context, String serviceId) {

        ACCSManager.unregisterService(ArtcGlobal.context, serviceId);
    }

    /**
     * Mirrors bindService. The flag is cleared and onUnbindService is reported whether or not the
     * tagged unbind succeeds.
     */
    public static void unbindService(String serviceId) {
        ArtcLog.d(TAG, "unbindService", "serviceId", serviceId);
        try{
            if (!TextUtils.isEmpty(accsConfigTag))
                ACCSClient.getAccsClient(accsConfigTag).unbindService(serviceId);
        }catch (AccsException e) {
            ArtcLog.e(TAG, "bindService", e, new Object[0]);
        }

        isBindedArtc.set(false);
        onUnbindService(ARTC_ACCS_SERVICE, ACCS_SUCCESS_CODE);
    }

    /**
     * Only the tagged ACCSClient can cancel a send. With no tag, or after an AccsException, the
     * result is false.
     */
    public static boolean cancelSend(String dataId) {
        try{
            if (!TextUtils.isEmpty(accsConfigTag))
                return ACCSClient.getAccsClient(accsConfigTag).cancel(dataId);
        } catch (AccsException e) {
            ArtcLog.e(TAG, "cancel", e, new Object[0]);
        }
        return false;

    }

    /**
     * The one shared receiver instance. accsReceiverContext records the context it was registered
     * with, so it can be unregistered from that same context.
     */
    private static AccsConnectionBroadcastReceiver accs_broadcast_receiver = new  AccsConnectionBroadcastReceiver();
    private static Context accsReceiverContext = null;

    /**
     * Does nothing when no registration is recorded. Clearing the context stops a second
     * unregister, which Android rejects for a receiver that is not registered.
     */
    private static void unregisterAccsReceiver() {
        if (accsReceiverContext != null) {
            accsReceiverContext.unregisterReceiver(accs_broadcast_receiver);
            accsReceiverContext = null;
        }
    }
    /**
     * The bindApp callback passed to both the untagged and the tagged path of initAccs.
     */
    private static final IAppReceiver appReceiver = new IAppReceiver() {

        @Override
        public void onBindApp(int errorCode) {
            // Only the success code sets connected to 1, which ends the wait loop in the
            // accs_check thread. Other codes leave the flag unchanged here.
            if (errorCode == ACCS_SUCCESS_CODE) {
                AccsConnectionBroadcastReceiver.connected = 1;
            }

            ArtcLog.i(TAG, "appReceiver onBindApp" , "errorCode", errorCode);

        }

        @Override
        public void onBindUser(String s, int errorCode) {

            ArtcLog.i(TAG, "appReceiver onBindUser" , "userId", s, "errorCode", errorCode);
        }

        @Override
        public void onData(String dataId, String serviceId, byte[] data) {
        }

        @Override
        public void onUnbindUser(int errorCode) {

            ArtcLog.i(TAG, "appReceiver onUnbindUser" , "errorCode", errorCode);
        }

        @Override
        public void onSendData(String dataId, int i) {
        }

        @Override
        public void onUnbindApp(int i) {

        }

        // Looks up SERVICES. An unknown service id gives an empty string, never null.
        @Override
        public String getService(String serviceId) {
            ArtcLog.d(TAG, "getService, serviceId: "+serviceId);
            String servicePath = SERVICES.get(serviceId);

            if (!TextUtils.isEmpty(servicePath)) {
                return servicePath;
            }


            return "";
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the shared static map itself.
            return SERVICES;
        }
    };
    /**
     * Double-brace initialization creates an anonymous HashMap subclass, which is why a
     * serialVersionUID is declared. The map links service ids to handler class names.
     */
    private static final Map<String, String> SERVICES = new HashMap<String, String>() {
        private static final long serialVersionUID = 2527336442338823324L;

        {
            put(ARTC_ACCS_SERVICE, "com.taobao.artc.accs.ArtcAccsService");
        }
    };

    /**
     * Only logs and reports network status changes. It is added in initAccs and removed in
     * unInitAccs.
     */
    private static NetworkStatusHelper.INetworkStatusChangeListener mNetworkStatusChangeListener = new NetworkStatusHelper.INetworkStatusChangeListener() {
        @Override
        public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
            ArtcLog.e(TAG, "onNetworkTypeChanged, networkStatus: " + networkStatus.name());
            ArtcUT.apiCommit("onNetworkStatusChanged, networkStatus:"+networkStatus.name());
        }
    };
    /**
     * Stores config for later use by setAccsSessionForbiddenInBg. The connection-check steps run
     * only when the protocol is ACCS and isCheckAccsConnection is on, while service registration
     * runs for any ACCS config. A null engineEventProxy only skips the failure report.
     */
    public static void initAccs(ArtcConfig config, Context context, final ArtcEngineEventProxy engineEventProxy) {
        mSignalRxHander = null;
        artcConfig_ = config;
        ArtcUT.apiCommit("isCheckAccsConnection: " +artcConfig_.isCheckAccsConnection());
        ArtcLog.e(TAG, "isCheckAccsConnection: " + artcConfig_.isCheckAccsConnection());
        NetworkStatusHelper.addStatusChangeListener(mNetworkStatusChangeListener);
        ArtcLog.e(TAG, "isAppBackground: " + GlobalAppRuntimeInfo.isAppBackground());
        ArtcUT.apiCommit("isAppBackground: " +GlobalAppRuntimeInfo.isAppBackground());
        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if(artcConfig_.isCheckAccsConnection() ){
                IntentFilter filter = new IntentFilter("com.taobao.accs.intent.action.CONNECTINFO");
                // Any earlier registration is removed first, so calling initAccs again does not
                // leave the receiver registered twice.
                unregisterAccsReceiver();
                context.registerReceiver(accs_broadcast_receiver, filter);
                accsReceiverContext = context;
                ArtcLog.i(TAG, "initAccs, registerReceiver");
                // With no tag, the default ACCSManager gets the appkey and mode before bindApp,
                // and appReceiver gets the result.
                if(TextUtils.isEmpty(artcConfig_.getAccsCfgTag())) {
                    ACCSManager.setAppkey(ArtcGlobal.context, artcConfig_.appkey(), artcConfig_.environment());
                    ACCSManager.setMode(ArtcGlobal.context, artcConfig_.environment());
                    ACCSManager.bindApp(ArtcGlobal.context, artcConfig_.appkey(), "artc-sdk", appReceiver);
                    ArtcLog.i(TAG, "initAccs, bindApp with appReceiver callback");
                }else{

                    // The environment is set before ACCSClient.init, and the client for the tag is
                    // bound afterwards. The tag is stored only if every call succeeds; after an
                    // exception the tag stays unset, and later calls fall back to ACCSManager.
                    try{
                        String configTag = artcConfig_.getAccsCfgTag();

                        ArtcLog.i(TAG, "initAccs, bindApp with appReceiver callback, configTag: " + configTag);

                        ACCSClient.setEnvironment(ArtcGlobal.context, artcConfig_.environment());
                        AccsClientConfig accsClientConfig =  new AccsClientConfig.Builder().setAppKey(artcConfig_.appkey()).setTag(configTag).build();
                        ACCSClient.init(ArtcGlobal.context,accsClientConfig);
                        ACCSClient.getAccsClient(configTag).bindApp(null, appReceiver);
                        setAccsConfigTag(configTag);

                    }catch(AccsException e){
                        ArtcLog.d(TAG, e.getMessage());
                    }

                }
                // Wait until the ACCS connection state is known, then report a failure to the engine
                Thread accsCheck = new Thread("accs_check"){
                    @Override
                    public void run() {

                        // Polls every 20 ms while the state is still unknown (0). An interruption
                        // is printed and the loop carries on.
                        while (AccsConnectionBroadcastReceiver.connected == 0) {
                            try {
                                sleep(20);

                            } catch (InterruptedException e) {
                                e.printStackTrace();

                            }
                        }
                        // 1 means connected. Any other nonzero value counts as a failure and is
                        // reported to the engine as ARTC_EVENT_SIGNALING_CONNECTION with -104.
                        if (AccsConnectionBroadcastReceiver.connected == 1) {
                            ArtcGlobal.isAccsConnectd = true;
                        } else {
                            ArtcGlobal.isAccsConnectd = false;
                            if (engineEventProxy != null) {
                                engineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_SIGNALING_CONNECTION, -104);
                                ArtcLog.i(TAG, "[2]onError, ARTC_EVENT_SIGNALING_CONNECTION");
                            }
                        }
                    }
                };
                accsCheck.start();
            }

            if(TextUtils.isEmpty(artcConfig_.getAccsCfgTag())) {
                ACCSManager.registerSerivce(ArtcGlobal.context, ARTC_ACCS_SERVICE, "com.taobao.artc.accs.ArtcAccsService");
            }else{
                // When the connection check was skipped, the tag was not stored above. It is set
                // here so that bindService reaches ACCSClient.
                if (!artcConfig_.isCheckAccsConnection()) {
                    setAccsConfigTag(artcConfig_.getAccsCfgTag());
                }
                bindService(ARTC_ACCS_SERVICE);
            }
            ArtcLog.i(TAG, "initAccs, registerService with ", ARTC_ACCS_SERVICE);
            // The stored state is the ordinal of ADefines.AccsStatus, not the enum value.
            ArtcGlobal.isAccsInit = ADefines.AccsStatus.ARTC_ACCS_INIT.ordinal();
        }

    }



    /**
     * Undoes initAccs for the same config. unbindApp is called only on the untagged path with the
     * check on, while the tagged path only unbinds the service. The receiver and the network
     * listener are removed in every ACCS case.
     */
    public static void unInitAccs(ArtcConfig config) {
        mSignalRxHander = null;
        if(config.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if(config.isCheckAccsConnection() ){
                if(TextUtils.isEmpty(config.getAccsCfgTag())) {
                    ACCSManager.unbindApp(ArtcGlobal.context);
                }
                ArtcLog.i(TAG, "unInitAccs, unbindApp");
            }
            if(TextUtils.isEmpty((config.getAccsCfgTag()))){
                ACCSManager.unregisterService(ArtcGlobal.context, ARTC_ACCS_SERVICE);
            }else{
                unbindService(ARTC_ACCS_SERVICE);
            }
            unregisterAccsReceiver();
            NetworkStatusHelper.removeStatusChangeListener(mNetworkStatusChangeListener);
            ArtcGlobal.isAccsInit = ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal();

            ArtcLog.i(TAG, "unInitAccs, unregisterService");
        }
    }

    /**
     * forbidde is only logged and reported. The current flag is read and reported, and it is
     * changed, to false, only for the one hard-coded appkey. artcConfig_ is dereferenced here, so
     * initAccs must have run first.
     */
    public static void setAccsSessionForbiddenInBg(int forbidde)
    {
        boolean forbiddenInBg = AwcnConfig.isAccsSessionCreateForbiddenInBg();
        ArtcLog.e(TAG, "setAccsSessionForbiddenInBg, forbidde: " + forbidde + ",current accs ForbiddenInBg: "+forbiddenInBg);
        ArtcUT.apiCommit("setAccsSessionForbiddenInBg, forbidde: " + forbidde + ",current accs ForbiddenInBg: "+forbiddenInBg);
        if (artcConfig_.appkey().equals("21574050"))
        {
            ArtcUT.apiCommit("setAccsSessionForbiddenInBg, appkey: 21574050");
            ArtcLog.e(TAG, "setAccsSessionForbiddenInBg, appkey: 21574050");
            AwcnConfig.setAccsSessionCreateForbiddenInBg(false);
        }
    }

    public static String getDeviceId(Context context) {
        return  UTDevice.getUtdid(context);
    }

// function call back
    public static void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes) {
        ArtcLog.e(TAG, "onResponse, dataId: " + dataId+", errorCode: "+errorCode);
        ArtcUT.apiCommit("onResponse, dataId: " + dataId + ", errorCode: " + errorCode);
        // The code treats -9 as a send timeout. With retry on, fetch removes the backup, the
        // resend runs on the signaling pool, and onResended then re-queues it with one fewer
        // retry.
        if (errorCode == -9) {

            ArtcLog.i(TAG, "onResponse, send time out, dataid:" + dataId);

            if(enable_retry)
            {
                final ArtcAccsRetryer.ArtcAccsMessageBackup backup = mRetry.fetch(dataId);

                // fetch returns null when no backup exists or no retries are left, so a message
                // starting with 5 retries is resent at most 5 times.
                if(backup!=null) {
                    ArtcLog.i(TAG, "onResponse, will resend, len:" + backup.data.length + ", dataid:" + backup.dataid);
                    AThreadPool.executeSig(new Runnable() {
                        @Override
                        public void run() {
                            resendData(backup);
                            ArtcLog.d(TAG, "onResponse, resend");
                            mRetry.onResended(backup);
                            ArtcLog.d(TAG, "onResponse, onResended");
                        }
                    });

                }



            }
        }

        // Forwarded for every error code, after any resend has been scheduled. The info map
        // carries serviceId and dataId.
        if (mSignalRxHander != null) {
            Map<String,String> infor = new HashMap<>();
            infor.put("serviceId", serviceId);
            infor.put("dataId", dataId);
            mSignalRxHander.onResponse( dataId, errorCode, infor);
        }
    }


    public static void onSendError(String serviceId, String dataId, int errorCode) {
        if (mSignalRxHander != null) {
            Map<String,String> infor = new HashMap<>();
            infor.put("serviceId", serviceId);
            infor.put("dataId", dataId);
            mSignalRxHander.onSendError(dataId, errorCode, infor);
        }
    }
    /**
     * The info map carries serviceId and userId, and dataId is passed as its own argument.
     */
    public static void onData(String serviceId, String userId, String dataId, byte[] bytes) {
        if (mSignalRxHander!=null) {
            Map<String,String> infor = new HashMap<>();
            infor.put("serviceId", serviceId);
            infor.put("userId", userId);
            mSignalRxHander.onData(dataId, bytes, infor);
        }
    }
    /**
     * Logging only. bindService and unbindService always call these with the success code.
     */
    public static void onBindService(String serviceId, int errorCode) {
        ArtcLog.d(TAG, "onBindService, serviceId: " + serviceId+", errorCode:"+errorCode);
    }
    public static void onUnbindService(String serviceId, int errorCode) {
        ArtcLog.d(TAG, "onBindService, serviceId: " + serviceId+", errorCode:"+errorCode);
    }

}
