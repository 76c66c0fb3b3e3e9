/*
 * Defines the numeric codes for extended live-room message types and the plain data classes that
 * carry their payloads. Codes 30001 to 30018 cover in-room events such as goods, coupons, follow,
 * lottery, notice, seckill and groupon. 40002 marks a forced end, 50001 a page view, and 60001,
 * 60003 and 60004 broadcast-style messages. Several payload classes carry a StyleData telling how
 * to render them; all nested classes hold only fields and no logic.
 */
package com.alibaba.wireless.livecore.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

/**
 * 扩展消息类型
 */
public class MessageProviderExtend {
    /**
     * 商品推送消息：30001
     */
    public static final int MSG_TYPE_GOODS = 30001;
    /**
     * 优惠券消息：30002
     */
    public static final int MSG_TYPE_COUPONS = 30002;
    /**
     * 关注消息：30003
     */
    public static final int MSG_TYPE_FOLLOW = 30003;
    /**
     * 关注引导消息：30004
     */
    public static final int MSG_TYPE_GUIDE_FOLLOW = 30004;
    /**
     * 进店引导消息：30005
     */
    public static final int MSG_TYPE_GUIDE_SHOP = 30005;
    /**
     * 抽奖消息：30006
     */
    public static final int MSG_TYPE_LOTTERY = 30006;
    /**
     * 公告消息：30007
     */
    public static final int MSG_TYPE_NOTICE = 30007;
    /**
     * 处罚消息：30008
     */
    public static final int MSG_TYPE_ALTER = 30008;
    /**
     * 直播讲解消息：30009
     */
    public static final int MSG_TYPE_EXPLAIN = 30009;
    /**
     * 商品点赞消息：30010
     */
    public static final int MSG_TYPE_LIKE_OFFER = 30010;
    /**
     * 抽奖发布消息：30011
     */
    public static final int MSG_TYPE_LOTTERY_RELEASE = 30011;
    /*
    * KK抽奖:30012
    * */
    public static final int MSG_TYPE_KK_LOTTERY = 30012;
    /**
     * 秒杀开始消息
     */
    public static final int MSG_TYPE_SECKILL_BEGIN = 30013;
    /**
     * 秒杀结束消息
     */
    public static final int MSG_TYPE_SECKILL_EDN = 30014;

    /**
     * 拼团开售消息
     */
    public static final int MSG_TYPE_GROUPON_SALE = 30015;

    /**
     * 商品列表转场消息
     */
    public static final int MSG_TYPE_OPEN_OFFER_LIST = 30016;

    /**
     * 大B转场消息
     */
    public static final int MSG_TYPE_BIG_B = 30017;
    public static final int MSG_TYPE_GOODS_CARD = 30018;

    /**
     * 广播消息：60001
     */
    public static final int MSG_TYPE_UNIVERSE = 60001;


    /**
     * PV消息：50001
     */
    public static final int MSG_TYPE_LIVE_ROOM_PV = 50001;

    /**
     * 播播消息
     */
    public static final int MSG_TYPE_BOBO = 60003;

    /**
     * Rehoboam消息
     */
    public static final int MSG_TYPE_REHOBOAM = 60004;

    /**
     * 直播结束消息：40002
     */
    public static final int MSG_TYPE_FORCE_END = 40002;



    /**
     * Lottery payload linking a draw id and an interaction id to a live, with start and end times
     * stored as long values.
     */
    public static class LotteryModel{
        public String userId;
        public String liveId;
        public String lotteryDrawId;
        public String interactionId;
        public String awardDesc;
        public long startTime;
        public long endTime;
        public StyleData styleData;
    }

    /**
     * isDelete is a primitive, so it reads false whenever the payload leaves it out.
     */
    public static class NoticeModel{
        public String userId;
        public String liveId;
        public String announcementId;
        public String interactionId;
        public String announcementContent;
        public boolean isDelete;
        public StyleData styleData;
    }

    public static class CouponsModel{
        public String userId;
        public String couponId;
        public String couponName;
        public String couponDesc;
        public String type;
        public StyleData styleData;
    }

    /**
     * Product pushed into the room; prices are kept as strings, so any parsing or formatting falls
     * to the reader.
     */
    public static class OfferModel{
        public static final String ASST_SENDER = "asst";
        public static final String ASST_SPEED_SENDER = "asst_speed";
        /**
         * Starts true, so an offer stays enabled unless the payload sets it false.
         */
        public boolean enable = true;
        public StyleData styleData;
        public String subject;
        public String title;
        public String price;
        public int count;
        public String maxPrice;
        public String minPrice;
        public String fxPrice ;
        public String fixedPrice;
        public String image;
        public String offerUrl;
        public String offerTags;
        public String offerId;
        public String index;
        public String detailUrl;
        public List<String> titleTagItems;
        public String picUrl;
        public String picBottomIconUrl;
        public List<String> operateList;
        public int likeCount;
        public String tagBeforePriceUrl;
        public String tagIconUrl;
        public String unlockLevel;
        public String seckillStatus;
        public String senderType;
        /**
         * Boxed Boolean with three states: null when absent, true or false; unboxing a null into
         * boolean throws NullPointerException.
         */
        public Boolean refresh;//是否强制刷新列表
        public boolean supportAddCart; //是否支持加购
        public HandPriceInfoModel handPriceInfo;//手量信息
        public boolean purchaseMark;//是否采购商

        //商品的key-value散列,做埋点跟踪
        public LiveOfferData.TrackInfoDo trackInfo;

        public LiveOfferData.Video shortVideoModel;
    }

    /**
     * Hand-price details reached from OfferModel through handPriceInfo; every value is a string.
     */
    public static class HandPriceInfoModel{
        public String purchaseCnt;
        public String handPrice;
        public String priceTypeText;
    }

    public static class AlterModel{
        public String userId;
        public int punishType;
        public String reasonText;
        public StyleData styleData;
    }

    public static class GuideFollowModel{
        public String userId;
        public String liveId;
        public String loginId;
        public String companyName;
        public String logoURI;
        public String fanNum;
        public String interactionId;
        public StyleData styleData;
    }

    /**
     * Same fields as GuideFollowModel plus shopURI.
     */
    public static class GuideShopModel{
        public String userId;
        public String liveId;
        public String loginId;
        public String companyName;
        public String logoURI;
        public String fanNum;
        public String shopURI;
        public String interactionId;
        public StyleData styleData;
    }

    /**
     * content stays a fastjson JSONObject, so it is read by key rather than bound to a typed
     * class.
     */
    public static class UniverseModel{
        public String userId;
        public String actionType;
        public String actionName;
        public String p2p;
        public JSONObject content;
    }

    /**
     * 强制结束直播
     */
    public static class ForceEndModel{
        /**
         * Only the id of the live to end.
         */
        public String liveId;
    }
    /**
     * Viewer-side lottery wrapper; LotteryOpenData below has the same fields plus a streamer page
     * URL.
     */
    public static class LotteryData {
        public LotteryInnerData lottery;
        public String viewerLotteryPageUrl;
    }

    public static class LotteryOpenData {
        public LotteryInnerData lottery;
        public String viewerLotteryPageUrl;
        public String streamerLotteryPageUrl;
    }

    /**
     * Lottery body shared by both wrappers; status and lotteryViewerRangeType are plain strings,
     * and countDownStartTime, countDownEndTime and countdown are longs.
     */
    public static class LotteryInnerData {
        public String id;
        public String streamerUserId;
        public String liveId;
        public String prizeName;
        public String prizeAmount;
        public long countDownStartTime;
        public long countDownEndTime;
        public String status;//抽奖状态
        public String keyWord;
        public String lotteryViewerRangeType;//观众参与范围
        public long countdown;
    }
}
