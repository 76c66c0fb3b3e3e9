/*
 * Extra detail payload for a live room, holding share, offer, audience, announcement, follow and
 * activity data. Its query helpers turn nested models that may be null into plain values. A null
 * nested model reads as absent: false for flags, an empty string for notice text and null for the
 * latest offer.
 */
package com.alibaba.wireless.livecore.mtop.detail;

import android.text.TextUtils;

import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveDetailExtraData implements IMTOPDataObject {

    public List<StyleData> styleDatas;
    public MessageProviderExtend.LotteryInnerData processingLottery;
    public String shareTemplate;
    public String shareUrl;
    public boolean isCaiMelviTro;
    public List<MessageProviderExtend.OfferModel> sendOfferList;
    public String sendCouponToastText;
    public AudienceInfo audienceInfo;
    public ResultModel resultModel;
    public ActivityModel activityModel920;
    public LiveAnnouncementModel liveAnnouncementModel;

    public StarModel tvStarExtendModel;

    // 小程序二维码地址
    public String msQrcode;
    //小程序地址
    public String msRedirectUrl;

    public boolean hasCyb() {
        return isCaiMelviTro;
    }

    // 关注
    public boolean hasFollow() {
        // With no follow model present, the user counts as not following.
        if (tvStarExtendModel == null) {
            return false;
        }

        return tvStarExtendModel.hasFollow;
    }

    //公告
    public boolean hasNotice() {
        // All three conditions must hold: the model exists, its content is non-empty and it is not
        // deleted. A deleted announcement that still has text counts as no notice.
        return liveAnnouncementModel != null && !TextUtils.isEmpty(liveAnnouncementModel.content) && !liveAnnouncementModel.isDelete;
    }

    public String getNoticeContent() {
        // Returns the content even when the announcement is deleted or empty, so check hasNotice
        // before showing it.
        if (liveAnnouncementModel != null) {
            return liveAnnouncementModel.content;
        } else {
            return "";
        }
    }

    //是否参加了活动
    public boolean has820Activity(){
        return activityModel920 != null && activityModel920.isJoin920;
    }

    // GM类型直播间
    public boolean isGmRoom() {
        // Calling equals on the constant means a null liveRoomType gives false instead of
        // throwing.
        return activityModel920 != null && "LIVE_ROOM_OF_GM".equals(activityModel920.liveRoomType);
    }

    public MessageProviderExtend.OfferModel getLastestOffer() {
        // Index 0 is treated as the latest offer, and a null or empty list gives null.
        if (sendOfferList != null && !sendOfferList.isEmpty()) {
            return sendOfferList.get(0);
        }

        return null;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing AliLiveDetailExtraData
     * instance.
     */
    public class LiveAnnouncementModel {
        public String userId;
        public String liveId;
        public String content;
        public boolean isDelete;
        public String id;
    }

    public class StarModel {
        public boolean hasFollow;
    }

    public static class ResultModel implements IMTOPDataObject {
        public boolean success;
    }

    public static class LevelInfo {
        public String levelPic;
        public String levelText;

        /**
         * Null fields read as empty strings, so callers need no null check.
         */
        public String getLevelText() {
            return levelText == null ? "" : levelText;
        }

        public String getLevelPic() {
            return levelPic == null ? "" : levelPic;
        }
    }

    public static class AudienceInfo {
        public String identity;

        public LevelInfo levelInfo;//等级

        public String getIdentity() {
            return identity == null ? "" : identity;
        }
    }

    public class ActivityModel {
        public boolean isJoin920;
        public int rank;
        public String rankIcon;
        public String couponPopIcon; //红包icon
        public String activityPageIcon; //活动页面按钮icon
        public String mainActivityPageUrl;
        public String rankPageUrl;
        public String activityCouponUrl;
        public String audienceUserType;
        public String liveRoomType;
        public List<GmGuide> showList;
    }

    public static class GmGuide {
        public String itemName;
        public String time;
    }
}
