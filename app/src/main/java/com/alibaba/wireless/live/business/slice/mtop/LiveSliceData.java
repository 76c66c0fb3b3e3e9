/*
 * Response payload for a live slice: flat fields for sharing, coupon toast text and cover, plus
 * nested user, video and offer models and a list of StyleData. UserInfo and OfferInfo implement
 * IMTOPDataObject, but VideoModel does not.
 */
package com.alibaba.wireless.live.business.slice.mtop;

import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSliceData implements IMTOPDataObject {

    public String sendCouponToastText;

    public String loginId;
    public String videoId;
    /**
     * 是否开启分享
     */
    public boolean openShare = false;

    /**
     * 分享话术模版
     */
    public String shareTemplate;

    /**
     * 分享短链
     */
    public String shareUrl;

    public String recordUrl;

    //直播中的封面
    public String coverImg;
    /**
     * This offerId is kept apart from VideoModel.offerId and OfferInfo.id, and nothing here keeps
     * them in sync.
     */
    public String offerId;


    /**
     * 用户信息
     */
    public UserInfo streamerModel;

    /**
     * 视频信息
     */
    public VideoModel videoModel;


    public OfferInfo offerModel;

    public boolean isFollow;

    // 外部下单流程
    public String expo_data;
    public List<StyleData> styleDatas;

    public static class UserInfo implements IMTOPDataObject{
        public String memberId;
        public String userId;
        public String loginId;
        public String houseNo;
        public String companyName;
        public String location;
        public String iconUrl;
        public String streamerHomePage;
    }

    public static class VideoModel {
        public String playUrl;
        public String feedId;
        public String liveId;
        public String offerId;

    }

    public static class OfferInfo implements IMTOPDataObject{
        public List<String> operateList;
        /**
         * canLikeOffer and canAddCart read false whenever the payload leaves them out.
         */
        public boolean canLikeOffer;
        public boolean canAddCart;
        public String title;
        public String mainPic;
        public String price;
        public String id;
        public String saleAmount;
        public String offerDetailUrl;
        /**
         * likeCount is an int, so it reads 0 when absent, while price and saleAmount are strings
         * that stay null.
         */
        public int likeCount;
        public LiveOfferData.TrackInfoDo trackInfo;//商品列表追踪数据
    }
}
