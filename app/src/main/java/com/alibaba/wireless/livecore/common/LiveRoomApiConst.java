/*
 * Names the remote mtop operations used by the live room and builds MtopApi request descriptors
 * for them. The API name fields are public static but not final, so they are not compile-time
 * constants and any code can reassign them at run time. The three apiDefine overloads chain
 * together: the one-argument and three-argument forms delegate to the four-argument form with
 * version "1.0". Only that four-argument form fills a new MtopApi. Before running its own body,
 * each overload asks InstrumentAPI.support whether the ISurgeon in $surgeonFlag handles its id. If
 * it does, the overload returns that handler's result instead.
 */
package com.alibaba.wireless.livecore.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class LiveRoomApiConst {

    public static String GOODS_LIST_PAGE = "mtop.alibaba.wireless.live.queryPageLiveOfferList";

    public static String NEW_GOODS_LIST_PAGE = "mtop.alibaba.wireless.live.queryPageLiveOfferListNewOffer";

    public static String GOODS_LIST = "mtop.alibaba.wireless.live.queryLiveOfferList";

    //厂播--TimeShiftGoodsList ====>mtop.alibaba.wireless.live.ondemand
    public static String TIME_SHIFT_GOODS_LIST = "mtop.alibaba.wireless.live.ondemand";

    public static String COUPONS_LIST = "mtop.taobao.widgetService.getJsonComponentRequireLogin";

    //获取主播的优惠券列表
    public static String COUPONS_LIST_FOR_820 = "mtop.alibaba.wireless.coupon.streamerCouponList";

    public static String COUPONS_GET = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";

    public static String SUPPLIER_QR_GET = "mtop.1688.wbc.userservice.supplieruserqrcode";

    public static String LIVE_ROOM_LIKE_OFFER = "mtop.alibaba.wireless.liveroom.likeoffer";

    public static String GO_OFFER = "mtop.alibaba.wireless.live.msg.sendOpenOfferMessage";

    public static String LIVE_REMIND = "mtop.ali.subscribe.addWSubBuyMsg";

    public static String LIVE_REMOVE_FOLLOW = "mtop.1688.wbc.feed.followservice.batchremovefollow";

    public static String LIVE_FOLLOW = "mtop.1688.live.followservice.batchaddfollow";

    public static String LIVE_FOLLOW_GIFT = "mtop.alibaba.wireless.live.attentionStreamer";

    public static String LIVE_UNREMIND = "mtop.ali.subscribe.removeWSubBuyMsg";

    public static String LIVE_TRACEUSERACTION = "mtop.alibaba.wireless.trace.traceUserAction";
    public static String LIVE_ADD_SHOPCART_UT = "mtop.alibaba.wireless.trace.addShopCart";//买家立即采购，加购物车pvutparams

    public static String LIVEROOM_SHARE_TYPE = "mtop.mbox.fc.common.gateway";

    public static String LIVE_LOTTERY = "mtop.1688.wbc.wirelessliveservice.lotteryInLive";

    public static String LIVE_LOTTERY_CANCEL ="mtop.alibaba.wireless.live.lottery.cancle";

    public static String LIVE_LOTTERY_OPEN ="mtop.alibaba.wireless.live.lottery.open";

    public static String LIVE_ADDPARTICIPATEMEMBER ="mtop.alibaba.wireless.live.lottery.addParticipateMember";
    
    public static String PRIVATE_COUPONS_GET = "mtop.alibaba.wireless.interactivemarketing.receiveFansCoupon";

    public static String LIVE_REALTIME_REPORT = "mtop.cbu.wireless.live.trace.UniformRealTimeReportService";//实时日志接口
    
    public static String LIVE_GET_COUPONS = "mtop.alibaba.wireless.activity.send820ActivityCoupon";//直播间获取优惠券

    public static String LIVE_ROOM_POWER_MSG = "mtop.fc.alibaba.wireless.live.powermsg";//获取直播间状态

    public static MtopApi apiDefine(String apiName) {
        ISurgeon runtime_ = $surgeonFlag;
        // Each overload uses its own id ("1", "2", "3"), so a handler can tell which one was
        // called. The arguments are packed into the Object[] in declaration order, with the
        // booleans boxed.
        if (InstrumentAPI.support(runtime_, "1")) {
            return (MtopApi) runtime_.surgeon$dispatch("1", new Object[]{apiName});
        }

        // For example, apiDefine(LIVE_FOLLOW) yields API_NAME
        // "mtop.1688.live.followservice.batchaddfollow", VERSION "1.0", NEED_ECODE false and
        // NEED_SESSION false.
        return apiDefine(apiName, "1.0", false, false);
    }

    public static MtopApi apiDefine(String apiName, boolean needEcode, boolean needSession) {
        ISurgeon runtime_ = $surgeonFlag;
        if (InstrumentAPI.support(runtime_, "2")) {
            return (MtopApi) runtime_.surgeon$dispatch("2", new Object[]{apiName, needEcode, needSession});
        }

        // This form keeps the caller's flags but always sets the version to "1.0". A caller that
        // needs another version must use the four-argument form.
        return apiDefine(apiName, "1.0", needEcode, needSession);
    }

    public static MtopApi apiDefine(String apiName, String version, boolean needEcode, boolean needSession) {
        ISurgeon runtime_ = $surgeonFlag;
        if (InstrumentAPI.support(runtime_, "3")) {
            return (MtopApi) runtime_.surgeon$dispatch("3", new Object[]{apiName, version, needEcode, needSession});
        }

        // A new MtopApi is made on each call, so a caller that changes the returned fields does
        // not affect descriptors handed to other callers.
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = version;
        api.NEED_ECODE = needEcode;
        api.NEED_SESSION = needSession;
        return api;
    }

    /**
     * No line in this class assigns this field. Whether the dispatch branches above fire depends
     * on what InstrumentAPI.support returns for its current value.
     */
    private static transient ISurgeon $surgeonFlag;
}
