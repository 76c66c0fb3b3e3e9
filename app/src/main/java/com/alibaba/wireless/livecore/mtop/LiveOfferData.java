/*
 * Holds MTOP data for a page of live-stream offers: paging counters and an offer list, with each
 * Offer carrying display, price, tracking and activity fields plus small nested info types. The
 * Offer predicates treat activityType, seckillStatus and groupPurchase.status as plain strings and
 * sort the offer into seckill and group-purchase states. isSeckilling builds on isSeckillActivity
 * and isGroupOnSale on isGroupOnSaleActivity, and both of those need a non-empty activityType
 * through hasActivity. Each predicate first hands its call to the surgeon handler under its own
 * key and returns that result when the key is supported.
 */
package com.alibaba.wireless.livecore.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveOfferData implements IMTOPDataObject {
    public int count;
    public int currentPage;
    public int offer_total_count;
    public int total_count;
    public List<Offer> offerList;
    /**
     * All fields are public; enable starts true, containCoupon and canRecordVideo start false, and
     * the rest start at null, zero or false until they are filled in.
     */
    public static class Offer implements IMTOPDataObject {
        private static transient ISurgeon $surgeonFlag;
        public String activityId;
        public String activityType;
        public int count;
        public String demandType;
        public String detailUrl;
        public String fxPrice;
        public String image;
        public String index;
        public String maxPrice;
        public String minPrice;
        public String offerId;
        public String offerIndex;
        public String offerTags;
        public List<String> operateList;
        public String priceTagImageUrl;
        public String subject;
        public String senderType;
        /**
         * Holds the time-shift form of an offer; TimeShiftOfferData.Offer.convert works the other
         * way and builds a LiveOfferData.Offer from it.
         */
        public TimeShiftOfferData.Offer selection;
        public String services;
        public String streamerLoginId;
        public boolean top;
        public boolean canSeckill;
        public long seckillStartTime;
        public long seckillEndTime;
        public String seckillStatus;
        public Video shortVideoModel;
        public String bgColor;
        public String fixedPrice;
        public GroupOnSaleInfo groupPurchase;
        public boolean supportAddCart;
        public String unlockLevel;
        public String tagBeforePriceUrl;
        public String tagIconUrl;
        public String offerTagIconUrl;
        public String picBottomIconUrl;
        public String offerMaskImageUrl;
        public int likeCount;
        public List<String> titleTagItems;
        public List<ServiceTag> serviceTagItems;
        public TrackInfoDo trackInfo;
        public FlowInfo flowInfo;
        public boolean enable = true;
        public boolean containCoupon = false;
        public boolean canRecordVideo = false;
        public boolean purchaseMark;
        public List<String> tagIconList;
        public AliLiveNewDetailData.TrackInfo ipvTrackInfo;
        public MessageProviderExtend.HandPriceInfoModel handPriceInfo;
        public MessageProviderExtend.OfferModel offerModel;
        public VideoModel videoModel;
        public String sellPointText;

        public boolean isSeckilling() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
            }
            // True only when activityType is SECKILL and seckillStatus is SECKILLING; for example,
            // activityType GROUP_PURCHASE with status SECKILLING gives false.
            return isSeckillActivity() && !TextUtils.isEmpty(seckillStatus) && "SECKILLING".equals(seckillStatus);
        }

        public boolean isSeckillActivity() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "2") ? ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue() : hasActivity() && "SECKILL".equals(activityType);
        }

        /**
         * A null activityType and an empty one both count as having no activity.
         */
        private boolean hasActivity() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "1") ? ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue() : !TextUtils.isEmpty(activityType);
        }

        /**
         * Unlike isSeckilling, this ignores activityType: a null or empty seckillStatus counts as
         * not in seckill, so an offer with no activity at all returns true.
         */
        public boolean isUnSeckilling() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "6") ? ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue() : TextUtils.isEmpty(seckillStatus) || "UNSECKILL".equals(seckillStatus);
        }

        /**
         * A DISABLE status gives true whatever the activityType is.
         */
        public boolean isOtherSeckilling() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "5") ? ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue() : !TextUtils.isEmpty(seckillStatus) && "DISABLE".equals(seckillStatus);
        }

        /**
         * The groupPurchase object is also required, so a GROUP_PURCHASE offer whose groupPurchase
         * is null is not treated as a group-purchase activity.
         */
        public boolean isGroupOnSaleActivity() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "3") ? ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue() : hasActivity() && "GROUP_PURCHASE".equals(activityType) && groupPurchase != null;
        }

        /**
         * Reading groupPurchase.status cannot hit null here, because isGroupOnSaleActivity runs
         * first under && and has already required groupPurchase != null.
         */
        public boolean isGroupOnSale() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "7") ? ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue() : isGroupOnSaleActivity() && !TextUtils.isEmpty(groupPurchase.status) && "ACTIVITYING".equals(groupPurchase.status);
        }

        /**
         * The ternary yields true only when groupPurchase exists and its status equals DISABLE;
         * every other case, a null groupPurchase included, gives false, and activityType is never
         * read.
         */
        public boolean isDisableGroupOnSale() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "8") ? ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue() : (groupPurchase == null || TextUtils.isEmpty(groupPurchase.status) || !"DISABLE".equals(groupPurchase.status)) ? false : true;
        }

        /**
         * A null groupPurchase, an empty status or NOT_SPONSOR all count as not sponsored, so an
         * offer with no group data returns true here and false from isDisableGroupOnSale.
         */
        public boolean isUnGroupOnSale() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "9") ? ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue() : groupPurchase == null || TextUtils.isEmpty(groupPurchase.status) || "NOT_SPONSOR".equals(groupPurchase.status);
        }
    }

    public static class FlowInfo {
        public String rewardImageUrl;
        public String scoreTips;
        public String status;
        public String toastReward;
    }

    public static class GroupOnSaleInfo {
        public String activityId;
        public boolean canSponsor;
        public long endTime;
        public long startTime;
        public String status;
    }

    public static class ServiceTag {
        public String color;
        public String iconUrl;
        public String text;
        public String type;
    }

    public static class TrackInfoDo {
        public String eurl;
        public boolean hasExposed;
        public JSONObject uiTrackInfo;
        public String impressionEurl;
        public String expoData;
        public String spmd;
    }

    public static class Video implements IMTOPDataObject {
        public String coverImg;
        public String duration;
        public String id;
        public String liveId;
        public String loginId;
        public String offerIdArray;
        public String playerUrl;
        public String recordUrl;
        public String title;
        public String userId;
    }

    public static class VideoModel implements IMTOPDataObject {
        public String playUrl;
    }
}
