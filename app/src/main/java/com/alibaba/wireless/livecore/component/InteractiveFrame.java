/*
 * Hosts a dynamically rendered overlay page in a live or replay room and keeps its components in
 * step with room messages and events. The render URL and option parameters come from live room
 * data and go to a FrameSDKInstance. The view it produces is attached to the parent given in
 * onCreateView; with prefetch, rendering starts earlier and whichever of onCreateView or
 * onViewCreated runs second does the attach. After the view exists, handlers registered in
 * onViewCreated refresh or hide components picked by id strings, fetch fresh offer data over the
 * network, or show a popup menu. A timer fires at the end time of the first offer's tag to refresh
 * the offer components again.
 */
package com.alibaba.wireless.livecore.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.FramePageRender;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.util.LivePerformanceUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NavUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.ui.view.AliVideoViewManager;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class InteractiveFrame extends IFrame implements ICTRenderListener {
    private String feedId;
    /**
     * Options passed to every renderByUrl call; the appendPageParams variants fill it, and later
     * puts with the same key overwrite earlier ones. onCreateView treats an empty map as a sign
     * that the room parameters still need to be collected.
     */
    private final Map<String, String> mPageOptionParams = new HashMap<>();
    /**
     * Latest data of the component with id 19251001072432, which secKillTimer reads. It is written
     * by the delayed scan in onViewCreated and by each successful card refresh, so it may be
     * replaced from the network callback.
     */
    private JSONObject jsonObject;
    private String mUrl;
    private final PageContext mPageContext;
    private final FrameSDKInstance instance;
    private final EventBus mBus = new EventBus();
    private boolean initTop = false;
    private boolean mIsLive;
    private ViewGroup parent;
    /**
     * Guards against adding the rendered view to the parent twice when prefetch makes onCreateView
     * and onViewCreated race.
     */
    private boolean isViewAttached = false;
    /**
     * Set only by appendPageParams(String, String), which starts rendering before a parent exists;
     * it switches onCreateView and onViewCreated into attach-when-both-are-ready mode.
     */
    private boolean isPrefetchProtocol = false;
    /**
     * Volatile because secKillTimer reads it from network and timer threads; once true, no new
     * timer task is scheduled.
     */
    private volatile boolean isDestroyed = false;

    @Override
    public void onDataArrive(int dataFrom) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String msg) {

    }

    private View subView;
    private String roomUrl;

    /**
     * An empty url falls back to the live or replay page URL chosen by mIsLive. The page context
     * gets the private bus, the event center and the render URL before the FrameSDKInstance is
     * built from it. Registering this frame as render listener routes onViewCreated,
     * onRenderSuccess and onRefreshSuccess back here.
     */
    public InteractiveFrame(Context context, boolean isLandscape, String url, boolean mIsLive) {
        super(context, isLandscape);
        this.mIsLive = mIsLive;
        if (TextUtils.isEmpty(url)) {
            if(this.mIsLive) {
                mUrl = LiveDataManager.getInstance().getCyberUrl();
            } else {
                mUrl = LiveDataManager.getInstance().getReplayCyberUrl();
            }
        } else {
            mUrl = url;
        }
        mPageContext = new PageContext(context);
        mPageContext.attachEventBus(mBus);
        mPageContext.setEventCenter(mEventCenter);
        mPageContext.setRenderUrl(mUrl);
        mPageContext.utInfo.useNewExpose = false;
        instance = new FrameSDKInstance(mPageContext);
        instance.registerRenderListener(this);
    }

    @Override
    public void setEventCenter(EventCenter eventCenter) {
        super.setEventCenter(eventCenter);
        mPageContext.setEventCenter(eventCenter);
    }

    /**
     * 更新多层直播中需要透传给动态下发的参数
     */
    public void appendPageParams(Map<String, String> args) {
        if (args == null || args.isEmpty()) {
            return;
        }
        mPageOptionParams.putAll(args);
        //动态组件不再从url解析参数，通过此参数表示不需要
        mPageOptionParams.put("justNeedInnerParam", "true");
    }


    /**
     * Prefetch path: collects the parameters, rebuilds mUrl and starts rendering at once, so
     * onCreateView later only attaches the view. Empty ids are skipped, which keeps any earlier
     * values in the map. Unlike the no-argument variant, liveTopicType is always "normal" here.
     */
    public void appendPageParams(String feedId, String loginId) {
        if (!TextUtils.isEmpty(loginId)){
            mPageOptionParams.put("streamerLoginId",loginId);
        }
        if (!TextUtils.isEmpty(feedId)){
            mPageOptionParams.put("feedId",feedId);
        }
        mPageOptionParams.put("urlQuery", UTCoreTypes.mUriQuery);
        mPageOptionParams.put("liveTopicType", "normal");
        mPageOptionParams.put("justNeedInnerParam", "true");
        initRenderUrl(mUrl, feedId,loginId);
        instance.renderByUrl("pagename", mUrl, mPageOptionParams, "");
        isPrefetchProtocol = true;
    }

    /**
     * Collects the room parameters from the engine's current data model and rebuilds mUrl, but
     * does not render; onCreateView renders after calling it. It returns with nothing changed when
     * there is no model or no video info. mVideoInfo is cast to LiveDetailData, so the model must
     * hold that type.
     */
    public void appendPageParams() {
        //动态渲染组件根据不同类型需要拼接不同参数
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
            return;
        }
        AliLiveDetailData.LiveDetailData liveInfo = (AliLiveDetailData.LiveDetailData)liveDataModel.mVideoInfo;

        String loginId = liveInfo.feedModel.loginId;
        feedId = liveInfo.feedModel.feedId;
        if (!TextUtils.isEmpty(loginId)) {
            mPageOptionParams.put("streamerLoginId", loginId);
        }
        if (!TextUtils.isEmpty(feedId)) {
            mPageOptionParams.put("feedId",feedId);
        }
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)){
            try {
                // Example: a query "offerId=&a=1" decodes to offerId "" and a "1", and the empty
                // id becomes "0". If decoding throws, the exception is printed and no offerId is
                // put.
                Map<String, String> params = splitQuery(UTCoreTypes.mUriQuery);
                String offerId = params.get("offerId");
                if (offerId == null || "".equals(offerId)){
                    offerId = "0";
                }
                mPageOptionParams.put("offerId",offerId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        //有些动态需要实时获取指定数据，需要重新跳转参数
        mPageOptionParams.put("urlQuery", UTCoreTypes.mUriQuery);
        // These values are copied from LiveDataManager and the feed model as they are now; a null
        // is stored as null and not skipped.
        mPageOptionParams.put("liveTopicType", LiveDataManager.getInstance().getLiveTopicType());
        mPageOptionParams.put("offerIds", liveInfo.feedModel.offerIds);
        mPageOptionParams.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
        mPageOptionParams.put("streamerMemberId", LiveDataManager.getInstance().getStreamerMemberId());
        mPageOptionParams.put("streamerCompanyName", LiveDataManager.getInstance().getStreamerCompanyName());
        mPageOptionParams.put("feedTitle", liveInfo.feedModel.title);
        mPageOptionParams.put("liveId", liveInfo.feedModel.id);
        mPageOptionParams.put("justNeedInnerParam", "true");
        initRenderUrl(mUrl, feedId, loginId);
    }

    public void initRenderUrl(String url, String feedId, String loginId){
        if (TextUtils.isEmpty(url)) {
            if (mIsLive) {
                mUrl = LiveDataManager.getInstance().getCyberUrl();
            } else {
                mUrl = LiveDataManager.getInstance().getReplayCyberUrl();
            }
        } else {
            mUrl = url;
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        Uri uri = Uri.parse(mUrl);
        if (uri == null) {
            return;
        }
        Map<String, String> urlParams = new HashMap<>(3);
        urlParams.put("urlQuery", UTCoreTypes.mUriQuery);
        for (String qN : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(qN);
            if (value != null) {
                urlParams.put(qN, value);
            }
        }
        if (!TextUtils.isEmpty(loginId)) {
            urlParams.put("streamerLoginId", loginId);
        }
        if (!TextUtils.isEmpty(feedId)) {
            urlParams.put("feedId",feedId);
        }
        Uri.Builder b = uri.buildUpon().clearQuery();
        Set<Map.Entry<String, String>> set = urlParams.entrySet();
        for (Map.Entry<String, String> en : set) {
            b.appendQueryParameter(en.getKey(), en.getValue());
        }
        mUrl = b.build().toString();
    }

    @Override
    public void onCreateView(final ViewGroup parent) {
        super.onCreateView(parent);
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_COMPONENTDATA_COST);
        this.parent = parent;
            if (isPrefetchProtocol) {
                // With prefetch, the view may already be waiting in subView; if it is not,
                // onViewCreated attaches it when it arrives.
                if (subView != null && !isViewAttached) {
                    parent.addView(subView);
                    isViewAttached = true;
                }
            } else {
                // Parameters merged through appendPageParams(Map) make the map non-empty, so the
                // room parameters are then collected only if mUrl is empty.
                if (TextUtils.isEmpty(mUrl) || mPageOptionParams.isEmpty()) {
                    appendPageParams();
                }
                instance.renderByUrl("pagename", mUrl, mPageOptionParams, "");
            }
    }


    //事件总线，动态组件内部使用
    @Override
    @Deprecated
    @Subscribe
    public void onEvent(InteractiveEvent event) {
        // Receives InteractiveEvent objects posted on the private bus only between onResume and
        // onPause, and does nothing but log.
        Log.e("Test", "Test");
    }

    @Override
    public void onResume() {
        // The isRegistered check matters because the library's EventBus throws when the same
        // subscriber registers twice; onPause mirrors it so unregister is never called while not
        // registered.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
        instance.startRender();
    }

    @Override
    public void onPause() {
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }

        instance.stopRender();
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isPrefetchProtocol) {
            subView = view;
            if (parent != null && !isViewAttached) {
                parent.addView(view);
                isViewAttached = true;
            }
        } else {
            parent.addView(view);
        }
        // roomUrl is the "URL" extra of the hosting Activity's intent, reached through the
        // parent's context or, failing that, mContext; both must be Activities. The card refreshes
        // below and in handleMsg pass it along. When it carries topOfferId, only the first value
        // is used to refresh the component with id 19251001072432 at once.
        roomUrl = ((Activity)(parent != null ? parent.getContext() : mContext)).getIntent().getStringExtra("URL");
        if (roomUrl != null &&
                Uri.parse(roomUrl).getQueryParameters("topOfferId") != null &&
                Uri.parse(roomUrl).getQueryParameters("topOfferId").size() > 0) {
            final String topOfferId = Uri.parse(roomUrl).getQueryParameters("topOfferId").get(0);
            if (instance.getRenderer() instanceof FramePageRender) {
                for (RocUIComponent uiComponent : ((FramePageRender) instance.getRenderer()).getPageComponent().getUIComponents()) {
                    if ("19251001072432".equals(uiComponent.getCompoentId())) {
                        refreshLiveRoomOfferCartLayout(uiComponent, topOfferId, roomUrl, "");
                    }
                }
            }
        }

        // Measures the time from onCreateView until the rendered view exists, and reports it to
        // the performance tracker.
        long coast = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_COMPONENTDATA_COST);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_CYBERTLAYER_COMPONENTDATA_COST, coast);
        // One handler serves both message ids and forwards them to handleMsg. Messages and events
        // are only handled from this point on, because they are registered after the view exists.
        IMessageHandler msgHandler = new IMessageHandler() {
            @Override
            public void onMessage(int msgId, Object msgObj) {
                handleMsg(msgId, msgObj);
            }
        };
        addMsgHandler(30001, msgHandler);
        addMsgHandler(30018, msgHandler);
        addEventHandler(5018, eventHandler);
        addEventHandler(5048, eventHandler);
        //针对回看时切换到直播支持
        addEventHandler(5019, eventHandler);
        addEventHandler(5038, eventHandler);

        //直播间更新秒杀动态所需秒杀信息数据
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                //更新秒杀信息数据
                //判断renderInstance实例是否可用
                if (instance.getRenderer() instanceof FramePageRender) {
                    for (RocUIComponent uiComponent : ((FramePageRender) instance.getRenderer()).getPageComponent().getUIComponents()) {
                        if ("19251001072432".equals(uiComponent.getCompoentId())) {
                            jsonObject = (JSONObject) uiComponent.getData();
                            secKillTimer();
                        } else if ("19251001069711".equals(uiComponent.getCompoentId())) {
                            if (uiComponent == null || uiComponent.getData() == null)
                                continue;
                            try {
                                JSONObject jdata = (JSONObject) uiComponent.getData();
                                JSONObject information = jdata.getJSONObject("__cupid_jdata__").getJSONObject("audienceInfo");
                                setLotteryData(jdata);
                                if (information != null) {
                                    AliLiveDetailExtraData.AudienceInfo audienceInfo = JSON.parseObject(information.toString(), AliLiveDetailExtraData.AudienceInfo.class);
                                    if (audienceInfo != null) {
                                        LiveEventCenter.getDefault().post(new InteractiveEvent<AliLiveDetailExtraData.AudienceInfo>(5026, audienceInfo));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }, 1000);


    }

    /**
     * Walks "__cupid_jdata__" then "processingLottery" and returns quietly at the first missing
     * level. It replaces only processingLottery on the shared extra data, or on a new one if none
     * exists yet, and then stores it back.
     */
    private void setLotteryData(JSONObject data) {

        if (data == null) {
            return;
        }
        JSONObject jsonObject = data.getJSONObject("__cupid_jdata__");
        if (jsonObject == null) {
            return;
        }
        JSONObject object = jsonObject.getJSONObject("processingLottery");
        if (object == null) {
            return;
        }
        MessageProviderExtend.LotteryInnerData innerData = JSON.parseObject(object.toString(), MessageProviderExtend.LotteryInnerData.class);
        AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
        if (extraData == null) {
            extraData = new AliLiveDetailExtraData();
        }
        extraData.processingLottery = innerData;
        LiveDataManager.getInstance().setAliLiveDetailExtraData(extraData);
    }

    /**
     * Branches on event.getType(), not on the eventId argument. For 5018, only offers of the two
     * known types are handled, and a time-shift offer is converted first. 5019 restores the replay
     * components. 5038 opens the more menu only while the parent is on screen.
     */
    IEventHandler eventHandler = new IEventHandler() {
        @Override
        public void onEvent(int eventId, InteractiveEvent event) {
            if (event.getType() == 5018) {
                Object data = event.getData();
                LiveOfferData.Offer replayOffer;
                if (data instanceof LiveOfferData.Offer || data instanceof TimeShiftOfferData.Offer) {
                    if (data instanceof TimeShiftOfferData.Offer) {
                        replayOffer = ((TimeShiftOfferData.Offer) data).convert();
                    } else {
                        replayOffer = (LiveOfferData.Offer) data;
                    }
                    hideReplayFrame(replayOffer);
                }

            } else if (event.getType() == 5019) {
                showReplayFrame();
            } else if (event.getType() == 5038) {
                if (parent == null || !parent.isShown()) {
                    return;
                }
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("action", "bottom_more");
                args.putAll(UTCoreTypes.getUtArgs());
                // The click is logged before the menu is built, so it is counted even when
                // mContext is not an Activity and nothing is shown.
                UTLog.pageButtonClickExt("Live_LiveRoomMoreBtnClick", args);

                ArrayList<PopItem> items = new ArrayList<PopItem>();
                PopItem.Builder builder = new PopItem.Builder();
                builder.withItemId(1001).withName("首页")
                    .withIconDrawable(mContext.getResources().getDrawable(R.drawable.v11_titleview_icon_home))
                    .withClickListener(new PopItem.PopClickListener() {
                        @Override
                        public void onClick(View v, int index) {
                            // The home intent comes from the IApp service registered in the
                            // application bundle context.
                            IApp iApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
                            Intent intent = iApp.getHomeIntent();
                            mContext.startActivity(intent);
                        }
                    });
                items.add(builder.build());

                builder = new PopItem.Builder();
                builder.withItemId(1002).withName("消息")
                    .withIconDrawable(mContext.getResources().getDrawable(R.drawable.v11_wave_popup_icon_wangwang))
                    .withClickListener(new PopItem.PopClickListener() {

                        @Override
                        public void onClick(View v, int index) {
                            UTLog.pageButtonClick("TitleMore_Wangwang");
                            PopManager.trackInfoClick("消息", index,
                                "", "");
                            // The implicit action is limited to this app's own package, so only
                            // its own activity can receive it.
                            Intent msgIntent = new Intent("android.alibaba.action.WXMainActivity");
                            msgIntent.setPackage(AppUtil.getPackageName());
                            mContext.startActivity(msgIntent);
                        }
                    });
                items.add(builder.build());

                //帮助
                builder = new PopItem.Builder();
                builder.withItemId(1003).withName("阿牛智服")
                    .withIconDrawable(mContext.getResources().getDrawable(R.drawable.v11_detail_more_icon_aniu))
                    .withClickListener(new PopItem.PopClickListener() {

                        @Override
                        public void onClick(View v, int arg1) {
                            PopManager.trackInfoClick("阿牛智服", arg1, "",
                                "");
                            UTLog.pageButtonClick("more_help");
                            String uri = "https://gcx.1688.com/cbu/aniuwireless/portal.htm";
                            // The help URL gets a referrer from NavUtil, which needs mContext as
                            // an Activity; navigation then starts with a null context.
                            Uri helpUrl = Uri.parse(NavUtil.getRefer(uri, (Activity) mContext));
                            Nav.from((Context) null).to(helpUrl);
                        }
                    });
                items.add(builder.build());
                // 举报
                builder = new PopItem.Builder();
                builder.withItemId(4567).withName("举报")
                    .withIconDrawable(mContext.getResources().getDrawable(R.drawable.v11_report_icon))
                    .withClickListener(new PopItem.PopClickListener() {
                        @Override
                        public void onClick(View v, int index) {
                            String reportUrl = "https://market.m.taobao.com/app/msd/buyer-aqcenter/report.html?from=livePage&bizSource=1688&subjectType=LIVE_1688&traceId=210874cb16399891161598353eb617&spm=a262eq.8259200.kpxnf5k5.0&__track_uuid=2269251068";
                            PopManager.trackInfoClick("举报", index, reportUrl,
                                "");
                            // report appends the room's subject id and live type to this fixed URL
                            // before it navigates.
                            report(reportUrl);
                        }
                    });
                items.add(builder.build());
                // The menu is shown only from an Activity context; otherwise the items are built
                // and then dropped.
                if (mContext instanceof Activity) {
                    PopManager mPopManager = new PopManager((Activity)mContext, items);
                    mPopManager.show();
                }
            }
        }
    };

    /**
     * Both message ids parse PowerMessage.data as an OfferModel and refresh the two offer
     * components; they differ only in the source tag given to the card request. Nothing happens
     * until the renderer is a FramePageRender, that is, until a page has rendered.
     */
    public void handleMsg(final int msgId, final Object msgObj) {
        if (msgId == 30001) {
            PowerMessage powerMessage = (PowerMessage)msgObj;
            MessageProviderExtend.OfferModel model = JSON.parseObject(powerMessage.data,
                MessageProviderExtend.OfferModel.class);
            //判断renderInstance实例是否可用
            if (instance.getRenderer() instanceof FramePageRender) {
                for (RocUIComponent uiComponent : ((FramePageRender) instance.getRenderer()).getPageComponent().getUIComponents()) {
                    if ("19251001072432".equals(uiComponent.getCompoentId())) {
                        refreshLiveRoomOfferCartLayout(uiComponent, model.offerId, roomUrl, "offer_msg");
                    } else if ("19251001072761".equals(uiComponent.getCompoentId())) {
                        refreshOfferBox(uiComponent, model.offerId);
                    }
                }
            }
        } else if (msgId == 30018) {
            PowerMessage powerMessage = (PowerMessage)msgObj;
            MessageProviderExtend.OfferModel model = JSON.parseObject(powerMessage.data,
                MessageProviderExtend.OfferModel.class);
            //判断renderInstance实例是否可用
            if (instance.getRenderer() instanceof FramePageRender){
                for (RocUIComponent uiComponent : ((FramePageRender) instance.getRenderer()).getPageComponent().getUIComponents()) {
                    if ("19251001072432".equals(uiComponent.getCompoentId())) {
                        refreshLiveRoomOfferCartLayout(uiComponent, model.offerId, roomUrl, "offer_refresh_msg");
                    } else if ("19251001072761".equals(uiComponent.getCompoentId())) {
                        refreshOfferBox(uiComponent, model.offerId);
                    }
                }
            }
        }
    }

    /**
     * The fixed URL already has a query, so the extra parameters are joined with "&". The click is
     * logged even when the URL is empty and no navigation happens.
     */
    private void report(String reportLiveFeedUrl) {
        if (reportLiveFeedUrl != null && !TextUtils.isEmpty(reportLiveFeedUrl)) {
            reportLiveFeedUrl += "&subjectId=" + LiveDataManager.getInstance().get1688LiveId();
            reportLiveFeedUrl += "&liveType=" + 1;
            Uri u = Uri.parse(reportLiveFeedUrl);
            Nav.from(null).to(u);
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("action", "report");
        args.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomReportBtnClick", args);

    }

    /**
     * Returns 0 when neither video view manager has a view. The position is whatever the player
     * proxy reports, with no unit conversion.
     */
    private long getPlayerCurrentTime() {
        long pos = 0;
        MediaPlayViewProxy mediaPlayViewProxy;
        // Falls back to the runtime's video view manager when the legacy view is unavailable
        if (LiveSDKABManager.getInstance().hitUpgrade()
                || (mediaPlayViewProxy = VideoViewManager.getInstance().getTaoVideoView()) == null) {
            AliVideoViewManager videoViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
            if (videoViewManager == null) {
                return pos;
            }

            MediaPlayViewProxy curViewProxy = videoViewManager.getTaoVideoView();
            if (curViewProxy == null) {
                return pos;
            }
            pos = curViewProxy.getCurrentPosition();
        } else {
            pos = mediaPlayViewProxy.getCurrentPosition();
        }
        return pos;
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {
        instance.startRender();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance.onDestroy();
        }
        isDestroyed = true;
        reschedulableTimer.destroy();

    }

    @Override
    public void reset() {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {
        instance.startRender();
    }

    /**
     * Splits on "&", and the first "=" separates key from value; a pair without "=" maps to "".
     * Example: "a=1&b&c=x%3Dy" gives a→"1", b→"", c→"x=y". A later duplicate key overwrites an
     * earlier one. A malformed percent escape makes URLDecoder throw IllegalArgumentException,
     * which the caller catches.
     */
    private Map<String, String> splitQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new HashMap<String, String>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                query_pairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                continue;
            }
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    /**
     * The local feedId is the room's live id from LiveDataManager; it hides the field of the same
     * name. Failed or non-POJOResponse results are dropped silently. On success, the new data
     * replaces jsonObject and secKillTimer runs on the callback thread. setData is posted to
     * Handler_, and any exception it throws is swallowed.
     */
    private void refreshLiveRoomOfferCartLayout(final RocUIComponent rocUIComponent, String offerId, String url, String offerId_from) {
        String feedId = LiveDataManager.getInstance().get1688LiveId();
        NetDataListener replayListener = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (!netResult.isSuccess() || !netResult.isApiSuccess() || !(netResult.data instanceof POJOResponse)) {
                    return;
                }
                final JSONObject json = ((POJOResponse)netResult.data).getData();
                jsonObject = json;
                secKillTimer();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DinamicComponentData data = new DinamicComponentData();
                            data.putAll(json);
                            rocUIComponent.setData(data);
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void onProgress(String key, int i, int i1) {

            }
        };
        LiveCoreBusiness.refreshLiveRoomOfferCardV2(feedId, url, offerId, offerId_from, replayListener);
    }

    /**
     * Follows the same request-then-post pattern as the card refresh, but always sends the source
     * "offer_msg" and leaves jsonObject and the timer alone.
     */
    private void refreshOfferBox(final RocUIComponent rocUIComponent, String offerId) {
        String feedId = LiveDataManager.getInstance().get1688LiveId();
        NetDataListener replayListener = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (!netResult.isSuccess() || !netResult.isApiSuccess() || !(netResult.data instanceof POJOResponse)) {
                    return;
                }
                final JSONObject json = ((POJOResponse)netResult.data).getData();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        DinamicComponentData data = new DinamicComponentData();
                        data.putAll(json);
                        try {
                            rocUIComponent.setData(data);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onProgress(String key, int i, int i1) {

            }
        };
        LiveCoreBusiness.refreshLiveRoomOfferBox(feedId, offerId, "offer_msg", replayListener);
    }

    /**
     * Replaces the component's data with a single "visibility" key set to "true" or "false",
     * posted to Handler_, with exceptions swallowed.
     */
    private void refreshBackToLive(final RocUIComponent rocUIComponent, final String isVisibility) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSONObject visibility = new JSONObject();
                visibility.put("visibility", isVisibility);
                DinamicComponentData data = new DinamicComponentData();
                data.putAll(visibility);
                try {
                    rocUIComponent.setData(data);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * INVISIBLE hides the two components but keeps their layout space. The card is refreshed for
     * the chosen offer with source "selection", and the back-to-live component gets visibility
     * "true". showReplayFrame below reverses this, with an empty offer id and visibility "false".
     */
    private void hideReplayFrame(LiveOfferData.Offer data) {
        if (instance.getRenderer() instanceof FramePageRender) {
            for (RocUIComponent uiComponent : ((FramePageRender) instance.getRenderer()).getPageComponent().getUIComponents()) {
                if ("19251001069711".equals(uiComponent.getCompoentId())) {
                    uiComponent.mHost.setVisibility(View.INVISIBLE);
                } else if ("19251001069631".equals(uiComponent.getCompoentId())) {
                    uiComponent.mHost.setVisibility(View.INVISIBLE);
                } else if ("19251001072432".equals(uiComponent.getCompoentId())) {
                    refreshLiveRoomOfferCartLayout(uiComponent, data.offerId, roomUrl, "selection");
                } else if ("19251001077616".equals(uiComponent.getCompoentId())) {
                    refreshBackToLive(uiComponent, "true");
                }
            }
        }
    }

    private void showReplayFrame() {
        if (instance.getRenderer() instanceof FramePageRender) {
            for (RocUIComponent uiComponent : ((FramePageRender) instance.getRenderer()).getPageComponent().getUIComponents()) {
                if ("19251001069711".equals(uiComponent.getCompoentId())) {
                    uiComponent.mHost.setVisibility(View.VISIBLE);
                } else if ("19251001069631".equals(uiComponent.getCompoentId())) {
                    uiComponent.mHost.setVisibility(View.VISIBLE);
                } else if ("19251001072432".equals(uiComponent.getCompoentId())) {
                    refreshLiveRoomOfferCartLayout(uiComponent, "", roomUrl, "");
                } else if ("19251001077616".equals(uiComponent.getCompoentId())) {
                    refreshBackToLive(uiComponent, "false");
                }
            }
        }
    }

    private void secKillTimer() {
        // Any missing level in model.offers[0].tagInfo, or a null jsonObject, lands in the catch
        // and leaves item null, so nothing is scheduled.
        if (isDestroyed) {
            return;
        }
        JSONObject item = null;
        try {
            item = jsonObject.getJSONObject("model").getJSONArray("offers").getJSONObject(0).getJSONObject("tagInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item != null && item.getLong("endTime") != null) {
            long offerEndTime = item.getLong("endTime");
            // The difference is used as a Timer delay, so it is taken as milliseconds. Example:
            // endTime 10000 and server time 4000 give 6000, so the task runs in 6 s; with server
            // time 12000 the value is -2000. A first task is then clamped to 0, while an existing
            // task is left as it was.
            long endTimeStamp = (offerEndTime - TimeStampManager.getServerTime());
            // An existing task is only moved when the offer's end time is still in the future;
            // the first task is scheduled at once when the end time has already passed.
            if (reschedulableTimer.timerTask != null && endTimeStamp > 0) {
                reschedulableTimer.reschedule(endTimeStamp);
            } else if (reschedulableTimer.timerTask == null) {
                // The task refreshes the card and the offer box with an empty offer id. A
                // successful card refresh calls secKillTimer again, which moves the same task to
                // the next end time.
                reschedulableTimer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        //判断renderInstance实例是否可用
                        if (instance.getRenderer() instanceof FramePageRender) {
                            for (RocUIComponent uiComponent : ((FramePageRender) instance.getRenderer()).getPageComponent().getUIComponents()) {
                                if ("19251001072432".equals(uiComponent.getCompoentId())) {
                                    InteractiveFrame.this.refreshLiveRoomOfferCartLayout(uiComponent, "", roomUrl, "");
                                } else if ("19251001072761".equals(uiComponent.getCompoentId())) {
                                    InteractiveFrame.this.refreshOfferBox(uiComponent, "");
                                }
                            }
                        }
                    }
                }, Math.max(endTimeStamp, 0));
            }
        }
    }

    /**
     * A single Timer thread that tracks one current TimerTask and the last Runnable, so reschedule
     * can run the same work at a new delay. reschedule needs an earlier schedule call, because it
     * cancels timerTask; secKillTimer only calls it when timerTask is set.
     */
    public class ReschedulableTimer extends Timer {
        private TimerTask timerTask;
        private Runnable task;

        /**
         * Stores the runnable before scheduling, so a later reschedule reuses it. The wrapper
         * reads the task field when it runs, so it uses whatever runnable was stored last.
         */
        public void schedule(Runnable task, long delay) {
            this.task = task;
            super.schedule(
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        ReschedulableTimer.this.task.run();
                    }
                },
                delay
            );
        }

        /**
         * Timer.schedule throws IllegalArgumentException for a negative delay and
         * IllegalStateException after cancel; secKillTimer passes only positive delays and stops
         * scheduling once destroyed.
         */
        public void reschedule(long delay) {
            timerTask.cancel();
            super.schedule(
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        ReschedulableTimer.this.task.run();
                    }
                },
                delay
            );
        }

        /**
         * Cancels the pending task and stops the Timer thread.
         */
        public void destroy() {
            // timerTask is null if nothing was ever scheduled. Cancelling the Timer afterwards
            // ends its thread, and the Timer cannot be used again.
            if (timerTask != null) {
                timerTask.cancel();
            }
            cancel();
        }
    }

    /**
     * Created with the frame, so its Timer thread exists from construction until onDestroy calls
     * destroy.
     */
    ReschedulableTimer reschedulableTimer = new ReschedulableTimer();

    //动态和直播间通信常量（动态发出）
    private final String LIVE_ROOM_GOODS_CARD_ID = "19251001072432";
    /**
     * These hold the same ids that the methods above compare as string literals.
     */
    private final String LIVE_TREASURE_BAG_ID = "19251001072761";
    private final String LIVE_ROOM_CHAT = "19251001069631";
    private final String LIVE_ROOM_INPUT = "19251001069711";
    private final String LIVE_ROOM_BACK_TO_LIVE = "19251001077616";
}
