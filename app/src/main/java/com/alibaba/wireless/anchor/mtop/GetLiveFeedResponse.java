/*
 * Models the reply that fetches a live feed. It extends IBaseOutDo rather than the BaseOutDo used
 * by the other responses, and getData returns GetLiveFeedData from the public data field. That
 * bundle carries the feed record, the live video record, a result block, a TvStarModel and a
 * limit-time switch. FeedModel stores counters such as viewNum and onlineNum as int, while
 * LiveVideoDO keeps nearly everything as String, counts included.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.IBaseOutDo;

import java.util.List;

public class GetLiveFeedResponse extends IBaseOutDo {
    public GetLiveFeedData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public GetLiveFeedData getData() {
        return data;
    }

    /**
     * Any of the five parts may be null when absent, so callers check each one before use.
     */
    public static class GetLiveFeedData {
        public FeedModel feedModel;
        public LiveVideoDO liveVideoDO;
        public ResultModel resultModel;
        public TvStarModel tvStarModel;
        public LimitTime limitTime;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * This is a non-static member class, so creating one needs an enclosing GetLiveFeedResponse
     * instance. isOpen reads false when unset.
     */
    public class LimitTime {
        public boolean isOpen;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * Fields have mixed types: counters and status codes are int and read 0 when unset, while
     * maxOnlineNum and likeNum stay String.
     */
    public static class FeedModel {
        public int totalNum;
        public String bizCode;
        public String bizType;
        public String loginId;
        public String tags;
        public int feedAttribute;
        public String title;
        public String liveUrl;
        public String coverImg;
        public String gmtCreate;
        public String userId;
        public String houseId;
        public String startTime;
        public String topic;
        public String maxOnlineNum;
        public String likeNum;
        public String liveUri;
        /**
         * reminded and invalid both read false when unset, so a missing flag looks like a valid
         * feed with no reminder set.
         */
        public boolean reminded;
        public int originalStatus;
        public String id;
        public int viewNum;
        public int status;
        public int msgNum;
        public int onlineNum;
        public String location;
        public String gmtModified;
        public int visitNum;
        public String memberId;
        public String replyUrl;
        public String feedId;
        public boolean invalid;// 是否是无效直播。

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * hasFollow and hasMellerel default to false when unset.
     */
    public static class TvStarModel {
        public String iconImage;
        public boolean hasMellerel;
        public boolean hasFollow;
        public String userId;
        public String loginId;
        public String channelId;
        public String location;
        public String mellerelUrl;
        public String houseId;
        public String houseNo;
        public String companyName;
        public String firstName;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * liveUrlList is the only nested object. All other fields are String, including roomStatus and
     * counts such as viewCount and joinCount.
     */
    public static class LiveVideoDO {
        public String parseCount;
        public String liveLinkage;
        public String liveUrlHls;
        public String bizTag;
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
        public String roomStatus;//直播状态
        public String liveColumnId;
        public String groupChatNum;
        public String preLiveId;
        public String accountScore;
        public String rtp;
        public String timeLength;
        public String currentTime;
        /**
         * Holds entries of this class's own LiveUrlList type, which is distinct from
         * ConsumePreResponse.LiveUrlList even though the fields match.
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
        public String functionType;
        public String bizStatus;
        public String replayUrl;
        public String liveChannelId;
        public String roomType;
        public String ip;
        public String tidbitsUrlType;
        public String weitaoFeedId;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * Describes one stream variant keyed by codeLevel, with its HLS and FLV URLs as strings.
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
     * success reads false and errorCode reads 0 when unset, so an empty result block looks like a
     * failure with code 0.
     */
    public static class ResultModel {
        public boolean success;

        public int errorCode;
        public String errorMsg;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

}
