/*
 * Process-wide holder for the current anchor room's detail data and its extra data, reached
 * through a synchronized lazy singleton. setLiveData also pushes the video info into the video
 * engine's live data model, which is where TBLiveGlobals.getVideoInfo reads it. Most getters fall
 * back to "" or false when data is missing, and destroy clears both values.
 */
package com.alibaba.wireless.anchor.core;

import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class LiveDataManager {
    private AliLiveAnchorDetailData mData;
    private AliLiveDetailExtraResponse.AliLiveDetailExtraData extraData;

    private static LiveDataManager sLiveDataManager;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private LiveDataManager() {
    }

    public static synchronized LiveDataManager getInstance() {
        if (sLiveDataManager == null) {
            sLiveDataManager = new LiveDataManager();
        }
        return sLiveDataManager;
    }

    public AliLiveAnchorDetailData getLiveData() {
        return mData;
    }

    /**
     * Requires non-null data, which is initialized with the logged-in user id before being stored.
     * If the engine has no live data model yet, only this manager is updated.
     */
    public void setLiveData(AliLiveAnchorDetailData data) {
        data.init(LoginStorage.getInstance().getUserId());
        mData = data;
        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (tbLiveDataModel != null) {
            tbLiveDataModel.mVideoInfo = data.liveVideoDO;
        }

    }

    public void setExtraData(AliLiveDetailExtraResponse.AliLiveDetailExtraData extraData) {
        this.extraData = extraData;
    }

    public AliLiveDetailExtraResponse.AliLiveDetailExtraData getExtraData(){
        return extraData;
    }

    /**
     * Returns "" only when no extra data is set; if extra data exists, its field is returned as
     * is, even when that field is null.
     */
    public String getAutoDemandPackageName(){
        if (extraData != null) {
            return extraData.autoDemandPackageName;
        }
        return "";
    }

    public String getAutoDemandPackageId(){
        if (extraData != null) {
            return extraData.autoDemandPackageId;
        }
        return "";
    }

    /**
     * True only when all three hold: extra data exists, its enableAutoDemand string parses as
     * true, and the smart point switch is on. Parsing ignores case, so "TRUE" counts while "yes"
     * or null do not.
     */
    public boolean enableAutoDemand(){
        return extraData != null && Boolean.parseBoolean(extraData.enableAutoDemand)&& LiveUtil.isSmartPointEnable();
    }

    public String getLiveId() {
        if (mData != null && mData.liveVideoDO != null) {
            return mData.liveVideoDO.liveId;
        }
        return "";
    }

    public String getId() {
        if (mData != null && mData.feedModel != null) {
            return mData.feedModel.id;
        }
        return "";
    }

    public String getUserId() {
        if (mData != null && mData.feedModel != null) {
            return mData.feedModel.userId;
        }
        return "";
    }

    public String getMemberId() {
        if (mData != null && mData.feedModel != null) {
            return mData.feedModel.memberId;
        }
        return "";
    }

    public String getLoginId() {
        if (mData != null && mData.feedModel != null) {
            return mData.feedModel.loginId;
        }
        return "";
    }

    /**
     * Unlike the guarded getters, this one and getInputStreamUrl expect live data with liveVideoDO
     * already set.
     */
    public String getTopic() {
        return mData.liveVideoDO.topic;
    }

    public String getInputStreamUrl() {
        return mData.liveVideoDO.inputStreamUrl;
    }

    public void destroy() {
        mData = null;
        extraData = null;
    }

    /**
     * Reads through the singleton, which is this same instance; returns false when there is no
     * live data or no tvStarModel.
     */
    public boolean isPm() {
        AliLiveAnchorDetailData data = getInstance().getLiveData();
        if (data != null && data.tvStarModel != null) {
            return data.tvStarModel.pm;
        }
        return false;
    }

    /**
     * 直播间类型
     * */
    public String getLiveRoomType() {
        if (extraData != null) {
            return extraData.liveroomType;
        }
        return "";
    }


}
