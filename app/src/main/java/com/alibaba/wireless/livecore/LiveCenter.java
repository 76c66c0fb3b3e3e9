/*
 * Sets up the live module once. The first init stores the business code and type, starts the live
 * runtime, and wires the PowerMsg message kit to ACCS and MTOP transports. It then registers view
 * syncs, WindVane plugins, an embed view, list components, and PelriTo handlers and widgets. The
 * nested classes are the adapters the message kit calls: MtopConnectionImpl turns a request map
 * into an async MTOP call and answers through a callback, AccsReceiverConnection sends packages
 * over ACCS, and PmRemoteConfig supplies remote config and server time.
 */
package com.alibaba.wireless.livecore;

import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.wireless.livecore.bridge.AliLiveFloatHandler;
import com.alibaba.wireless.livecore.bridge.AliLiveFollowHandler;
import com.alibaba.wireless.livecore.bridge.AliLiveMsgHandler;
import com.alibaba.wireless.livecore.bridge.AliLiveOfferClickHandler;
import com.alibaba.wireless.livecore.bridge.AliLiveRoomButtonHandler;
import com.alibaba.wireless.livecore.bridge.AliLiveTaskDealHandler;
import com.alibaba.wireless.livecore.bridge.AliReplayEnterWPHandler;
import com.alibaba.wireless.livecore.component.bottom.tab.LiveBottomPopTabComponent;
import com.alibaba.wireless.livecore.component.livebanner.LiveEmbedView;
import com.alibaba.wireless.livecore.component.livebanner.LiveRoomComponent;
import com.alibaba.wireless.livecore.dinamicx.DXAMLivePictureBannerWidgetNode;
import com.alibaba.wireless.livecore.dinamicx.DXAMWorkBannerWidgetNode;
import com.alibaba.wireless.livecore.dinamicx.DXCBUGetLiveExplainEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXCBUGotoWangWangEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXCBULiveDynamicFireEventEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveFollowButtonWidgetNode;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveGiftClickEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveInputWidgetNode;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveOfferBoxClickEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveOfferBoxWidgetNode;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveOfferGotoODTrackEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveOfferImageViewWidgetNode;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveOfferOrderEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveOpenShopCartEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveShareEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveTimePlayToLiveEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBULiveWatchNumTextWidgetNode;
import com.alibaba.wireless.livecore.pelrito.DXCBUPlaybackSeekEventHandler;
import com.alibaba.wireless.livecore.pelrito.DXCBURichTextWidgetNode;
import com.alibaba.wireless.livecore.pelrito.DXCBUShareContentEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXCBUTab2ClickRecallEventEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXCBUTodayRecommendClickEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXLiveFollowPageSwitchEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXLiveRoomBabybagSearchViewWidgetNode;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.livecore.view.sync.DrawableAnimateSync;
import com.alibaba.wireless.livecore.view.sync.FavourViewSync;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.ACCSManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.messagekit.base.ConfigManager;
import com.taobao.tao.messagekit.base.network.AccsConnection;
import com.taobao.tao.messagekit.base.network.MtopConnection;
import com.taobao.tao.messagekit.base.network.NetworkManager;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.tao.messagekit.core.model.IResultCallback;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class LiveCenter {
    /**
     * Defaults for the business code and type. The first init call overwrites them, and getBizCode
     * and getBizType read them back afterwards.
     */
    private static String BIZCODE = "ALIB2B";
    private static String BIZTYPE = "wl_cbu";
    /**
     * Set at the start of the first init and never cleared. Every later init call returns without
     * doing anything, even when it passes a different code or type.
     */
    private static boolean isInit = false;

    /**
     * Uses the current defaults, so on the first call BIZCODE and BIZTYPE are simply assigned to
     * themselves.
     */
    public static synchronized void init() {
        init(BIZCODE, BIZTYPE);
    }

    /**
     * Synchronized on the class, like the no-argument overload and initPelriTo, so two threads
     * making a first call still run setup only once.
     */
    public static synchronized void init(String bizcode, String biztype) {
        if (!isInit) {
            isInit = true;
            BIZCODE = bizcode;
            BIZTYPE = biztype;
            // getBizCode already returns the bizcode argument here, because the fields were
            // assigned on the lines just above.
            TBLiveRuntime.getInstance().setUp(AppUtil.getApplication(), getBizCode(), "");
            // Binds the message transports. Until this runs, AccsReceiverService finds no
            // connection at index 0 and drops what it receives.
            initPowerMsg();
            SyncManager.REGISTER.register(FavorLayout.class, new FavourViewSync());
            // TextView may have no attribute sync registered. In that case the drawableAnim
            // binding is skipped without any error.
            if (SyncManager.REGISTER.getAttributeSync(TextView.class) != null){
                SyncManager.REGISTER.getAttributeSync(TextView.class).bind("drawableAnim", new DrawableAnimateSync());
            }
            registerWVPlugin();
            WVEVManager.registerEmbedView("cbu_live_banner", LiveEmbedView.class, true);
            // Each supplier call builds a new component from the application context, not from an
            // Activity context.
            ComponentRegister.register("__list_cbu_live_banner", new Supplier<RocUIComponent>() {
                @Override
                public LiveRoomComponent get() {
                    return new LiveRoomComponent(AppUtil.getApplication().getApplicationContext());
                }
            });
            ComponentRegister.register("CyberTTabList", new Supplier<RocUIComponent>() {
                @Override
                public RocUIComponent get() {
                    return new LiveBottomPopTabComponent(AppUtil.getApplication().getApplicationContext());
                }
            });
            // All PelriTo handlers and widgets are registered as the last setup step.
            initPelriTo();        }
    }

    /**
     * Public, so it can be called on its own outside init. One handler can serve several plugin
     * names: AliLiveMsg and AliLiveRoomInfo both map to AliLiveMsgHandler.
     */
    public static void registerWVPlugin() {
        WVPluginManager.registerPlugin("AliLive", AliLiveFloatHandler.class);//直播浮层
        WVPluginManager.registerPlugin("AliLiveMsg", AliLiveMsgHandler.class);//评论，uv区域
        WVPluginManager.registerPlugin("AliLiveRoomInfo", AliLiveMsgHandler.class);
        WVPluginManager.registerPlugin("AliLiveFollow", AliLiveFollowHandler.class);
        WVPluginManager.registerPlugin("AliLiveRoomButton", AliLiveRoomButtonHandler.class);
        WVPluginManager.registerPlugin("AliSelectionList", AliLiveOfferClickHandler.class);
        WVPluginManager.registerPlugin("AliEnterWP", AliReplayEnterWPHandler.class);
        WVPluginManager.registerPlugin("AliLiveTask", AliLiveTaskDealHandler.class);
    }



    /**
     * Registers event handlers and then widget builders on the shared PelriTo engine, each under a
     * fixed long identifier. The trailing comments on the widget lines name the widget each id
     * belongs to. This method is not guarded by isInit, so a direct call outside init repeats
     * every registration.
     */
    public synchronized static void initPelriTo() {
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-1559346486371191908L, new DXCBUGotoWangWangEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-1547096002079113367L, new DXCBULiveOfferOrderEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-2752700930801897620L, new DXCBUGetLiveExplainEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(2018780666058471374L, new DXCBULiveDynamicFireEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(1952413354814499220L, new DXCBULiveOfferGotoODTrackEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(48829013357175603L, new DXCBULiveOpenShopCartEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-164984177272534423L, new DXCBULiveShareEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-8208779412161902209L, new DXCBULiveOfferBoxClickEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(6210548234671747831L, new DXCBULiveTimePlayToLiveEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-483577768623049064L, new DXCBUPlaybackSeekEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(2181468390736579767L, new DXCBUShareContentEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-4953794836018675599L, new DXCBUTodayRecommendClickEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-1232960356300696971L, new DXCBUTab2ClickRecallEventEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-5496741194340544730L, new DXLiveFollowPageSwitchEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3340819500757524502L, new DXCBULiveGiftClickEventHandler());

        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(7771812432515372560L, new DXCBURichTextWidgetNode.Builder());//DXCBURichTextWidget
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(7714546212365689583L, new DXCBULiveOfferImageViewWidgetNode.Builder());//DXCBUImageViewText
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(7634084063411985993L, new DXCBULiveWatchNumTextWidgetNode.Builder());//DXCBULiveWatchNumText
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-7235981967659701140L, new DXCBULiveFollowButtonWidgetNode.Builder());//DXCBULiveFollowButton
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-164986521543039610L, new DXCBULiveInputWidgetNode.Builder());//DXCBULiveInput
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-1510684095896552812L, new DXCBULiveOfferBoxWidgetNode.Builder());//DXCBULiveOfferBox
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-434490041593884269L, new DXAMWorkBannerWidgetNode.Builder());//DXAMWorkBannerWidget
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(5642167284362136931L, new DXAMLivePictureBannerWidgetNode.Builder());//DXAMLivePictureBannerWidget
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(1281832349788696031L, new DXLiveRoomBabybagSearchViewWidgetNode.Builder());//DXLiveRoomBabybagSearchView

    }

    /**
     * Binds both transports and the remote-config adapter first, then the message environment.
     * MsgEnvironment.bind receives the application, the device utdid, the app key, -1, a map from
     * 1 and 2 to two names, and an IInfo callback.
     */
    private static void initPowerMsg() {
        NetworkManager.bind(new AccsReceiverConnection());
        NetworkManager.bind(new MtopConnectionImpl());
        ConfigManager.setRemoteConfig(new PmRemoteConfig());

        // The double-brace initializer builds an anonymous HashMap subclass that holds exactly the
        // two entries.
        MsgEnvironment.bind(AppUtil.getApplication(), UTDevice.getUtdid(AppUtil.getApplication()), AppUtil.getAppKey(), -1, new HashMap<Integer, String>() {
            {
                put(1, "powermsg");
                put(2, "pmmonitor");
            }
        }, new MsgEnvironment.IInfo() {
            // The user id and token are looked up in LoginStorage each time they are asked for, so
            // they follow the current login rather than the one at init.
            @Override
            public String returnUserId() {
                return LoginStorage.getInstance().getUserId();
            }

            @Override
            public String returnToken() {
                return LoginStorage.getInstance().getSid();
            }

            @Override
            public Boolean returnIsDebug() {
                // Debug is fixed to false, and returnHost always gives null.
                return false;
            }

            @Override
            public String returnHost() {
                return null;
            }
        });
    }


    /**
     * Optional and not called by init. It turns on live SDK logging and routes every MsgLog level
     * to the matching android.util.Log method, keeping the tag and message.
     */
    public static void openLog() {
        TaoLog.setLogSwitcher(true);
        MsgLog.setLog(new MsgLog.ILog() {
            @Override
            public void v(String tag, String msg) {
                Log.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
    }

    public static String getBizCode() {
        return BIZCODE;
    }

    public static String getBizType() {
        return BIZTYPE;
    }

    /**
     * Config lookups go to Orange and pass the caller's default through unchanged. Server time
     * comes from TimeStampManager.
     */
    public static class PmRemoteConfig implements ConfigManager.IRemoteConfig {

        @Override
        public String getConfig(String groupName, String key, String defValue) {
            return OrangeConfig.getInstance().getConfig(groupName, key, defValue);
        }

        @Override
        public long getServerTime() {
            return TimeStampManager.getServerTime();
        }
    }

    /**
     * MTOP transport for the message kit. It reads the keys api, version, data, did, req, context
     * and timeout from the request map, and a missing key becomes null.
     */
    public static class MtopConnectionImpl extends MtopConnection {

        @Override
        public void request(Map<String, Object> req, final IResultCallback callback) {

            MtopRequest mtopRequest = new MtopRequest();
            // api, version and data are cast to String, so a value of any other type throws
            // ClassCastException before anything is sent.
            mtopRequest.setApiName((String) req.get("api"));
            mtopRequest.setVersion((String)req.get("version"));
            mtopRequest.setNeedEcode(false);
            mtopRequest.setNeedSession(false);

            mtopRequest.setData((String) req.get("data"));


            // Only the exact string "post" selects POST. Any other value, including "POST" or
            // null, gives GET. The did value is passed to the builder as its second argument.
            MtopBuilder mtopBuilder = new MtopBuilder(mtopRequest, (String) req.get("did")).reqMethod("post".equals(req.get("req")) ? MethodEnum.POST : MethodEnum.GET)
                    .reqContext(req.get("context"))
                    .addListener(new MtopCallback.MtopFinishListener() {
                        @Override
                        public void onFinished(final MtopFinishEvent mtopFinishEvent, final Object context) {
                            MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                            callback.onResult(mtopResponse.getResponseCode(), new HashMap<String, Object>() {{
                                put("re_msg", mtopResponse.getRetCode());
                                put("result", mtopResponse.getDataJsonObject());
                                put("context", context);
                            }});
                        }
                    });
            // timeout is given in seconds and must be an Integer. For example, 5 becomes a 5000 ms
            // socket timeout. When timeout is absent, no socket timeout is set here.
            Object timeout = req.get("timeout");
            if (timeout != null) {
                mtopBuilder.setSocketTimeoutMilliSecond((Integer) timeout * 1000);
            }
            // Returns at once, and the result arrives later through onFinished.
            mtopBuilder.asyncRequest();
            Log.d("MtopConnection", "RequestNet mtop send normal:" + (String) req.get("api"));
        }
    }

    /**
     * ACCS transport. Each DataPackage becomes an AccsRequest built from the message-kit user id,
     * the package's service id, its bytes and its data id.
     */
    public static class AccsReceiverConnection extends AccsConnection {

        @Override
        public void sendData(DataPackage dataPackage) {
            // Concatenating with "" turns a null user id into the text "null" instead of passing
            // null.
            ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(
                    "" + MsgEnvironment.getUserId(),
                    dataPackage.serviceId,
                    dataPackage.getBytes(), dataPackage.dataId);
            request.setTarget(dataPackage.getTarget());
            // A host is set only when the string is non-empty. A malformed URL is logged, and the
            // request is still sent without a host.
            try {
                if (!TextUtils.isEmpty(dataPackage.host)) {
                    request.setHost(new URL(dataPackage.host));
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                MsgLog.e("AccsConnection", e1, new Object[0]);
            }
            // Sending uses the application held by MsgEnvironment.
            ACCSManager.sendData(MsgEnvironment.application, request);
            Log.d("AccsConnection", "RequestNet accs sendData normal--dataId:" + dataPackage.dataId + " serverId:" + dataPackage.serviceId);
        }
    }

}
