/*
 * Defines the event names for anchor-side analytics and builds the argument maps sent with them.
 * Clicks go through pageButtonClick, which by default attaches getCommonArgs: the user id and live
 * id held by the LiveDataManager singleton, each added only when non-empty. getUtArgs starts from
 * the same map and, when the current live data carries a detail record with a feed model, adds
 * feed, streamer, audience and living-state fields and overrides liveId. Every call builds a new
 * HashMap, so callers may change the returned map freely.
 */
package com.alibaba.wireless.anchor.util;

import android.text.TextUtils;

import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

public class AnchorAnalytics {
    /**
     * Room button events. The string value, not the constant name, is what a caller passes on, so
     * editing a value changes what is sent while renaming the constant does not.
     */
    public static final String LIVE_ANCHOR_ROOM_COUPON_CLICK = "LiveAnchorRoomCouponClick";
    public static final String LIVE_ANCHOR_ROOM_OFFER_CLICK = "LiveAnchorRoomOfferClick";
    public static final String LIVE_ANCHOR_ROOM_ADD_CLICK = "LiveAnchorRoomAddClick";
    public static final String LIVE_ANCHOR_ROOM_SHARE_CLICK = "LiveAnchorRoomShareClick";
    public static final String LIVE_ANCHOR_ROOM_OFFER_TOP_CLICK = "LiveAnchorRoomOfferTopClick";
    public static final String LIVE_ANCHOR_ROOM_CLOSE_CLICK = "LiveAnchorRoomCloseClick";
    public static final String LIVE_ANCHOR_SEC_KILL_CLICK = "LiveAnchorSecKillClick";
    public static final String LIVE_ANCHOR_ROOM_DEPLOY_LOTTERY = "LiveAnchorRoomDeployLottery";
    public static final String LIVE_ANCHOR_ROOM_CAMERA_CLICK = "LiveAnchorRoomCameraClick";
    public static final String LIVE_ANCHOR_ROOM_BEAUTY_CLICK = "LiveAnchorRoomBeautyClick";

    /**
     * Entry events. Spellings inside the values, such as Creat and Manger, are part of each string
     * and must stay as they are for the names to match.
     */
    public static final String LIVE_ENTER_STRATEGY = "LiveEnterStrategy";
    public static final String LIVE_ENTER_RELEASE_MY_STRATEGY = "LiveEnterReleaseMyStrategy";
    public static final String LIVE_ENTER_SCAN_DATA_CLICK = "LiveEnterScanDataClick";
    public static final String LIVE_ENTER_MANGER_VIDEO_CLICK = "LiveEnterMangerVideoClick";
    public static final String LIVE_ENTER_MANGER_SHORT_VIDEO_CLICK = "LiveEnterMangerShortVideoClick";
    public static final String LIVE_ENTER_UP_GRADE_RULE_CLICK = "LiveEnterUpGradeRuleClick";
    public static final String LIVE_ENTER_CREAT_CLICK = "LiveEnterCreatClick";
    public static final String LIVE_ENTER_CREAT_NOTICE_CLICK = "LiveEnterCreatNoticeClick";
    public static final String LIVE_ENTER_ASSIST_CLICK = "LiveEnterAssistClick";
    public static final String LIVE_ENTER_ADVERT_CLICK = "LiveEnterAdvertClick";


    public static final String LIVE_CREAT_LIVE_CLICK = "LiveCreatLiveClick";
    public static final String LIVE_CREAT_NOTICE_CLICK = "LiveCreatNoticeClick";
    /**
     * Unlike its neighbours, this constant is named in camel case with the same text as its value;
     * LiveEnterGetAuthority and LiveEnterAbandonAuthority below follow the same pattern.
     */
    public static final String LiveEnterAnchorRankingList = "LiveEnterAnchorRankingList";
    public static final String LIVE_ROOMLIST_OFFER_AGAIN_CLICK = "LiveRoomlistOfferAgainClick";

    public static final String LIVE_ROOM_SCAN_DATA_DETAIL = "LiveRoomScanDataDetail";
    public static final String LIVE_ROOM_SEND_OFFER = "LiveRoomSendOffer";
    public static final String LiveEnterGetAuthority = "LiveEnterGetAuthority";
    public static final String LiveEnterAbandonAuthority = "LiveEnterAbandonAuthority";
    public static final String LIVE_ROOM_PUSH_FANS = "LiveRoomPushFans";
    public static final String LIVE_ROOM_EXPLAIN_OFFER = "LiveRoomExplainOffer";
    public static final String LIVE_ROOM_EXPLAIN_OFFER_CANCLE = "LiveRoomExplainOfferCancle";
    public static final String LIVE_ROOM_EXPLAIN_OFFER_SURE = "LiveRoomExplainOfferSure";
    public static final String LIVE_ROOM_CHECK_PUSH = "LiveRoomCheckPush";

    public static final String LIVE_ENTER_MY_RANKING_LIST = "LiveEnterMyRankingList";
    public static final String LIVE_ENTER_RELEASE_RANKING_LIST = "LiveEnterReleaseRankingList";
    public static final String BACK_KEY_LIVE_END = "BACK_KEY_LIVE_END";
    public static final String LIVE_ROOM_CANCEL_PUSH = "LiveRoomCancelPush";

    /**
     * Lower-case keys in two parallel sets, my_ and publish_, covering play, share and house
     * number; my_data has no publish_ counterpart.
     */
    public static final String MY_PLAY = "my_play";
    public static final String MY_SHARE = "my_share";
    public static final String MY_DATA = "my_data";
    public static final String MY_HOUSE_NO = "my_house_no";

    public static final String PUBLISH_PLAY = "publish_play";
    public static final String PUBLISH_SHARE = "publish_share";
    public static final String PUBLISH_HOUSE_NO = "publish_house_no";

    public static final String MSG_TYPE_LIVE_END = "MSG_TYPE_LIVE_END";
    public static final String FORCE_END = "forceEnd";

    /**
     * CONSUME_PRE_LIVE, NET_STATUS and CREATE_LIVE carry a key_node_ prefix in their values, while
     * STOP_LIVE and START_LIVE do not.
     */
    public static final String CONSUME_PRE_LIVE = "key_node_consumePreLive";
    public static final String STOP_LIVE = "stopLive";
    public static final String START_LIVE = "startLive";
    public static final String NET_STATUS = "key_node_NetStatus";
    public static final String CREATE_LIVE = "key_node_createLive";

    /**
     * ZEND_RECORD_VIDEO is a value distinct from END_RECORD_VIDEO, and the Xb-prefixed constants
     * further down mirror all four recording events with their own values.
     */
    public static final String START_RECORD_VIDEO = "StartRecordVideo";
    public static final String END_RECORD_VIDEO = "EndRecordVideo";
    public static final String ZEND_RECORD_VIDEO = "ZEndRecordVideo";
    public static final String CANCEL_RECORD_VIDEO = "CancelRecordVideo";

    public static final String LIVE_XIEBO_LUZHISHIPIN = "liveXieboLuzhishipin";
    public static final String LIVE_XIEBO_YOUHUIQUAN = "liveXieboYouhuiquan";
    public static final String LIVE_XIEBO_SHANGKUAN = "liveXieboShangkuan";
    public static final String LIVE_XIEBO_SHANGPIN = "liveXieboShangpin";
    public static final String LIVE_XIEBO_ZAICITUISONG = "liveXieboZaicituisong";

    public static final String RECORD_SHORT_VIDEO = "record_short_video";

    /**
     * These host events use snake case, unlike the camel-case names above; LIVE_HOST_ENDCHECKTIMER
     * keeps a capital T inside endCheckTimer.
     */
    public static final String LIVE_HOST_DAILY_REPORT_POP = "live_host_daily_report_pop";
    public static final String LIVE_HOST_DAILY_REPORT_CLICK = "live_host_daily_report_click";
    public static final String LIVE_HOST_DATA_REPORT_POP = "live_host_data_report_pop";
    public static final String LIVE_HOST_DATA_REPORT_CLICK = "live_host_data_report_click";
    public static final String LIVE_HOST_ENDCHECKTIMER = "live_host_endCheckTimer";
    public static final String LIVE_HOST_GUIDANCE_CLICK = "live_host_guidance_click";
    public static final String LIVE_HOST_GET_ROOM_NO_CLICK = "live_host_get_room_no_click";
    public static final String LIVE_HOST_UPGRADE_TIP_LIST_FOLD = "live_host_upgrade_tip_list_fold";
    public static final String LIVE_HOST_UPGRADE_TIP_LIST_REVEAL = "live_host_upgrade_tip_list_reveal";
    public static final String LIVE_HOST_UPGRADE_TIP_TO_COMPLETE = "live_host_upgrade_tip_to_complete";

    public static final String TBLSLog = "TBLSLog";
    public static final String XB_START_RECORD_VIDEO = "XbStartRecordVideo";
    public static final String XB_CANCEL_RECORD_VIDEO = "XbCancelRecordVideo";
    public static final String XB_END_RECORD_VIDEO = "XbEndRecordVideo";
    public static final String XB_Z_END_RECORD_VIDEO = "XbZEndRecordVideo";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private AnchorAnalytics() {

    }

    /**
     * Sends a click with the common arguments, not the richer getUtArgs map; use the two-argument
     * form to send other fields.
     */
    public static void pageButtonClick(String button) {
        pageButtonClick(button, getCommonArgs());
    }

    /**
     * Hands the event name and map to UTLog.pageButtonClickExt unchanged, so whatever map the
     * caller builds is what gets sent.
     */
    public static void pageButtonClick(String button, Map<String, String> args) {
        UTLog.pageButtonClickExt(button, args);
    }

    /**
     * Reads the ids fresh from LiveDataManager on each call. TextUtils.isEmpty treats null and the
     * empty string alike, so an absent id leaves its key out instead of storing an empty value.
     */
    public static HashMap<String, String> getCommonArgs() {
        HashMap<String, String> args = new HashMap<String, String>();
        String userId = LiveDataManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            args.put("userId", userId);
        }
        if (!TextUtils.isEmpty(LiveDataManager.getInstance().getLiveId())) {
            args.put("liveId", LiveDataManager.getInstance().getLiveId());
        }
        return args;
    }

    /**
     * Example: with a common liveId of L1 and a feed model whose id is F9 and status "2", the
     * result holds liveId=F9, feedId taken from the detail record's liveId, and living=true.
     */
    public static HashMap<String, String> getUtArgs() {
        HashMap<String, String> args = new HashMap<String, String>();
        args.putAll(getCommonArgs());
        AliLiveAnchorDetailData liveAnchorDetailData = LiveDataManager.getInstance().getLiveData();
        // When either the live data or its detail record is absent, the common arguments are
        // returned on their own.
        if (liveAnchorDetailData != null && liveAnchorDetailData.liveVideoDO != null) {
            if (liveAnchorDetailData.liveVideoDO instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData liveDetailData = liveAnchorDetailData.liveVideoDO;
                if (liveDetailData.feedModel != null) {
                    args.put("feedId", liveDetailData.liveId);
                    // This put replaces the liveId that getCommonArgs added, so the feed model's
                    // id wins over the LiveDataManager value whenever a feed model exists.
                    args.put("liveId", liveDetailData.feedModel.id);
                    args.put("streamerUserId", liveDetailData.feedModel.userId);
                    // The audience id comes from LoginStorage, a different source from the userId
                    // that getCommonArgs takes from LiveDataManager.
                    args.put("audienceUserId", LoginStorage.getInstance().getUserId());
                    // Status "2" maps to living=true and "3" to living=false; any other status,
                    // including null, leaves the living key out.
                    if ("2".equals(liveDetailData.feedModel.status)) {
                        args.put("living", "true");
                    } else if ("3".equals(liveDetailData.feedModel.status)) {
                        args.put("living", "false");
                    }
                }
            }
        }
        return args;
    }
}
