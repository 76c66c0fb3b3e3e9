/*
 * Plain fields filled from the server response for the live banner: display settings at the top
 * level plus a list of live rooms, each with seller, offer and tag details.
 */
package com.alibaba.wireless.livecore.component.livebanner.data;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

/**
 * roc服务端返回的数据结构
 */

public class LiveBannerComponentData implements ComponentData{

    public String coverImg="https://cdn.example/live-banner-cover.png";
    /**
     * Read in dp by LiveRoomComponent and applied only when above zero.
     */
    public int bottomMargin=9;
    public boolean muted=false;
    public int intervalTime;
    public List<LiveInfo> list;

    public static class LiveInfo {

        public String linkUrl; // 跳转的链接
        public String topic;
        public boolean hasExposed;
        public TrackInfoDo trackInfo;
        public SellerInfo sellerInfo;
        public String coverImg;
        public String liveUri;
        public TagInfo tagInfo;
        public List<OfferInfo> offerList;

    }

    public static class SellerInfo{
        public String companyName;//公司名
    }

    public static class OfferInfo{
       public String mainPic;
       public String title;
       public String price;
       public String maxPrice;
        public List<String> titleTagItems;
    }

    public static class TagInfo{

        /**
         * Both are in milliseconds as MarketingView uses them, and the countdown length is endTime
         * minus currentTime; type selects the countdown or textDark handling there.
         */
        public long currentTime;
        public long endTime;
        public String imageUrl;
        public String text;
        public String type;
    }
}
