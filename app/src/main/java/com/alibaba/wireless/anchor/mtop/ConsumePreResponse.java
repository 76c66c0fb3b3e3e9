/*
 * Describes the reply to a pre-live consume call. ConsumePreData bundles a feed record, the live
 * video record and a result flag, and getData returns that bundle from the public data field.
 * Nearly every field is a String, including counts, times and status codes, so numeric or boolean
 * use requires parsing by the caller. LiveVideoDO also nests a cover URL holder and a list of
 * stream entries, each naming a code level with its HLS and FLV URLs.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class ConsumePreResponse extends BaseOutDo {
    public ConsumePreData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public ConsumePreData getData() {
        return data;
    }

    /**
     * Unlike CreatePreFeedResponse.CreatePreFeedData, this does not implement IMTOPDataObject. Any
     * of its three parts may be null when absent.
     */
    public static class ConsumePreData {
        public FeedModel feedModel;
        public LiveVideoDO liveVideoDO;
        /**
         * resultModel.success is the only boolean in this response, and it reads false when unset.
         */
        public ResultModel resultModel;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * Holds the feed record of the pre-live post. Here status and preType are strings, whereas
     * CreatePreFeedResponse.FeedModel holds them as int.
     */
    public static class FeedModel {
        public String replyUrl;
        public String title;
        public String advertUrl;
        public String startTime;
        public String preType;
        public String preOfferIds;
        public String tags;
        public String liveUrl;
        public String status;
        public String id;
        public String loginId;
        public String topic;
        public String liveUri;
        public String houseId;
        public String originalStatus;
        public String userId;
        public String memberId;
        public String feedAttribute;
        public String location;
        public String coverImg;
        public String bizType;
        public String bizCode;
        public String feedId;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * This is a non-static member class, so an instance needs an enclosing ConsumePreResponse. It
     * holds one cover URL under the field RATIO_1_1.
     */
    public class CoverUrlMap {
        public String RATIO_1_1;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * Describes one stream variant: codeLevel with its HLS and FLV URLs and a name, all kept as
     * strings.
     */
    public static class LiveUrlList {
        public String codeLevel;
        public String hlsUrl;
        public String name;
        public String flvUrl;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * Holds the live room record. coverUrlMap and liveUrlList are its only nested objects, and
     * every other field is a String, even counts such as viewCount and joinCount.
     */
    public static class LiveVideoDO {
        public String parseCount;
        public String weitaoFeedId;
        public String liveLinkage;
        public String liveUrlHls;
        public String streamName;
        public String tags;
        public String startTime;
        public String praiseCount;
        public String type;
        public String bizCode;
        public String topic;
        public String free;
        public String shareOption;
        public String totalJoinCount;
        public String renderId;
        public String endTime;
        public String viewCount;
        public String liveUrl;
        public String roomStatus;
        public CoverUrlMap coverUrlMap;
        public String liveColumnId;
        public String groupChatNum;
        public String preLiveId;
        public String accountScore;
        public String liveChannelId;
        public String tidbitsUrlType;
        public String rtp;
        public String timeLength;
        public String currentTime;
        /**
         * Null when absent, so check it before iterating.
         */
        public List<LiveUrlList> liveUrlList;
        public String hideLogo;
        public String linklivePower;
        public String contentType;
        public String overSeaBroadCaster;
        public String endPushStreamTime;
        public String tmallOnly;
        public String location;
        public String coverImg;
        public String inputCodeLevel;
        public String joinCount;
        public String keepAlive;
        public String title;
        public String hasFollowModule;
        public String id;
        public String videoPassed;
        public String gmtCreateTime;
        public String accountId;
        public String status;
        public String vr3dfovlng;
        public String vr3dfovlat;
        public String templateId;
        public String publishSource;
        public String vr3dtype;
        public String vrType;
        public String liveId;
        public String maxItemNum;
        public String liveRoomTheme;
        public String curItemNum;
        public String streamStatus;
        public String appointmentTime;
        public String gmtModifyTime;
        public String alert;
        public String inputStreamUrl;
        public String fullScreen;
        public String landScape;
        public String approval;
        public String bizStatus;
        public String channelId;
        public String replayUrl;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class ResultModel {
        /**
         * Reads false when the result block lacks it, the same as an explicit failure.
         */
        public boolean success;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

}
