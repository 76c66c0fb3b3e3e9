/*
 * Builds real-time report events for the current live room and passes each one to
 * LiveCoreBusiness.liveRealTimeReport. The public report methods only choose an event type and
 * code and may pack arguments into a map. They then call one of three reportStandardEvent
 * overloads, which fill a RealTimeReportModel with ids and an eventBody. Live-room ids come from
 * getLiveDetailData, which reads the shared TBLiveVideoEngine data model. Cycle events run on a
 * singleton whose handler thread posts one report every 60 seconds per started type, from
 * runWatchStatus until clearWatchStatus.
 */
package com.alibaba.wireless.livecore.mtop.realtimereport;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.SafeHandler;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**********************************
 * 实时上报帮助类
 * <p/>
 * <p/>
 * 事件上报分为三种类型, eventType
 * 1.单击事件/点击事件     - click_event
 * 2.循环事件/周期事件     - cycle_event
 * 3.页面事件              - page_event
 * <p/>
 * <p/>
 * / 点击事件
 * 点赞事件 - RealTimeReportHelper.reportLike()
 * 关注  - RealTimeReportHelper.reportAttention()
 * 评论事件 - RealTimeReportHelper.reportTalk()
 * 观众进入直播间 - RealTimeReportHelper.reportAudienceEnter()
 * OD      - RealTimeReportHelper.reportOD()
 * 请求短视频 - RealTimeReportHelper.reportShortVideo()
 * 加购按钮的点击 - RealTimeReportHelper.reportAddButtonClick()
 * 拍下 - RealTimeReportHelper.reportPlaceOrder()
 * <p/>
 * <p/>
 * / 周期事件：需要主动开启 RealTimeReportHelper.getInstance().runWatchStatus(type) 和
 * 在恰当的时机关闭 RealTimeReportHelper.getInstance().clearWatchStatus(type);
 * <p/>
 * 周期事件分为两种：观众观看时长，Streamer直播时长
 * 观看时长 MSG_WATCH_DURATION
 * Streamer开播时长 MSG_START_LIVING_DURATION
 * <p/>
 *********************************/

public class RealTimeReportHelper {

    /**
     * Created lazily by getInstance; only the cycle-event methods need the instance, and all other
     * report methods are static.
     */
    private static RealTimeReportHelper instance;

    /**
     * Values sent as model.eventType; the helpers below use these three, and getUTArgs instead
     * sets "show_message_content".
     */
    public static final String EVENT_TYPE_CLICK = "click_event";
    public static final String EVENT_TYPE_CYCLE = "cycle_event";
    public static final String EVENT_TYPE_PAGE = "page_event";


    /**
     * Values sent as model.eventCode, one per reported action.
     */
    public static final String EVENT_CODE_NAV_ENTER_LIVE_ROOM = "nav_enter_live_room";
    public static final String EVENT_CODE_ENTER_LIVE_DEMAND = "enter_live_demand";
    public static final String EVENT_CODE_LEAVE_LIVE_DEMAND = "leave_live_demand";
    public static final String EVENT_CODE_ENTER = "enter_live_room";
    public static final String EVENT_CODE_LEAVE = "leave_live_room";
    public static final String EVENT_CODE_ATTENTION = "attention";
    public static final String EVENT_CODE_LIKE = "like";
    public static final String EVENT_CODE_TALK = "talk";
    public static final String EVENT_CODE_AUDIENCE_ENTER = "enter_room_message";
    public static final String EVENT_CODE_OD = "live_room_look_offer";
    public static final String EVENT_CODE_ADD_CLICK = "click_sku_button";
    public static final String EVENT_CODE_WATCH_LIVE = "watch_live";
    public static final String EVENT_CODE_ADD_SHOP_CART = "add_shop_cart";
    public static final String EVENT_CODE_TO_WW = "buyer_discussing";
    public static final String EVENT_CODE_TO_BOSS_TALK = "boss_private_chat";
    public static final String EVENT_CODE_WATCH_SHORT_VIDEO = "watch_short_video";//短视频按钮点击
    public static final String EVENT_CODE_PLACE_ORDER = "place_order";
    public static final String EVENT_CODE_LOTTERY = "participant_lottery";

    public static final String EVENT_CODE_START_LIVE = "start_live";

    public static final String EVENT_CODE_COUPON = "receive_coupon";//优惠券领取按钮点击
    public static final String EVENT_CODE_SECKILL = "click_sec_kill";//秒杀按钮入口点击
    public static final String EVENT_CODE_OPEN_OFFERLIST = "pop_up_offer_list";
    public static final String EVENT_CODE_REQUEST_SHORT_VIDEO = "request_short_video";//请求短视频上报
    //streamer直播端上报
    public static final String EVENT_CODE_STREAMER_LIVING = "streamer_living";
    public static final String EVENT_CODE_STREAMER_ADD_OFFER = "streamer_add_offer";//主播添加货品至播主推列表中

    ////////////////////////////////////////////////////////////////////////////////////////


    //***************************************************************************
    // 以下为周期事件，需要主动开启 和在恰当的时机关闭
    //***************************************************************************
    public static final int MSG_WATCH_DURATION = 1024 << 2;//4096 观看时长
    /**
     * The two cycle types double as Message.what codes on watchDurationHandler, so they must stay
     * distinct from each other (4096 and 8192 here).
     */
    public static final int MSG_START_LIVING_DURATION = 1024 << 3;//8192 streamer 开播时长
    //每隔一段时间就会上报一次，60秒
    private static final int WATCH_REPORT_DURATION = 60 * 1000;
    /**
     * Bound to the looper of the "RealTimeReportThread" started in the constructor, so periodic
     * reports are built and sent on that thread, not the caller's.
     */
    private SafeHandler watchDurationHandler;

    ////////////////////////////////////////////////////////////////////////////////


    /**
     * 分别上报在播直播间停留时长和streamer开播时长（周期事件）
     *
     * @param type 上报是处于哪个状态
     * @param time 上报时停留或者播播的时长
     */
    public static void reportWatchDuration(int type, long time) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("duration", time);
        // Any type other than MSG_WATCH_DURATION is reported as streamer_living, so an unknown
        // type would be sent under that code.
        reportStandardEvent(EVENT_TYPE_CYCLE, type == MSG_WATCH_DURATION ? EVENT_CODE_WATCH_LIVE : EVENT_CODE_STREAMER_LIVING, jsonObject);
    }


    /**
     * 进入直播间（页面事件）
     */
    public static void reportEnterLiveRoom(String offerIds) {
        JSONObject jsonObject = new JSONObject();
        // With empty offerIds the body is an empty JSONObject, which is still non-null and so
        // still becomes eventBody in reportStandardEvent.
        if (!TextUtils.isEmpty(offerIds)){
            jsonObject.put("offerId", offerIds);
        }
        reportStandardEvent(EVENT_TYPE_PAGE, EVENT_CODE_ENTER, jsonObject);
    }


    /**
     * 点播入场（页面事件）
     */
    public static void reportEnterLiveDemand(String streamerUserId, String contentId, String offerId) {
        // Goes through the on-demand overload, which neither looks up the live room nor adds
        // exhibitionId.
        reportStandardEvent(EVENT_TYPE_PAGE, EVENT_CODE_ENTER_LIVE_DEMAND, streamerUserId, contentId, offerId);
    }

    /**
     * 离开点播（页面事件）
     */
    public static void reportLeaveLiveDemand(String streamerUserId, String contentId, String offerId) {
        reportStandardEvent(EVENT_TYPE_PAGE, EVENT_CODE_LEAVE_LIVE_DEMAND, streamerUserId, contentId, offerId);
    }

    /**
     * 进入直播间的导航（页面事件）
     */
    public static void reportNavEnterLiveRoom(Map map) {
        reportStandardEvent(EVENT_TYPE_PAGE, EVENT_CODE_NAV_ENTER_LIVE_ROOM, map);
    }



    /**
     * 离开直播间（页面事件）
     */
    public static void reportLeaveLiveRoom() {
        // Passes a null map, so reportStandardEvent leaves eventBody as
        // RealTimeReportModel.newInstance created it.
        reportStandardEvent(EVENT_TYPE_PAGE, EVENT_CODE_LEAVE);
    }




    /**
     * 关注（点击事件）
     */
    public static void reportAttention() {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_ATTENTION);
    }


    /**
     * 评论（点击事件）
     */
    public static void reportTalk() {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_TALK);
    }

    /**
     * 点赞（点击事件）
     */
    public static void reportLike() {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_LIKE);
    }


    /***
     * 观众进入直播间（点击事件）
     * @param nickList
     */
    public static void reportAudienceEnter(List<String> nickList) {
        Map<String, Object> args = new HashMap<>();
        // The list is stored as one value; JSONObject.putAll later copies this reference into
        // eventBody.
        args.put("nickList", nickList);
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_AUDIENCE_ENTER, args);

        // The same event is sent twice: once to the real-time report above and once as a UT click
        // through DataTrack with args from getUTArgs. The UT call still fires, with an empty map,
        // when no live room is loaded.
        DataTrack.getInstance().viewClick("", EVENT_CODE_AUDIENCE_ENTER,
                getUTArgs("show_message_content", EVENT_CODE_AUDIENCE_ENTER, args));
    }

    /***
     * OD点击（点击事件）
     * @param id
     */
    public static void reportOD(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("offerId", id);
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_OD, jsonObject);
    }

    /***
     * 短视频节事按钮点击(点击事件）
     * @param id
     */
    public static void reportShortVideo(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("offerId", id);//货品id
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_REQUEST_SHORT_VIDEO, jsonObject);
    }

    /**
     * 加购按钮点击（点击事件）
     */
    public static void reportAddButtonClick(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("offerId", id);//货品id
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_ADD_CLICK, jsonObject);
    }


    /**
     * 加购点击(点击事件）
     */
    public static void reportAddtoCart(Map map) {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_ADD_SHOP_CART, map);
    }

    /**
     * 跳转至旺旺（点击事件）
     */
    public static void reportToWW(Map map) {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_TO_WW, map);
    }

    /**
     * 跳转至老板私聊（点击事件）
     */
    public static void reportToBossTalk(Map map) {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_TO_BOSS_TALK, map);
    }


    /**
     * 观看短视频（点击事件）
     */
    public static void reportWatchShortVideo(Map map) {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_WATCH_SHORT_VIDEO, map);
    }

    /**
     * 拍下（点击事件）
     */
    public static void reportPlaceOrder(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("offerId", id);//货品id
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_PLACE_ORDER, jsonObject);
    }

    /**
     * streamer 开播（点击事件）
     */
    public static void reportStreamerStartLive() {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_START_LIVE);
    }


    /**
     * streamer 添加至主推池（点击事件）
     */
    public static void reportStreamerAddOffer(String offerIds) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("offerId", offerIds);
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_STREAMER_ADD_OFFER, jsonObject);
    }


//***************************************************************************
//      以下方法为普通事件，不需要开启和关闭时机，将数据封装后直接调用都可以
//      一般普通事件调用{@link RealTimeReportHelper#reportStandardEvent(String, String, Map)}
//***************************************************************************

    /**
     * 上报事件
     *
     * @param eventType 事件类型，是点击事件/页面事件
     * @param eventCode 事件码，是那个具体动作
     */
    private static void reportStandardEvent(String eventType, String eventCode) {
        // Delegates with a null map, so no eventBody is copied from arguments.
        reportStandardEvent(eventType, eventCode, null);
    }


    /**
     * Ids are always taken from the current live room and cannot be supplied by the caller. With
     * no LiveDetailData loaded, the event is dropped silently.
     */
    public static void reportStandardEvent(String eventType, String eventCode, Map map) {
        String streamerUserId;
        String liveId;
        String feedId;
        AliLiveDetailData.LiveDetailData liveDetailData = getLiveDetailData();
        if (liveDetailData != null) {
            streamerUserId = liveDetailData.feedModel.userId;
            liveId = liveDetailData.feedModel.id;
            feedId = liveDetailData.feedModel.feedId;
        } else {
            return;
        }
        // The three-argument newInstance is the live-room form, unlike the four-argument "demand"
        // form used for on-demand events.
        RealTimeReportModel model = RealTimeReportModel.newInstance(streamerUserId, liveId, feedId);
        model.eventType = eventType;
        model.eventCode = eventCode;
        // A non-null but empty map still replaces eventBody with an empty JSONObject here, unlike
        // the six-argument overload, which skips empty maps.
        if (map != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putAll(map);
            model.eventBody = jsonObject;
        }
        // exhibitionId is put after the map is copied, so it overrides any "exhibitionId" key the
        // caller passed; for example, a map holding exhibitionId "a" with LiveDataManager
        // returning "b" is sent with "b".
        String exhibitionId = LiveDataManager.getInstance().getExhibitionId();
        if (!TextUtils.isEmpty(exhibitionId)) {
            model.eventBody.put("exhibitionId", exhibitionId);
        }
        LiveCoreBusiness.liveRealTimeReport(model);
    }

    /**
     * 上报事件，传入的id为空时使用当前直播间的数据补全
     *
     * @param eventType      事件类型，是那个大的事件类型
     * @param eventCode      事件码，是那个具体动作
     * @param map            事件
     * @param streamerUserId
     * @param liveId
     * @param feedId
     */
    public static void reportStandardEvent(String eventType, String eventCode, Map map,
                                           String streamerUserId, String liveId, String feedId) {
        // Caller ids take priority; only empty ones are filled from the current live room. For
        // example, passing liveId "L1" with empty streamerUserId and feedId keeps "L1" and takes
        // the other two from feedModel.
        RealTimeReportModel model = RealTimeReportModel.newInstance(streamerUserId, liveId, feedId);
        AliLiveDetailData.LiveDetailData liveDetailData = getLiveDetailData();
        // This overload checks feedModel for null before reading it, so a loaded room without a
        // feed model falls through to the emptiness check below.
        if (liveDetailData != null && liveDetailData.feedModel != null) {
            if (TextUtils.isEmpty(model.streamerUserId)) {
                model.streamerUserId = liveDetailData.feedModel.userId;
            }
            if (TextUtils.isEmpty(model.liveId)) {
                model.liveId = liveDetailData.feedModel.id;
            }
            if (TextUtils.isEmpty(model.feedId)) {
                model.feedId = liveDetailData.feedModel.feedId;
            }
        }
        // The event is sent only when all three ids end up non-empty. If no live room is loaded
        // and the caller gave only some ids, nothing is reported.
        if (TextUtils.isEmpty(model.streamerUserId) ||
                TextUtils.isEmpty(model.liveId) ||
                TextUtils.isEmpty(model.feedId)) {
            return;
        }

        model.eventType = eventType;
        model.eventCode = eventCode;
        if (map != null && !map.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putAll(map);
            model.eventBody = jsonObject;
        }
        // As in the three-argument overload, exhibitionId is added last and wins over a same-named
        // key from the map.
        String exhibitionId = LiveDataManager.getInstance().getExhibitionId();
        if (!TextUtils.isEmpty(exhibitionId)) {
            model.eventBody.put("exhibitionId", exhibitionId);
        }
        LiveCoreBusiness.liveRealTimeReport(model);
    }

    /**
     * 点播专用上报方法
     *
     * @param eventType      事件类型，是那个大的事件类型
     * @param eventCode      事件码，是那个具体动作
     * @param streamerUserId
     * @param contentId
     * @param offerId
     */
    public static void reportStandardEvent(String eventType, String eventCode, String streamerUserId, String contentId, String offerId) {
        // On-demand events carry streamer, content and offer ids through the "demand" form of
        // newInstance. No live-room lookup, id check, event body or exhibitionId is applied, and
        // the event is sent as given.
        RealTimeReportModel model = RealTimeReportModel.newInstance(streamerUserId, contentId, offerId, "demand");
        model.eventType = eventType;
        model.eventCode = eventCode;
        LiveCoreBusiness.liveRealTimeReport(model);
    }


    /**
     * Builds a model the same way as the live-room overload but returns it as a map for DataTrack
     * instead of sending it. eventCodeConstant fills the model's eventType, and exhibitionId is
     * not added.
     */
    private static Map<String, String> getUTArgs(String eventCodeConstant, String eventCode, Map extra) {
        String streamerUserId;
        String liveId;
        String feedId;
        AliLiveDetailData.LiveDetailData liveDetailData = getLiveDetailData();
        if (liveDetailData != null) {
            streamerUserId = liveDetailData.feedModel.userId;
            liveId = liveDetailData.feedModel.id;
            feedId = liveDetailData.feedModel.feedId;
        } else {
            // Returning an empty map rather than null lets the viewClick caller proceed without a
            // null check.
            return new HashMap<>();
        }
        RealTimeReportModel model = RealTimeReportModel.newInstance(streamerUserId, liveId, feedId);
        model.eventType = eventCodeConstant;
        model.eventCode = eventCode;
        if (extra != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putAll(extra);
            model.eventBody = jsonObject;
        }
        // The map's contents depend on RealTimeReportModel.convertToMap.
        return model.convertToMap();
    }


    ////////////////////////////////////////////////////////////////////////////

    public static AliLiveDetailData.LiveDetailData getLiveDetailData() {
        // Every live-room report depends on this lookup. It returns null unless the engine's
        // current mVideoInfo is an AliLiveDetailData.LiveDetailData, so when another kind of video
        // info is playing, live-room events are dropped.
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null
                && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            return (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
        }
        return null;
    }


    ///////////////////////////////////////////////////////////////////////////////
    public static RealTimeReportHelper getInstance() {
        // The first call creates the instance and, through the constructor, starts the background
        // thread.
        if (instance == null) {
            instance = new RealTimeReportHelper();
        }
        return instance;
    }

    /**
     * Each construction starts a new HandlerThread that keeps running for the life of the process.
     * Because the instance is kept in a static field, this happens once per created instance.
     */
    private RealTimeReportHelper() {
        HandlerThread watchDurationThread = new HandlerThread("RealTimeReportThread");
        watchDurationThread.start();
        watchDurationHandler = new SafeHandler(watchDurationThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Other message codes are ignored, so only the two cycle types keep a chain going.
                if (msg.what == MSG_WATCH_DURATION || msg.what == MSG_START_LIVING_DURATION) {
                    // The reported duration is the fixed interval, WATCH_REPORT_DURATION / 1000 =
                    // 60000 / 1000 = 60 seconds, not a measured elapsed time; a full minute is
                    // reported even if clearWatchStatus is called just after.
                    RealTimeReportHelper.reportWatchDuration(msg.what, WATCH_REPORT_DURATION / 1000);
                    //安排下一次周期上报
                    runWatchStatus(msg.what);
                }
            }
        };
    }


    /**
     * Removes pending messages with this what code. Since each tick re-posts only after reporting,
     * removing the pending message ends the chain for that type and leaves the other type running.
     */
    public void clearWatchStatus(int type) {
        watchDurationHandler.removeMessages(type);
    }

    /**
     * Each call queues one more delayed message. Calling it twice for the same type without
     * clearWatchStatus starts two chains, and each reports every 60 seconds.
     */
    public void runWatchStatus(int type) {
        Message message = new Message();
        message.what = type;
        // The first report arrives only after 60 seconds, not at start, so a stay shorter than
        // that is never reported as a cycle event.
        watchDurationHandler.sendMessageDelayed(message, WATCH_REPORT_DURATION);
    }

}
