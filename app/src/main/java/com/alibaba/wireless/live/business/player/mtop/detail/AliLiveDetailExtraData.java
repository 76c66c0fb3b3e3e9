/*
 * Holds extra live-detail data from an MTOP response and turns its nullable parts into plain
 * answers: false, an empty string or null.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import android.text.TextUtils;

import com.alibaba.wireless.livecore.core.MessageProviderExtend;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveDetailExtraData implements IMTOPDataObject {
    public boolean isCaiMelviTro;
    public StarModel tvStarExtendModel;
    public LiveAnnouncementModel liveAnnouncementModel;
    public List<MessageProviderExtend.OfferModel> sendOfferList;

    public boolean hasCyb() {
        return isCaiMelviTro;
    }

    public boolean hasFollow() {
        // A missing star model counts as not followed.
        return tvStarExtendModel == null ? false : tvStarExtendModel.hasFollow;
    }

    public boolean hasNotice() {
        // A notice counts only when the model exists, its content is non-empty and it is not
        // marked deleted.
        return liveAnnouncementModel != null
                && !TextUtils.isEmpty(liveAnnouncementModel.content)
                && !liveAnnouncementModel.isDelete;
    }

    public String getNoticeContent() {
        // Unlike hasNotice, this ignores isDelete and returns the content as stored, which may be
        // null.
        return liveAnnouncementModel != null ? liveAnnouncementModel.content : "";
    }

    public MessageProviderExtend.OfferModel getLastestOffer() {
        // Returns the element at index 0, or null for a null or empty list.
        return sendOfferList != null && !sendOfferList.isEmpty() ? sendOfferList.get(0) : null;
    }

    public class LiveAnnouncementModel {
        public String content;     //公告内容
        public String id;          //公告id
        public boolean isDelete;      //是否已删除
        public String liveId;      //直播id
        public String userId;      //商家id
    }

    public class StarModel {
        public boolean hasFollow;     //是否关注
    }
}
