/*
 * Plain data holder for a live slice MTOP payload. Top-level fields carry follow, share, cover and
 * video state. The nested VideoModel, UserInfo and OfferInfo classes group the video, streamer and
 * offer details.
 */
package com.alibaba.wireless.livecore.mtop.slice;

import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSliceData implements IMTOPDataObject {
    public boolean isFollow;
    public UserInfo streamerModel;
    public OfferInfo offerModel;
    public String sendCouponToastText;
    public String shareUrl;
    public String shareTemplate;
    public String recordUrl;
    public String coverImg;
    public String videoId;
    public String loginId;
    public String offerId;
    public String expo_data;
    /**
     * Defaults to false, so sharing stays off unless the payload sets it.
     */
    public boolean openShare = false;
    public VideoModel videoModel;
    public List<StyleData> styleDatas;

    /**
     * Unlike UserInfo and OfferInfo, VideoModel does not implement IMTOPDataObject.
     */
    public static class VideoModel {
        public String feedId;
        public String liveId;
        public String playUrl;
        public String offerId;
    }

    public static class UserInfo implements IMTOPDataObject {
        public String companyName;
        public String houseNo;
        public String iconUrl;
        public String loginId;
        public String memberId;
        public String streamerHomePage;
        public String userId;
        public String location;
    }

    public static class OfferInfo implements IMTOPDataObject {
        public String id;
        public String price;
        public String saleAmount;
        public String title;
        public String mainPic;
        /**
         * Reuses the tracking type nested in LiveOfferData instead of declaring its own.
         */
        public LiveOfferData.TrackInfoDo trackInfo;
        public String offerDetailUrl;
        public boolean canLikeOffer;
        /**
         * Primitive int, so it stays 0 unless a value is set.
         */
        public int likeCount;
        public boolean canAddCart;
        public List<String> operateList;
    }
}
