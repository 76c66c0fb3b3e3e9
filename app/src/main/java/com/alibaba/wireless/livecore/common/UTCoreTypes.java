/*
 * Collects event-name constants for user tracking and builds the common argument map attached to
 * live-room tracking events. enterRoom stores the anchor id and live id in static fields.
 * getUtArgs later reads those ids together with the engine's current video info, the logged-in
 * user id and the factory flag from the live data manager. Because the ids are static fields
 * shared by the whole process, getUtArgs reports whatever room enterRoom last recorded. Before the
 * first enterRoom call, both ids are null.
 */
package com.alibaba.wireless.livecore.common;

import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

public class UTCoreTypes {

    public static final String TAG = "Live";
    // 进入分享落地页
    public static final String LIVE_ENTER_SHARE_PAGE = "Live_LiveEnterSharePage";
    // Q：进入820页面
    public static final String LIVE_ENTER_820_MAIN = "Live_LiveEnter820MainActivity";
    // Q：点击进入直播间的排行榜
    public static final String LIVE_ROOM_RANK_LIST_CLICK = "Live_LiveEnterLiveRoomRankingList";
    // 点击查看主播主页
    public static final String LIVE_ROOM_ANCHOR_LOGO_CLICK = "Live_LiveRoomAnchorLogoClick";

    public static final String LIVE_ROOM_MORE_BTN_CLICK = "Live_LiveRoomMoreBtnClick";
    public static final String LIVE_ROOM_OFFER_LIST_BTN_CLICK = "Live_LiveRoomOfferListBtnClick";
    public static final String LIVE_ROOM_SHARE_CLICK = "Live_LiveRoomShareClick";
    public static final String LIVE_ROOM_REPORT_LIST_BTN_CLICK = "Live_LiveRoomReportBtnClick";
    public static final String LIVE_ROOM_COUPONS_LIST_BTN_CLICK = "Live_LiveRoomCouponBtnClick";
    public static final String LIVE_ROOM_POP_COUPONS_CLICK = "Live_LiveRoomCouponPopBtnClick";
    public static final String LIVE_ROOM_POP_OFFER_CLICK = "Live_LiveRoomPopOfferClick";

    public static final String LIVE_ROOM_LIST_COUPONS_CLICK = "Live_LiveRoomlistCouponClick";
    public static final String LIVE_ROOM_LIST_EXPLAIN_CLICK = "Live_LiveRoomlistExplainClick";
    // Q：加入购物车提示
    public static final String LIVE_ROOM_LIST_SKU_CLICK = "Live_liveAddShopCart";
    // Q：增加购物车成功
    public static final String LIVE_ROOM_LIST_SKU_ADD_SHOP_CART_SUCCESS = "Live_LiveRoomjiagousucess";
    public static final String LIVE_ROOM_GO_SHOP_CLICK = "Live_LiveRoomCouponWangpuClick";
    public static final String LIVE_ROOM_SEND_MSG_CLICK = "Live_LiveRoomSendMsgBtnClick";
    public static final String LIVE_LIST_BOOK_CLICK = "Live_LiveListBookClick";
    public static final String LIVE_LIST_CLICK = "Live_LiveListClick";
    public static final String LIVE_LIST_NUM_CLICK = "Live_LiveListRoomNumClick";
    public static final String LIVE_SEARCH_SUCCESS = "Live_LiveSearchSuccess";
    public static final String LIVE_ROOM_FOLLOW = "Live_LiveRoomGuanzhu";
    // Q：分享保存图片
    public static final String LIVE_ROOM_CYB_SAVE = "Live_LiveRoomCyb_SavePic";
    // Q：分享关闭
    public static final String LIVE_ROOM_CYB_CLOSE = "Live_LiveRoomCyb_Close";
    public static final String LIVE_ROOM_CYB_LIST_BTN_CLICK = "Live_LiveRoomCybBtnClick";
    public static final String LIVE_ROOM_FOLLOW_GIFT = "Live_LiveRoomGuanzhuGift";
    public static final String LIVE_ROOM_LIST_SCAN_EXPLAIN_CLICK = "LiveRoomlistScanExplainClick";
    public static final String LIVE_ROOM_LIST_OFFER_CLICK = "Live_LiveRoomlistOfferClick";
    public static final String LIVE_ROOM_PARTICIPANT_LOTTERY = "LiveRoomParticipantLottery";

    /**
     * The lower-case names below form a second set of event names, separate from the
     * Live_-prefixed set above.
     */
    public static final String ADD_SHOP_CART = "click_add_shop_cart";
    public static final String ADD_SHOP_CART_SUCCESS = "add_shop_cart";
    public static final String TO_WW = "enquiry_click";
    public static final String ATTENTION = "attention";
    public static final String CANCEL_ATTENTION = "cancel_attention";
    public static final String LIKE = "like";
    public static final String SEND_MESSAGE = "send_message";
    public static final String RECEIVE_COUPON = "receive_coupon";
    public static final String PARTICIPANT_LOTTERY = "participant_lottery";
    public static final String DEPLOY_LOTTERY = "deploy_lottery";
    public static final String OPEN_MICROSUPPLY_QRCODE = "open_microsupply_qrcode";
    public static final String OPEN_COUPON_LIST = "open_coupon_list";
    public static final String OPEN_OFFER_LIST = "open_offer_list";
    public static final String OPEN_OFFER_DETAIL = "open_offer_detail";
    public static final String OPEN_ORDERLIST = "open_orderlist";
    public static final String OPEN_SHOPCART = "open_shopcart";
    public static final String SEARCH = "offer_list_search";
    public static final String SHARE_LIVE = "share_live";
    public static final String BOTTOM_MORE = "bottom_more";
    public static final String REPORT = "report";
    public static final String WATCH_LIVE_ON_DEMAND = "watch_live_on_demand";
    public static final String WATCH_SHORT_VIDEO = "watch_short_video";
    public static final String LIVE_ROOM_CLICK_COUPON = "live_room_click_coupon";
    public static final String LIVE_ROOM_ACTUAL_CLICK_COUPON = "live_room_actual_click_coupon";
    public static final String LIVE_ROOM_OFFER_LIST_COUPON_CLICK = "LiveRoomOfferList_coupon_click";
    public static final String LIVE_ROOM_OFFER_LIST_SEARCH = "LiveRoomOfferList_search";
    public static final String LIVE_ROOM_OFFER_LIST_TAB_CLICK = "LiveRoomOfferList_tab_click";
    public static final String LIVE_ROOM_TO_WW = "live_room_click_enquirybtn";
    public static final String LIVE_PRODUCTPOCKET_LIST_TOPBUTTON_PRODUCTTAB_CLICK = "live_productpocket_list_topbutton_producttab_click";
    public static final String LIVE_PRODUCTPOCKET_LIST_SEEEXPLAINATION_CLICK = "live_productpocket_list__seeexplaination_click";
    public static final String LIVE_PRODUCTPOCKET_LIST_CONSULT_CLICK = "live_productpocket_list_consult_click";
    public static final String LIVE_PRODUCTPOCKET_LIST_SKUBUTTON_CLICK = "live_productpocket_list_skubutton_click";
    public static final String CLICK_NEWOFFER_LIST = "live_offerlist_newOffer_click";
    public static final String REQUEST_SHORT_VIDEO = "request_short_video";
    public static final String LIVE_ROOM_EXPOSE_ADD_CART_BTN = "liveOfferListItem_AddCartButton";
    public static final String LIVE_ROOM_ENTER_SHARE_PROGRESS = "Live_LiveEnterSharingprogress";
    public static final String LIVE_ROOM_UNFOLD_OFFER_LIST = "live_room_unfold_offer_list";
    public static final String CLOSE_OFFER_LIST = "close_offer_list";
    public static final String LIVE_ROOM_FOLD_OFFER_LIST = "live_room_fold_offer_list";
    public static final String LIVE_ROOM_CLICK_LIKE_OFFER_BTN = "live_room_click_like_offer_btn";
    public static final String LIVE_ROOM_CLICK_FOLLOW_BTN = "live_room_click_follow_btn";
    public static final String LIKE_OFFER = "like_offer";
    public static final String LIVE_SLICE_FOLLOW = "Live_LiveSliceFollowClick";

    // 直播的视频id
    public static String mId;
    // 直播的商户id
    public static String mUserId;
    // 携带的url query内容
    public static String mUriQuery;
    public static String mLiveType;
    public static String mOfferId;

    /**
     * Overwrites the values left by any earlier room. fullId is sent later as anchorId, and liveId
     * as LiveFeedId.
     */
    public static void enterRoom(String fullId, String liveId) {
        mUserId = fullId;
        mId = liveId;
    }

    /**
     * 获取当前直播所有类型参数
     */
    public static HashMap<String, String> getUtArgs() {
        // Each call builds a new map, so a caller can add its own keys without affecting later
        // calls.
        HashMap<String, String> utArgs = new HashMap<>();
        // These keys are present even when their values are null, since HashMap accepts null
        // values.
        utArgs.put("anchorId",mUserId);
        utArgs.put("LiveFeedId", mId);
        // Null when the engine has no data model loaded.
        VideoInfo videoInfo = getVideoInfo();
        // LiveStatus is 2 only when video info exists and its status is 1; a missing video info or
        // any other status gives 1. For example, status 0 gives LiveStatus 1.
        if (videoInfo != null && videoInfo.status == 1) {
            utArgs.put("LiveStatus", "2");
        } else {
            utArgs.put("LiveStatus", "1");
        }
        // instanceof is false for null, so the detailed keys are added only when the video info is
        // the detail-data subtype.
        if (videoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData liveNewDetailData = (AliLiveDetailData.LiveDetailData) videoInfo;
            // Without a feed model, none of the feedId, liveId, streamerUserId, audienceUserId or
            // living keys are set.
            if (liveNewDetailData.feedModel != null) {
                // The names cross over: feedId takes the detail data's liveId, while liveId takes
                // the feed model's id.
                utArgs.put("feedId", liveNewDetailData.liveId);
                utArgs.put("liveId", liveNewDetailData.feedModel.id);
                utArgs.put("streamerUserId", liveNewDetailData.feedModel.userId);
                utArgs.put("audienceUserId", LoginStorage.getInstance().getUserId());
                // living is true for feed status 2 and false for 3. It is omitted for any other
                // value, including null, and comparing against the literal avoids a null check.
                if ("2".equals(liveNewDetailData.feedModel.status)) {
                    utArgs.put("living", "true");
                } else if ("3".equals(liveNewDetailData.feedModel.status)) {
                    utArgs.put("living", "false");
                }
            }
        }
        // factory is always present, as 1 for a factory-type room and 0 otherwise.
        if (LiveDataManager.getInstance().isFactoryType()) {
            utArgs.put("factory", "1");
        } else {
            utArgs.put("factory", "0");
        }
        return utArgs;
    }

    /**
     * Returns the current data model's mVideoInfo, or null when the engine has no data model.
     */
    private static VideoInfo getVideoInfo() {
        VideoInfo info = null;
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            info = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return info;
    }
}
