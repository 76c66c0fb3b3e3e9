/*
 * Holds the payload of a live detail request and copies its top-level parts into the nested
 * liveVideoDO, so later code can read one merged object. init(String) pushes streamer data from
 * tvStarModel, feed data from feedModel and the four page settings into liveVideoDO, creating a
 * broadCaster and a FeedModel when they are missing. init(LiveDetailData) goes the other way: it
 * adopts an existing LiveDetailData and backfills feedModel and tvStarModel from it only where
 * they are null. Each init first asks the static $surgeonFlag hook whether it supports that
 * method's key; if so, the call goes to the hook and the body is skipped.
 */
package com.alibaba.wireless.livecore.mtop.detail;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveDetailData implements IMTOPDataObject {
    /**
     * Static, so one hook serves every instance; it is checked at the top of both init methods
     * with keys "1" and "2".
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Target of init(String), which does nothing at all when this is null.
     */
    public LiveDetailData liveVideoDO;
    public ResultModel resultModel;
    public LiveStarModel tvStarModel;

    public FeedModel feedModel;
    public String h5LivePageUrl;
    public boolean enableUpdonw;
    public String liveTopicType;
    public String interactionLayerLinkurl;

    /**
     * Extends VideoInfo, which supplies broadCaster and roomNum; most of the extra fields mirror
     * top-level fields of the outer class and are filled by init(String).
     */
    public static class LiveDetailData extends VideoInfo {
        public String channelId;
        public String offerId;
        public Integer offsetTime;
        public String playUrl;
        public String mainPic;
        public String inputStreamUrl;
        public String houseNo;
        /**
         * After init(String) runs on a non-null liveVideoDO, this is never null.
         */
        public FeedModel feedModel;
        public boolean hasShop;
        public String shopPath;
        public boolean showPV;
        public String loginId;
        public String type;
        public String h5LivePageUrl;
        public boolean enableUpdonw;
        public String liveTopicType;
        public String interactionLayerLinkurl;
        public String artpUrl;
        public String bfrtcUrl;
    }

    /**
     * Source for the streamer fields init(String) writes: houseId becomes roomNum, hasMellerel
     * becomes hasShop and mellerelUrl becomes shopPath.
     */
    public static class LiveStarModel implements IMTOPDataObject {
        public String houseNo;
        public String houseId;
        public String iconImage;
        public String companyName;
        public String firstName;
        public boolean hasMellerel;
        public boolean showPV;
        public String mellerelUrl;
        public boolean pm;
    }

    public static class FeedModel implements IMTOPDataObject {
        public String loginId;
        public String houseId;
        public String userId;
        public String memberId;
        public String bizCode;
        public String status;
        public String id;
        public String feedId;
        public String coverImg;
        public String gmtCreate;
        public String gmtModified;
        public String invalid;
        public String likeNum;
        public String maxOnlineNum;
        public String startTime;
        public String endTime;
        public String offerIds;
        public String onlineNum;
        public String preId;
        public String preType;
        public String sourceType;
        public String topic;
        public String totalNum;
        public String viewNum;
        public String title;
        public String feedAttribute;
        public String tags;
        public String location;
        public String replyUrl;
        public String liveUrl;
        public String rtcLiveUrl;
        public String bizType;
        public String reminded;
        public String liveUri;
        public String originalStatus;
        public String msgNum;
        public String visitNum;
    }

    public static class ResultModel implements IMTOPDataObject {
        public String errorCode;
        public String errorMsg;
        public boolean success;
    }

    /**
     * userId goes into broadCaster.accountId only when a new broadCaster is created here, but
     * always into the FeedModel, whichever branch supplies it.
     */
    public void init(String userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, userId});
            return;
        }
        if (liveVideoDO != null) {
            // An existing broadCaster keeps its accountId; creating one here also guarantees the
            // accountName and headImg writes below have an object to write to.
            if (liveVideoDO.broadCaster == null) {
                liveVideoDO.broadCaster = new AccountInfo();
                liveVideoDO.broadCaster.accountId = userId;
            }
            if (null != tvStarModel) {
                liveVideoDO.showPV = tvStarModel.showPV;
                liveVideoDO.roomNum = tvStarModel.houseId;
                liveVideoDO.houseNo = tvStarModel.houseNo;
                liveVideoDO.hasShop = tvStarModel.hasMellerel;
                liveVideoDO.shopPath = tvStarModel.mellerelUrl;

                // Name fallback: companyName, then firstName, then a fixed default;
                // TextUtils.isEmpty treats null and "" alike, so companyName "" with firstName
                // "Li" gives "Li".
                String accountNick = tvStarModel.companyName;
                if (TextUtils.isEmpty(accountNick)) {
                    accountNick = tvStarModel.firstName;
                    if (TextUtils.isEmpty(accountNick)) {
                        accountNick = "1688主播";
                    }
                }
                liveVideoDO.broadCaster.accountName = accountNick;
                liveVideoDO.broadCaster.headImg = tvStarModel.iconImage;
            }
            if (null != feedModel) {
                // This writes into the top-level feedModel itself, and the same instance is then
                // shared with liveVideoDO, so both references see the userId.
                feedModel.userId = userId;
                liveVideoDO.loginId = feedModel.loginId;
                liveVideoDO.type = feedModel.sourceType;
                liveVideoDO.feedModel = feedModel;
            } else {
                // Without a top-level feedModel, liveVideoDO still gets a non-null one carrying
                // only userId; loginId and type are left as they were.
                liveVideoDO.feedModel = new FeedModel();
                liveVideoDO.feedModel.userId = userId;
            }
            // These four are copied unconditionally, so a null top-level value overwrites whatever
            // liveVideoDO held.
            liveVideoDO.h5LivePageUrl = h5LivePageUrl;
            liveVideoDO.enableUpdonw = enableUpdonw;
            liveVideoDO.liveTopicType = liveTopicType;
            liveVideoDO.interactionLayerLinkurl = interactionLayerLinkurl;
        }
    }

    /**
     * A null argument changes nothing. A tvStarModel created here carries only houseNo, so a later
     * init(String) would set showPV and hasShop to false, roomNum, shopPath and headImg to null,
     * and the name to the fixed default.
     */
    public void init(LiveDetailData liveVideoDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, liveVideoDO});
            return;
        }
        if (null == liveVideoDO) return;
        this.liveVideoDO = liveVideoDO;
        // The top-level feedModel wins when present; the nested one is adopted only to fill a gap.
        if (null == feedModel && null != liveVideoDO.feedModel) {
            feedModel = liveVideoDO.feedModel;
        }
        if (null == tvStarModel) {
            tvStarModel = new LiveStarModel();
            tvStarModel.houseNo = liveVideoDO.houseNo;
        }
    }
}
