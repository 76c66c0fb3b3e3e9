/*
 * Data model for a list of next video feeds. Each card carries its IDs, an attached offer list, a
 * live item with stream addresses, a seller home page and raw JSON track info. Every nested class
 * is a plain public-field holder that implements the IMTOPDataObject marker and contains no logic.
 * Besides the typed list, originListData holds a fastjson JSONArray whose entries are generic JSON
 * objects rather than the typed classes declared here.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliVideoViewingGoodResponseData implements IMTOPDataObject {

    public List<NextVideoFeed> nextVideoFeeds;

    public JSONArray originListData;

    public static class Selection implements IMTOPDataObject {
        public JSONObject trackInfo;

        public String replayUrl;

        /**
         * offsetTime is an int while offsetTimeEnd is a string, so the end value must be converted
         * before the two can be compared.
         */
        public int offsetTime;

        public String offsetTimeEnd;

        public String playUrl;

        public String selectionType;
    }

    public static class offerItem implements IMTOPDataObject {
        //商品主图片
        public String mainPic;

        //最小价格
        public String minPrice;

        //最大价格
        public String  maxPrice;

        //商品标题
        public String title;

        public String offerShortTitle;

        public String  saleAmount30D;

        public String offerPromotionTag;

        public String  offerDetailUrl;

        //商品的offerId
        public String  offerId;

        public Selection selection;

        public String handPriceInfo;

        public String offerService;

        public boolean offerIsOnePieceWholeSale;

        public String offerRefDemandLinkurl;
        /**
         * Primitive flags such as this one read false when unset.
         */
        public boolean enableCart;
    }

    public static class sellerItem implements IMTOPDataObject {
        public String streamerHomePage;
    }

    public static class liveVideo implements IMTOPDataObject {

        public JSONObject trackInfo;

        public String rtcLiveUrl;

        public String artcUrl;

        public String bfrtcUrl;

        /**
         * These entries use the SDK's QualitySelectItem type, the same one the single-offer
         * converter builds.
         */
        public List<QualitySelectItem> liveUrlList;
    }

    public static class liveItem implements IMTOPDataObject {
        /**
         * The view count is kept as a string, not a number.
         */
        public String viewNum;

        public String liveCoverImg;

        public String distinctId;

        public liveVideo liveVideo;
    }

    public static class NextVideoFeed implements IMTOPDataObject {
        /**
         * offerId, videoId and liveId are primitive longs that read 0 when unset, while feedId and
         * sessionId are strings that read null.
         */
        public long offerId;

        //挂载的商品列表
        public List<offerItem> offerItemList;

        public String cardType;

        public JSONObject trackInfo;

        //视频id
        public long videoId;

        //直播id
        public long liveId;

        public String feedId;

        public String sessionId;

        public liveItem liveItem;

        public String bizLayerUrl;

        public String linkUrl;

        public sellerItem sellerItem;

        public String objectId;

        public String objectType;
    }
}
