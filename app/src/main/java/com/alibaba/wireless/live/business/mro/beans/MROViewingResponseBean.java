/*
 * Data classes for a paged feed of video content, filled from an MTOP response through the
 * IMTOPDataObject marker. A response holds page info and a list of feeds. Page info has a boolean
 * for more pages plus the page number and size as strings. Each feed carries author details,
 * counters, like, collection, share and follow flags, attached offers whose selection holds a play
 * URL, a raw JSON tracking object and topics.
 */
package com.alibaba.wireless.live.business.mro.beans;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MROViewingResponseBean implements IMTOPDataObject {
    public PageInfo page;
    public List<MROVideoFeed> list;

    public static class PageInfo implements IMTOPDataObject {
        public boolean hasMore;
        public String pageNo;
        public String pageSize;
    }

    public static class MROVideoFeed implements IMTOPDataObject {
        public String contentDesc;
        public String contentDetailUrl;
        /**
         * The ids are boxed Long and stay null when absent. The int counters and boolean flags
         * default to 0 and false instead.
         */
        public Long contentId;
        public Long offerId;
        public String contentStatus;
        public String sellerLoginId;
        public String userImageUrl;
        public String userMemberId;
        public String userNickname;
        public int likeCount;
        public int collectionCount;
        public int commentCount;
        public int shareCount;
        public boolean collection;
        public boolean like;
        public boolean share;
        public boolean follow;
        public List<OfferItem> offerItemList;
        public JSONObject trackInfo;
        public List<TopicInfo> topicListByUser;
    }

    public static class OfferItem implements IMTOPDataObject {
        public Selection selection;

        public static class Selection implements IMTOPDataObject {
            public String playUrl;
            public String selectionType;
        }
    }

    public static class TopicInfo implements IMTOPDataObject {
        public String id;
        public String name;
    }
}
