/*
 * Reports whether a pre-scheduled live feed exists. data is a QueryPreFeedData with flags for a
 * consumable feed and for an existing pre-feed, plus a PreFeedModel holding that feed's details.
 * PreFeedModel and ResultModel sit at the top level of the response, not inside QueryPreFeedData.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryPreFeedResponse extends BaseOutDo {
    public QueryPreFeedData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public QueryPreFeedData getData() {
        return data;
    }

    public void setData(QueryPreFeedData data) {
        this.data = data;
    }

    public static class QueryPreFeedData {

        public boolean consumableFeed;

        public boolean hasPreFeed;

        /**
         * Details of the scheduled feed. Nothing here ties this field to hasPreFeed, so readers
         * should check it for null.
         */
        public PreFeedModel preFeedModel;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

    }

    public static class PreFeedModel {
        public long id;

        public String loginId;

        public String userId;

        public String location;

        public String title;

        /**
         * Times stay as received strings; no parsing or time-zone handling happens here.
         */
        public String startTime;

        public String coverImg;

        public String liveDesc;

        public String tags;

        public int status;

        public int sourceType;

        public String bizCode;

        public String bizType;

        public int feedAttribute;

        public int preType;

        public String houseId;

        public String gmtCreate;

        public String gmtModified;

        public String memberId;

        public String advertUrl;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class ResultModel {
        public boolean success;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
