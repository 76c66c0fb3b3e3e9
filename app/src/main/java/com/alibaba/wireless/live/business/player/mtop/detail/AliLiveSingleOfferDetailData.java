/*
 * Detail payload for a single-offer live view, extending the new detail model with client context
 * and the selected product. Two static converters adapt it to older types: convertTimeShiftOffer
 * builds a time-shift Offer from the selection, and convertLiveDetailData fills a caller-owned
 * AliLiveDetailData with video, streamer, feed and result sections taken from the inherited room,
 * shared and stream info. Both copy fields straight across without checking their content and
 * return early on null input.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;
import com.taobao.taolive.sdk.model.common.ShareDo;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveSingleOfferDetailData extends AliLiveNewDetailData {

    /**
     * Client context; neither converter below reads it.
     */
    public ContextInfo contextInfo;

    /**
     * 商品情報
     */
    public SelectionInfo selectionInfo;

    public static class ContextInfo implements IMTOPDataObject {
        
        /**
         * アプリケーションバージョン
         */
        public String appVersion;
        
        /**
         * プラットフォーム
         */
        public String platform;

        /**
         * アプリキー
         */
        public String appKey;
    }

    public static class SelectionInfo implements IMTOPDataObject {

        public long liveId;

        /**
         * オファーID
         */
        public long offerId;

        /**
         * メインイメージ
         */
        public String mainPic;

        public String offerDetailUrl;

        /**
         * 商品価格
         */
        public String price;

        /**
         * 商品タイトル
         */
        public String title;

        /**
         * Held as a long, but convertTimeShiftOffer narrows it to int with a plain cast, which
         * keeps only the low 32 bits of larger values.
         */
        public long offsetTime;

        /**
         * ユーザID
         */
        public long userId;

        public boolean supportAddCart;
        
        /**
         * 持続時間
         */
        public String duration;

        public List<String> operationList;

        /**
         * Turned into a string for the Offer, so 3 becomes "3".
         */
        public int index;

        public long offsetTimeEnd;

        /**
         * フィードID
         */
        public String feedId;

        public String detailUrl;

        public String livePageUrl;

        /**
         * 直播/回放
         */
        public boolean isReplay;
    }

    /**
     * Returns null when the detail or its selection is missing; otherwise it returns a new Offer
     * whose numeric IDs become strings by concatenation, so offerId 1234 gives "1234". Selection
     * fields not copied here, such as offsetTimeEnd, feedId and userId, stay at the Offer's
     * defaults.
     */
    public static TimeShiftOfferData.Offer convertTimeShiftOffer(AliLiveSingleOfferDetailData singleOfferDetail) {
        if (singleOfferDetail == null || singleOfferDetail.selectionInfo == null) {
            return null;
        }
        SelectionInfo selectInfo = singleOfferDetail.selectionInfo;
        TimeShiftOfferData.Offer offer = new TimeShiftOfferData.Offer();
        if (selectInfo != null) {
            offer.offerId = "" + selectInfo.offerId;
            offer.mainPic = selectInfo.mainPic;
            offer.offerDetailUrl = selectInfo.offerDetailUrl;
            offer.price = selectInfo.price;
            offer.duration = selectInfo.duration;
            offer.index = "" + selectInfo.index;
            offer.offsetTime = (int) selectInfo.offsetTime;
            offer.liveId = selectInfo.liveId;
            offer.title = selectInfo.title;
            offer.supportAddCart = selectInfo.supportAddCart;
            // Only the list reference is assigned, so the Offer and the selection share one list
            // and a change through either shows in both.
            offer.operateList = selectInfo.operationList;
        }
        return offer;
    }

    /**
     * Changes liveDetailData in place and returns nothing. It leaves the target untouched when
     * either argument is null or when the room, shared or stream section is missing; otherwise it
     * replaces liveVideoDO, tvStarModel, feedModel and resultModel.
     */
    public static void convertLiveDetailData(AliLiveSingleOfferDetailData singleOfferDetail, AliLiveDetailData liveDetailData) {
        if (liveDetailData == null || singleOfferDetail == null) {
            return;
        }
        LiveRoomInfo roomInfo = singleOfferDetail.liveRoomInfo;
        SharedInfo sharedInfo = singleOfferDetail.sharedInfo;
        StreamInfo roomContentInfo = singleOfferDetail.streamInfo;

        AliLiveDetailData.LiveDetailData liveDataData = new AliLiveDetailData.LiveDetailData();
        // The video object built above is assigned only later, so returning here leaves the target
        // unchanged.
        if (sharedInfo == null || roomContentInfo == null || roomInfo == null) {
            return;
        }

        // liveUrl is used as the FLV address and liveUri as the HLS address, as the quality
        // entries below show.
        liveDataData.liveUrl = roomInfo.liveUrl;
        liveDataData.replayUrl = roomInfo.replyUrl;
        // The video's liveId takes the room's feedId, while the feed model's id below takes
        // sharedInfo.liveId.
        liveDataData.liveId = roomInfo.feedId;
        liveDataData.loginId = roomInfo.loginId;

        liveDataData.title = roomInfo.title;
        liveDataData.topic = roomInfo.topic;

        liveDataData.houseNo = roomContentInfo.houseNo;
        liveDataData.location = roomInfo.location;

        // Status is fixed at 1 whatever the room's state; the feed model below gets the same value
        // as the string "1".
        liveDataData.status = 1;
        liveDataData.startTime = roomInfo.startTimeStamp;
        liveDataData.bizCode = roomInfo.bizCode;

        liveDataData.coverImg = roomInfo.coverImg;
        liveDataData.viewCount = roomInfo.viewNum;

        // Share data combines the shared feed title and streamer login with the stream's icon, and
        // uses the room cover as its background.
        liveDataData.shareUrlDO = new ShareDo();
        liveDataData.shareUrlDO.title = sharedInfo.feedTitle;
        liveDataData.shareUrlDO.accountName = sharedInfo.streamerLoginId;
        liveDataData.shareUrlDO.iconUrl = roomContentInfo.iconUrl;
        liveDataData.shareUrlDO.bgImgUrl = roomInfo.coverImg;

        liveDataData.liveUrlHls = roomInfo.liveUri;

        //分辨率列表
        liveDataData.liveUrlList = new ArrayList<>();
        // Both quality entries point at the same FLV and HLS addresses and differ only in their
        // display names, so the list offers two labels for one stream.
        QualitySelectItem standardDefinitionItem = new QualitySelectItem();
        standardDefinitionItem.flvUrl = roomInfo.liveUrl;
        standardDefinitionItem.hlsUrl = roomInfo.liveUri;
        standardDefinitionItem.name = "普通";
        QualitySelectItem highDefinitionItem = new QualitySelectItem();
        highDefinitionItem.flvUrl = roomInfo.liveUrl;
        highDefinitionItem.hlsUrl = roomInfo.liveUri;
        highDefinitionItem.name = "高清";
        liveDataData.liveUrlList.add(standardDefinitionItem);
        liveDataData.liveUrlList.add(highDefinitionItem);
        liveDataData.enableUpdonw = true;

        liveDetailData.liveVideoDO = liveDataData;

        //star数据
        AliLiveDetailData.LiveStarModel starModel = new AliLiveDetailData.LiveStarModel();
        starModel.companyName = roomContentInfo.companyName;
        starModel.houseNo = roomContentInfo.houseNo;
        // String.valueOf turns a null object into the text "null" rather than null, and the same
        // holds for every valueOf conversion in this method.
        starModel.houseId = String.valueOf(roomInfo.houseId);
        starModel.iconImage = roomContentInfo.iconUrl;
        starModel.pm = roomContentInfo.pm;
        // showPV is forced off for the converted star model.
        starModel.showPV = false;
        starModel.firstName = roomContentInfo.nickName;
        liveDetailData.tvStarModel = starModel;

        //feeds数据
        AliLiveDetailData.FeedModel feed = new AliLiveDetailData.FeedModel();
        feed.id = String.valueOf(sharedInfo.liveId);
        feed.loginId = roomInfo.loginId;
        feed.location = roomContentInfo.location;
        feed.userId = String.valueOf(roomInfo.userId);
        feed.liveUri = roomInfo.liveUri;
        feed.liveUrl = roomInfo.liveUrl;
        feed.replyUrl = roomInfo.replyUrl;
        feed.offerIds = roomInfo.offerIds;
        feed.topic = roomInfo.topic;
        feed.houseId = String.valueOf(roomInfo.houseId);
        feed.startTime = roomInfo.startTime;
        feed.endTime = roomInfo.endTime;
        feed.memberId = roomInfo.memberId;
        feed.tags = roomInfo.tags;
        feed.originalStatus = String.valueOf(roomInfo.originalStatus);
        feed.reminded = String.valueOf(roomInfo.reminded);
        feed.viewNum = String.valueOf(roomInfo.viewNum);
        feed.visitNum = String.valueOf(roomInfo.visitNum);
        feed.likeNum = String.valueOf(roomInfo.likeNum);
        feed.bizCode = roomInfo.bizCode;
        feed.bizType = roomInfo.bizType;
        feed.feedId = roomInfo.feedId;
        feed.gmtCreate = roomInfo.gmtCreate;
        feed.gmtModified = roomInfo.gmtModified;
        feed.feedAttribute = String.valueOf(roomInfo.feedAttribute);
        feed.coverImg = roomInfo.coverImg;
        feed.likeNum = String.valueOf(roomInfo.likeNum);
        feed.maxOnlineNum = String.valueOf(roomInfo.maxOnlineNum);
        feed.msgNum = String.valueOf(roomInfo.msgNum);
        // Hard-coded to "1", matching the video status set above.
        feed.status = String.valueOf(1);
        feed.sourceType = String.valueOf(roomInfo.sourceType);
        feed.preType = String.valueOf(roomInfo.preType);
        feed.title = roomInfo.title;

        liveDetailData.feedModel = feed;

        // Marked successful whenever conversion gets this far, because no step above reports a
        // failure.
        AliLiveDetailData.ResultModel result = new AliLiveDetailData.ResultModel();
        result.success = true;
        liveDetailData.resultModel = result;
    }

}
