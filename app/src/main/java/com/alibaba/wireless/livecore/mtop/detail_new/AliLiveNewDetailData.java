/*
 * Data holder for the newer live detail response, splitting it into sections for the room, the
 * viewer, the topic type, counters, the streamer, sharing, blocking and tracking. It has no logic:
 * each section is a public nested type of plain fields, and atmosphereConfig stays an untyped
 * fastjson JSONObject read by key.
 */
package com.alibaba.wireless.livecore.mtop.detail_new;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveNewDetailData implements IMTOPDataObject {
    public LiveRoomInfo liveRoomInfo;
    public AudienceUserInfo audienceUserInfo;
    public LiveroomTopicType liveroomTopicType;
    public ContextInfo contextInfo;
    public StreamInfo streamInfo;
    public SharedInfo sharedInfo;
    public BlockInfo blockInfo;
    public TrackInfo trackInfo;
    /**
     * Left untyped, so callers pull values by key name and must handle missing keys themselves.
     */
    public JSONObject atmosphereConfig;

    /**
     * Ids, counts and status codes are primitive long, so a missing value reads as 0, not null;
     * feedId, startTime and endTime are strings, while startTimeStamp is a long.
     */
    public static class LiveRoomInfo implements IMTOPDataObject {
        public long id;
        public String feedId;
        public long userId;
        public String memberId;
        public String loginId;
        public long houseId;
        public String title;
        public String topic;
        public long topicId;
        public String bizCode;
        public String bizType;
        public String coverImg;
        public String startTime;
        public String endTime;
        public String offerIds;
        public String preOfferIds;
        public long status;
        public long likeNum;
        public long sourceType;
        public long maxOnlineNum;
        public String location;
        public String tags;
        public long visitNum;
        public long viewNum;
        public long originalStatus;
        public long msgNum;
        public long preType;
        public boolean privateDiscovery;
        public String timelongerval;
        public String gmtCreate;
        public String gmtModified;
        public String liveDesc;
        public long startTimeStamp;
        public boolean reminded;
        public String liveUri;
        public String replyUrl;
        public String liveUrl;
        public String jumpUrl;
        public String liveTags;
        public String advertUrl;
        public long feedAttribute;
    }

    /**
     * Groups the viewer's level and welcome-banner data with an identity string.
     */
    public static class AudienceUserInfo implements IMTOPDataObject {
        public LevelInfo levelInfo;
        public WelcomeInfo welcomeInfo;
        public String identity;
    }

    /**
     * Every field is a String, including isFans, so callers compare text rather than read a
     * boolean.
     */
    public static class LevelInfo implements IMTOPDataObject {
        public String buyerLevel;
        public String buyerLevelPic;
        public String levelText;
        public String levelPic;
        public String isFans;
    }

    public static class WelcomeInfo implements IMTOPDataObject {
        public String bgImg;
        public String iconImg;
        public String beforeNameText;
        public String afterNameText;
        public String streamerSetWelcomeMessage;
    }

    /**
     * Carries the topic type name together with the page name and URLs tied to it, with a separate
     * URL for replay.
     */
    public static class LiveroomTopicType implements IMTOPDataObject {
        public String topicType;
        public String pageName;
        public String weexUrl;
        public String cyberUrl;
        public String replayCyberUrl;
    }

    /**
     * Counters here are int, unlike the long counters in LiveRoomInfo, so values beyond the int
     * range cannot be held.
     */
    public static class ContextInfo implements IMTOPDataObject {
        public int offerCount;
        public int viewNum;
        public int digNum;
    }

    /**
     * The flags are primitive booleans that read as false when absent; userId, tpYears and
     * streamerGrade read as 0.
     */
    public static class StreamInfo implements IMTOPDataObject {
        public String loginId;
        public String memberId;
        public long userId;
        public String nickName;
        public String iconUrl;
        public String companyName;
        public String location;
        public boolean pm;
        public boolean pmPlus;
        public boolean tp;
        public long tpYears;
        public boolean livingNow;
        public boolean cps;
        public String streamerHomePage;
        public String pcMellerelUrl;
        public String currentLiveUrl;
        public long streamerGrade;
        public boolean industryBand;
        public String houseNo;
    }

    /**
     * liveId and feedId are long here, while LiveRoomInfo.feedId is a String, so moving ids
     * between sections needs a conversion; couponPrice is a float.
     */
    public static class SharedInfo implements IMTOPDataObject {
        public String feedTitle;
        public String offerIds;
        public long liveId;
        public long feedId;
        public float couponPrice;
        public long streamerUserId;
        public String streamerLoginId;
        public String streamerMemberId;
        public String streamerCompanyName;
        public String shareUrl;
        public String topicType;
        public String oldTopicType;
        public String exhibitionId;
        public String houseNo;
        public String shareTemplateUrl;
        public String miniappOriginalId;
        public String miniappPagePath;
        public boolean pm;
        public boolean pmPlus;
    }

    /**
     * blocked reads false when absent.
     */
    public static class BlockInfo implements IMTOPDataObject {
        public boolean blocked;
        public String blockPageUrl;
    }

    public static class TrackInfo implements IMTOPDataObject {
        public VVArgs vvArgs;
    }

    /**
     * Field names keep their snake_case spelling, so they match their keys exactly; every value is
     * a String.
     */
    public static class VVArgs implements IMTOPDataObject {
        public String object_id;
        public String object_type;
        public String sub_object_type;
        public String selleruserid;
        public String offerid;
        public String demand_type;
        public String spm;
        public String spmcnt;
        public String spmUrl;
        public String feed_id;
        public String live_status;
    }
}
