/*
 * Acts as one shared store for the live room's detail data, new-style detail data, extra data and
 * lottery data, and turns them into ready values for the UI. Each getter walks a null-guarded
 * chain and falls back to an empty string, null, false or -1 instead of throwing on a missing
 * link. Streamer and live ids come from the video engine's current live model rather than the
 * stored fields, so they do not depend on what destroy clears. Lottery getters prefer the latest
 * lottery data and fall back to the processing lottery held in the extra data.
 */
package com.alibaba.wireless.livecore.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public final class LiveDataManager {


    private AliLiveDetailData liveDetailData;

    private AliLiveNewDetailData liveNewDetailData;

    private AliLiveDetailExtraData extraData;

    /**
     * When its lottery is set, it takes priority over extraData.processingLottery in the three
     * lottery getters.
     */
    private MessageProviderExtend.LotteryData lotteryData;

    public static LiveDataManager  getInstance(){
        return LiveDataManagerHolder.INSTANCE;
    }

    public void setAliLiveDetailExtraData(AliLiveDetailExtraData aliLiveDetailExtraData){
        this.extraData = aliLiveDetailExtraData;
    }

    public AliLiveDetailExtraData getExtraData(){
        return extraData;
    }

    public AliLiveNewDetailData getLiveNewDetailData() {
        return liveNewDetailData;
    }

    public void setLiveNewDetailData(AliLiveNewDetailData liveNewDetailData) {
        this.liveNewDetailData = liveNewDetailData;
    }

    public AliLiveDetailData getLiveDetailData() {
        return liveDetailData;
    }

    public void setLiveDetailData(AliLiveDetailData liveDetailData) {
        this.liveDetailData = liveDetailData;
    }

    /**
     * The lottery is copied into extraData.processingLottery only when both objects exist. A null
     * argument clears lotteryData but leaves the processing lottery in extraData, which the
     * getters then fall back to; a non-null argument with a null lottery clears it there as well.
     */
    public void setLotteryData(MessageProviderExtend.LotteryData lotteryData) {
        this.lotteryData = lotteryData;
        if(extraData != null && lotteryData != null) {
            if(null != lotteryData) {
                extraData.processingLottery = lotteryData.lottery;
            } else {
                extraData.processingLottery = null;
            }
        }
    }

    /**
     * Example: lotteryData.lottery null and extraData.processingLottery with keyWord "k" yields
     * "k"; with both missing the result is an empty string. getLotteryId and
     * getLotteryStreamerUserId use the same order.
     */
    public String getLotteryToken() {
        if(lotteryData != null && lotteryData.lottery != null) {
            return lotteryData.lottery.keyWord;
        } else if(extraData != null && extraData.processingLottery != null) {
            return extraData.processingLottery.keyWord;
        }
        return "";
    }

    public String getLotteryId() {
        if(lotteryData != null && lotteryData.lottery != null) {
            return lotteryData.lottery.id;
        } else if(extraData != null && extraData.processingLottery != null) {
            return extraData.processingLottery.id;
        }
        return "";
    }

    public String getLotteryStreamerUserId() {
        if(lotteryData != null && lotteryData.lottery != null) {
            return lotteryData.lottery.streamerUserId;
        } else if(extraData != null && extraData.processingLottery != null) {
            return extraData.processingLottery.streamerUserId;
        }
        return "";
    }

    static class LiveDataManagerHolder{
        public static LiveDataManager INSTANCE = new LiveDataManager();
    }

    /**
     * Clears only the four stored objects; getters that read the video engine, such as
     * getStreamerUserId, can still return values afterwards.
     */
    public void destroy(){
        liveDetailData = null;
        liveNewDetailData = null;
        extraData = null;
        lotteryData = null;
    }

    /**
     * 取当前直播间主播的 userId
     * @return  FeedModel 中的 userId，取不到时为空串
     */
    public String getStreamerUserId() {
        // Reads the engine's live model, not the stored liveDetailData; a null VideoInfo or one of
        // another type fails the instanceof check and gives an empty string.
        VideoInfo videoInfo = getVideoInfo();
        if(videoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) videoInfo;
            if(null != liveDetailData.feedModel) {
                return liveDetailData.feedModel.userId;
            }
        }
        return "";
    }

    public String getStreamerLoginId() {
        VideoInfo videoInfo = getVideoInfo();
        if(videoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) videoInfo;
            if(null != liveDetailData.feedModel) {
                return liveDetailData.feedModel.loginId;
            }
        }
        return "";
    }

    public String getStreamerMemberId(){
        AliLiveNewDetailData liveNewDetailData = getLiveNewDetailData();
        if(liveNewDetailData != null && liveNewDetailData.streamInfo != null &&liveNewDetailData.streamInfo.memberId != null){
            return liveNewDetailData.streamInfo.memberId;
        }
        return "";
    }

    public String getStreamerCompanyName() {
        AliLiveNewDetailData liveNewDetailData = getLiveNewDetailData();
        // The guard checks memberId, not companyName, so companyName is returned only when a
        // memberId exists, and the returned value may itself be null.
        if(liveNewDetailData != null && liveNewDetailData.streamInfo != null &&liveNewDetailData.streamInfo.memberId != null){
            return liveNewDetailData.streamInfo.companyName;
        }
        return "";
    }

    public String audienceUserId() {
        // Reads the logged-in user's id from LoginStorage on each call rather than from the stored
        // detail data.
        return LoginStorage.getInstance().getUserId();
    }

    public String getTBLiveId(){
        // Same engine path as getStreamerUserId but returns feedModel.feedId; getFeedId instead
        // reads feedId from the stored liveDetailData.
        VideoInfo videoInfo = getVideoInfo();
        if(videoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) videoInfo;
            if(null != liveDetailData.feedModel) {
                return liveDetailData.feedModel.feedId;
            }
        }
        return "";
    }

    public String get1688LiveId() {
        VideoInfo videoInfo = getVideoInfo();
        if(videoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) videoInfo;
            if(null != liveDetailData.feedModel) {
                return liveDetailData.feedModel.id;
            }
        }
        return "";
    }

    public String getFeedId(){
        // An empty feedId is treated as absent and yields an empty string.
        if(liveDetailData != null &&  liveDetailData.liveVideoDO != null && liveDetailData.liveVideoDO.feedModel != null && !TextUtils.isEmpty(liveDetailData.liveVideoDO.feedModel.feedId)){
            return liveDetailData.liveVideoDO.feedModel.feedId;
        }
        return "";
    }

    public String getExhibitionId(){
        if(liveNewDetailData != null && liveNewDetailData.sharedInfo != null && !TextUtils.isEmpty(liveNewDetailData.sharedInfo.exhibitionId)){
            return liveNewDetailData.sharedInfo.exhibitionId;
        }
        return "";
    }

    public String getHouseNo(){
        AliLiveNewDetailData liveNewDetailData = getLiveNewDetailData();
        if(liveNewDetailData != null && liveNewDetailData.streamInfo != null && !TextUtils.isEmpty(liveNewDetailData.streamInfo.houseNo)){
            return liveNewDetailData.streamInfo.houseNo;
        }
        return "";
    }

    public VideoInfo getVideoInfo() {
        // Returns null when the engine has no live model; callers' instanceof checks reject null
        // and fall through to their defaults.
        if(null != TBLiveVideoEngine.getInstance().getLiveDataModel()) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return null;
    }

    public boolean isFactoryType(){
        // Topic type is compared case-sensitively; isExhibitionType applies the same check with
        // another value.
        return liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && "factory".equals(liveNewDetailData.liveroomTopicType.topicType);
    }

    public boolean isPM(){
        return liveNewDetailData != null && liveNewDetailData.streamInfo != null && liveNewDetailData.streamInfo.pm;
    }

    public boolean isPMPlus(){
        return liveNewDetailData != null && liveNewDetailData.streamInfo != null && liveNewDetailData.streamInfo.pmPlus;
    }

    public boolean isExhibitionType(){
        return liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && "exhibition".equals(liveNewDetailData.liveroomTopicType.topicType);
    }

    public String getCyberUrl(){
        // A stored cyberUrl is used only if it is non-empty and contains "sceneName"; otherwise
        // the fixed default is returned. getReplayCyberUrl applies the same rule to
        // replayCyberUrl.
        if(liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && !TextUtils.isEmpty(liveNewDetailData.liveroomTopicType.cyberUrl) && liveNewDetailData.liveroomTopicType.cyberUrl.contains("sceneName")){
            return liveNewDetailData.liveroomTopicType.cyberUrl;
        }
        return "https://air.market.example/pages/live_ stream/livestream_list/d5mhny564/index.html?__pageId__=1925100&sceneName=pegasus_1925100&pegasus_pageId=1925100";
    }

    public String getReplayCyberUrl(){
        if(liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && !TextUtils.isEmpty(liveNewDetailData.liveroomTopicType.replayCyberUrl) && liveNewDetailData.liveroomTopicType.replayCyberUrl.contains("sceneName")){
            return liveNewDetailData.liveroomTopicType.replayCyberUrl;
        }
        return "https://cybert.m.market.example/live_ stream/native_livestream/dft9o8ub4/index.html?sceneName=pegasus_1412091&pegasus_pageId=1412091";
    }

    public String getInteractiveUrl() {
        // The "http" prefix check accepts both http and https links; anything else, such as a
        // relative path, gives an empty string.
        if(liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && !TextUtils.isEmpty(liveNewDetailData.liveroomTopicType.weexUrl) && liveNewDetailData.liveroomTopicType.weexUrl.startsWith("http")){
            return liveNewDetailData.liveroomTopicType.weexUrl;
        }
        return "";
    }

    public String getLiveTopicType(){
        if(liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && !TextUtils.isEmpty(liveNewDetailData.liveroomTopicType.topicType)){
            return liveNewDetailData.liveroomTopicType.topicType;
        }
        return "";
    }

    public JSONObject getAtmosphereConfigByKey(String key) {
        if(liveNewDetailData != null && liveNewDetailData.atmosphereConfig != null){
            // fastjson's getJSONObject gives null for a missing key, so null here can mean either
            // no config at all or no entry for this key.
            return liveNewDetailData.atmosphereConfig.getJSONObject(key);
        }
        return null;
    }

    public boolean isAudienceBlocked(){
        return liveNewDetailData != null && liveNewDetailData.blockInfo != null && liveNewDetailData.blockInfo.blocked;
    }

    public AliLiveNewDetailData.LevelInfo getLevelInfo(){
        if(liveNewDetailData != null && liveNewDetailData.audienceUserInfo != null){
            return liveNewDetailData.audienceUserInfo.levelInfo;
        }
        return null;
    }

    public boolean checkOfferLocked(LiveOfferData.Offer item){
        AliLiveNewDetailData.LevelInfo levelInfo = getLevelInfo();
        // Returns false, meaning unlocked, when the buyer level or the offer's unlockLevel is
        // missing.
        if(levelInfo != null && !TextUtils.isEmpty(levelInfo.buyerLevel)
            && item != null && !TextUtils.isEmpty(item.unlockLevel)){
            String unlockLevel = item.unlockLevel;
            // One trailing lowercase "a" is dropped, then the strings are compared
            // case-insensitively character by character: unlockLevel "L3a" against buyerLevel "l2"
            // becomes "L3" vs "l2", compares '3' with '2', is positive, so the offer is locked.
            if(unlockLevel.endsWith("a")){
                unlockLevel = unlockLevel.substring(0, unlockLevel.length() - 1);
            }
            return unlockLevel.compareToIgnoreCase(levelInfo.buyerLevel) > 0;
        }
        return false;
    }

    public int getLiveStatus(){
        if(liveDetailData != null && liveDetailData.liveVideoDO != null){
            // Status is passed through unchanged; -1 below marks missing detail data.
            return liveDetailData.liveVideoDO.status;
        }
        return -1;
    }
}
