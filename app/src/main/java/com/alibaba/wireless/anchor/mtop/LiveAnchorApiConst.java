/*
 * Collects the MTOP API names used on the anchor side of live streaming, on top of those inherited
 * from LiveRoomApiConst. Request code passes these strings as the API name of a call. The entries
 * cover starting and ending a live feed, seckill and group-purchase deals, and offer and coupon
 * sharing by the anchor or an assistant. They also cover sensitive words, replay clips, online
 * counts and pinning a main offer.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;

/**
 * Inherits LiveRoomApiConst so its constants are reachable through this class too. The fields here
 * are static and not final, so a value assigned at runtime replaces the API name for every later
 * caller.
 */
public class LiveAnchorApiConst extends LiveRoomApiConst {

    static {
        // Runs once, when the class is first initialized, before code outside the class can read
        // any field below.
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * 创建直播
     */
    public static String LIVE_CREATE = "mtop.1688.wbc.wirelessliveservice.startlivefeed";

    /**
     * 预消耗
     */
    public static String LIVE_CONSUME_PRE = "mtop.1688.wbc.wirelessliveservice.consumepre";

    /**
     * 结束直播
     */
    public static String LIVE_END = "mtop.1688.wbc.wirelessliveservice.endlivefeed";

    /**
     * 结束直播,拉取数据
     */
    public static String LIVE_END_PRE = "mtop.1688.wbc.wirelessliveservice.preendlivedatashow";

    /**
     * 创建秒杀
     */
    public static String SEC_KILL_CREATE = "mtop.alibaba.wireless.interactivemarketing.createseckill";
    /**
     * 删除秒杀
     */
    public static String SEC_KILL_DEL = "mtop.alibaba.wireless.interactivemarketing.deleteseckill";
    /**
     * 创建上团
     */
    public static String GROUP_ON_SALE_CREATE= "mtop.alibaba.wireless.interactivemarketing.creategrouppurchase";
    /**
     * 删除上团
     */
    public static String GROUP_ON_SALE_DEL = "mtop.alibaba.wireless.interactivemarketing.delgrouppurchase";
    /**
     * 获取商品列表
     */
    public static String LIVE_OFFER_LIST = "mtop.alibaba.wireless.live.queryanchorofferlist";

    /**
     * 发送商品
     */
    public static String LIVE_SEND_OFFER = "mtop.1688.wbc.wirelessliveservice.shareoffer";

    /**
     * 分享优惠券
     */
    public static String LIVE_SEND_COUPONS = "mtop.1688.wbc.wirelessliveservice.sharecoupon";

    /**
     * 优惠券列表
     */
    public static String LIVE_MY_COUPONS = "mtop.1688.wbc.wirelessliveservice.querysellercoupons";

    /**
     * 敏感词
     */
    public static String LIVE_FORBIDDEN = "mtop.1688.wbc.wirelessliveservice.forbiddenwords";

    /**
     * 直播回放短视频
     */
    public static String LIVE_RECORD_SHORTVIDEO = "mtop.alibaba.wireless.live.recordshortvideo";

    /**
     * 直播间看到的在线人数
     */
    public static String LIVE_GET_ONLINE_DATA = "mtop.alibaba.wireless.live.getonlinedata";


    /**
     * 直播间在线人数,在线人数，点赞数，在线人数排名，点赞数排名
     */
    public static String LIVE_GET_ONLINE_OFFER_DATA = "mtop.alibaba.wireless.live.getonlineofferdata";

    /**
     * 助播开始/暂停直播回放短视频
     */
    public static String LIVE_ASSIST_RECORD_SHORTVIDEO = "mtop.alibaba.wireless.assistlive.assistRecordShortVideo";

    /**
     * 助播账号发送优惠券
     */
    public static String LIVE_ASST_SEND_COUPON = "mtop.alibaba.wireless.assistlive.assistSendCoupon";

    /**
     * 助播发送商品
     */
    public static String LIVE_ASST_SEND_OFFER = "mtop.alibaba.wireless.assistlive.assistShareOffer";

    /**
     * 助播优惠券列表
     */
    public static String LIVE_ASST_QUERY_COUPONS_BY_ASSIST = "mtop.alibaba.wireless.live.query.queryCouponsByAssist";

    /**
     * 直播间可选优惠券列表(入驻/信用店和主播)
     * */
    public static String LIVE_ASST_QUERY_LIVEROOM_SELLER_COUPONS = "mtop.1688.wbc.wirelessliveservice.liveroomsellercoupons";


    /**
     * 获取直播视频链接
     * */
    public static String LIVE_DETAIL_EXTRA = "mtop.1688.wbc.wirelessliveservice.getlivefeedother";

    /**
     * 直播视预约
     * */
    public static String LIVE_READY_TO_LIVE = "mtop.alibaba.wireless.live.beforestart";

    /**
     * API name for the live room's extra information. It is kept in mixed case, like the assistant
     * entries above, and used exactly as written.
     */
    public static String LIVE_LIVE_ROOM_EXTRAINFO = "mtop.alibaba.wireless.live.liveRoomExtraInfo";
    /**
     * 设置直播主推商品
     */
    public static String LIVE_LIVEOFFERSERVICE_SETTOP = "mtop.1688.wbc.liveofferservice.setTop";



}
