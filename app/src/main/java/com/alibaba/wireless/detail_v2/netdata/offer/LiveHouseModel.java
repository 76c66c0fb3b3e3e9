/*
 * Carries a live room's data as a plain object with public fields. Nested types hold the room's
 * marketing activity, the current offer and the list of offer images. It implements both
 * ComponentData and IMTOPDataObject, has no methods, and any field that is never assigned stays
 * null or false.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveHouseModel implements ComponentData, IMTOPDataObject {
    public String coverImg;//封面图
    public String title;//直播间标题
    public boolean living;//是否直播中
    public String linkUrl;
    public String streamerLevelBkImg;
    public String livingIcon;//直播icon


    public MarketingActivity marketingActivity;//营销活动
    public CurOffer curOffer;//当前商品
    public List<Pic> offerImgList;
    public String liveImg;
    public String liveActivityImg;

    public static class MarketingActivity{
        /**
         * Start and end are raw long values: this class fixes no unit for them and never checks
         * that start comes before end.
         */
        public long startTime;//营销活动开始时间
        public long endTime;//营销活动结束时间
        public String title;//营销活动标题
        public String money;//活动金额
        public String type;//营销活动类型
    }

    public static class CurOffer {
        public boolean inMarketingActivity;//当前商品是否在营销活动中
        public String zdzbImg;
        public String marketingType;
        public String marketingTitle;
        public String price;//商品价格

    }
    public static class Pic {
        public String mainPic;//商品主图
        public String offerMarketingAtmosphereImg;
    }
}
