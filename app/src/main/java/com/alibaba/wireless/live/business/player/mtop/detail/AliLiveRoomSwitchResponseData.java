/*
 * Data carried by a live room switch response: the current live id, a link URL and a nested
 * NextLiveFeed record. Both classes are plain fields with unchecked getters and setters, so
 * whatever fills them decides which values are present. Any field that is never set keeps the Java
 * default of null, 0 or false. The outer class implements IMTOPDataObject, while NextLiveFeed is a
 * separate static type reached through getNextLiveFeed.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveRoomSwitchResponseData implements IMTOPDataObject {
    /**
     * Stored as text with no format check, and null when never set.
     */
    private String curLiveId;

    /**
     * Stored exactly as given, with no URL parsing or validation here.
     */
    private String linkUrl;

    /**
     * Null when never set, so callers must check it before reading its fields.
     */
    private NextLiveFeed nextLiveFeed;

    static {
        ReportUtil.addClassCallTime(1282133403);
        ReportUtil.addClassCallTime(-350052935);
    }

    /**
     * Accessors return the stored reference directly, and a null result means the field was not
     * set.
     */
    public String getCurLiveId() {
        return curLiveId;
    }

    public void setCurLiveId(String curLiveId) {
        this.curLiveId = curLiveId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Returns the stored object itself, so changes made through it are seen by every later caller
     * of this getter.
     */
    public NextLiveFeed getNextLiveFeed() {
        return nextLiveFeed;
    }

    public void setNextLiveFeed(NextLiveFeed nextLiveFeed) {
        this.nextLiveFeed = nextLiveFeed;
    }

    /**
     * Static nested class, so instances hold no reference to an enclosing
     * AliLiveRoomSwitchResponseData. A deserializer can build it without an outer instance.
     */
    public static class NextLiveFeed
    {
        private String advertUrl;
        private String bizCode;
        private String bizType;
        private String coverImg;
        /**
         * int fields such as this read 0 when never set, which cannot be told apart from a real 0.
         */
        private int feedAttribute;
        private String feedId;
        /**
         * gmtCreate and gmtModified are kept as raw strings, and nothing here parses them into
         * dates.
         */
        private String gmtCreate;
        private String gmtModified;
        /**
         * houseId, topicId and feedAttribute are int, so a value above 2147483647 cannot be stored
         * in them.
         */
        private int houseId;
        /**
         * id and startTimeStamp use long, so they hold values beyond the int range.
         */
        private long id;
        /**
         * jumpUrl, liveUri, liveUrl, replyUrl and advertUrl are each held separately as raw
         * strings, and nothing here chooses one over another.
         */
        private String jumpUrl;
        private String liveDesc;
        private String liveTags;
        private String liveUri;
        private String liveUrl;
        private String location;
        private String loginId;
        /**
         * market, stallName and stallNo are free text with no length or format limits in this
         * class.
         */
        private String market;
        private String memberId;
        /**
         * offerIds and preOfferIds are single strings rather than lists, so any splitting is left
         * to the reader.
         */
        private String offerIds;
        private int originalStatus;
        private String preOfferIds;
        private int preType;
        /**
         * Boolean fields default to false, so a value that was never set reads the same as an
         * explicit false.
         */
        private boolean privateDiscovery;
        private boolean reminded;
        private String replyUrl;
        private int sourceType;
        private String stallName;
        private String stallNo;
        /**
         * startTime (text) and startTimeStamp (number) are independent fields, and setting one
         * never updates the other.
         */
        private String startTime;
        private long startTimeStamp;
        private int status;
        /**
         * tags and liveTags are separate strings, and neither is derived from the other.
         */
        private String tags;
        private String title;
        private String topic;
        private int topicId;
        private String userId;

        static {
            ReportUtil.addClassCallTime(2143135046);
        }

        /**
         * Setters store the argument as it is, null included, with no validation.
         */
        public void setAdvertUrl(String advertUrl)
        {
            this.advertUrl = advertUrl;
        }

        public String getAdvertUrl() {
            return this.advertUrl;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getBizCode() {
            return this.bizCode;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getBizType() {
            return this.bizType;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getCoverImg() {
            return this.coverImg;
        }

        public void setFeedAttribute(int feedAttribute) {
            this.feedAttribute = feedAttribute;
        }

        public int getFeedAttribute() {
            return this.feedAttribute;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getFeedId() {
            return this.feedId;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getGmtCreate() {
            return this.gmtCreate;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public String getGmtModified() {
            return this.gmtModified;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public int getHouseId() {
            return this.houseId;
        }

        /**
         * Stores the full 64-bit value, and no narrowing happens in this class.
         */
        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return this.id;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getJumpUrl() {
            return this.jumpUrl;
        }

        public void setLiveDesc(String liveDesc) {
            this.liveDesc = liveDesc;
        }

        public String getLiveDesc() {
            return this.liveDesc;
        }

        public void setLiveTags(String liveTags) {
            this.liveTags = liveTags;
        }

        public String getLiveTags() {
            return this.liveTags;
        }

        public void setLiveUri(String liveUri) {
            this.liveUri = liveUri;
        }

        public String getLiveUri() {
            return this.liveUri;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public String getLiveUrl() {
            return this.liveUrl;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocation() {
            return this.location;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getLoginId() {
            return this.loginId;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getMarket() {
            return this.market;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getMemberId() {
            return this.memberId;
        }

        public void setOfferIds(String offerIds) {
            this.offerIds = offerIds;
        }

        public String getOfferIds() {
            return this.offerIds;
        }

        public void setOriginalStatus(int originalStatus) {
            this.originalStatus = originalStatus;
        }

        public int getOriginalStatus() {
            return this.originalStatus;
        }

        public void setPreOfferIds(String preOfferIds) {
            this.preOfferIds = preOfferIds;
        }

        public String getPreOfferIds() {
            return this.preOfferIds;
        }

        public void setPreType(int preType) {
            this.preType = preType;
        }

        public int getPreType() {
            return this.preType;
        }

        public void setPrivateDiscovery(boolean privateDiscovery) {
            this.privateDiscovery = privateDiscovery;
        }

        /**
         * Boolean getters here use the get prefix rather than is, so code that reaches them by
         * name must use getPrivateDiscovery and getReminded.
         */
        public boolean getPrivateDiscovery() {
            return this.privateDiscovery;
        }

        public void setReminded(boolean reminded) {
            this.reminded = reminded;
        }

        public boolean getReminded() {
            return this.reminded;
        }

        public void setReplyUrl(String replyUrl) {
            this.replyUrl = replyUrl;
        }

        public String getReplyUrl() {
            return this.replyUrl;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getSourceType() {
            return this.sourceType;
        }

        public void setStallName(String stallName) {
            this.stallName = stallName;
        }

        public String getStallName() {
            return this.stallName;
        }

        public void setStallNo(String stallNo) {
            this.stallNo = stallNo;
        }

        public String getStallNo() {
            return this.stallNo;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStartTime() {
            return this.startTime;
        }

        /**
         * Independent of startTime: setting this to 1000 leaves getStartTime returning whatever
         * was set before, or null.
         */
        public void setStartTimeStamp(long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
        }

        public long getStartTimeStamp() {
            return this.startTimeStamp;
        }

        /**
         * status and originalStatus are separate int fields, and nothing here derives one from the
         * other.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getTags() {
            return this.tags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getTopic() {
            return this.topic;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getTopicId() {
            return this.topicId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return this.userId;
        }
    }
}
