/*
 * Models the extra detail of a live room: viewer count, styles, follow state, sent offers, a
 * running lottery, an announcement, share settings and two activity blocks. The response keeps its
 * payload private and exchanges it only through setData and getData. AliLiveDetailExtraData adds
 * small derived readers, so callers can ask whether the viewer follows, whether a notice should
 * show, what its text is and which offer came first in the sent list without null checks of their
 * own. The other nested classes are plain field holders.
 */
package com.alibaba.wireless.anchor.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveDetailExtraResponse extends BaseOutDo {
    /**
     * Stays null until setData runs; getData does not create a default.
     */
    private AliLiveDetailExtraData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(AliLiveDetailExtraData data) {
        this.data = data;
    }


    public AliLiveDetailExtraData getData() {
        return data;
    }

    /**
     * Payload class whose derived readers return false, "" or null rather than throwing when the
     * objects they read are null.
     */
    public static class AliLiveDetailExtraData implements IMTOPDataObject {
        public int viewNum;//直播观看的人数
        public List<StyleData> styleDatas;

        public StarModel tvStarExtendModel;
        public List<MessageProviderExtend.OfferModel> sendOfferList;
        public MessageProviderExtend.LotteryInnerData processingLottery;
        public LiveAnnouncementModel liveAnnouncementModel;
        public String shareUrl;
        public String shareTemplate;
        public ActivityModel920 activityModel920;
        public String liveroomType;
        public ActivityModel820 activityModel820;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }

        /**
         * Reads isCaiMelviTro, which is declared further down. It answers false while the flag is
         * unset.
         */
        public boolean hasCyb() {
            return isCaiMelviTro;
        }

        //本期该商品是否分享自动发素材
        public String enableAutoDemand;
        //分享自动发素材id
        public String autoDemandPackageId;
        //分享自动发素材名称
        public String autoDemandPackageName;
        //分享自动发素材  直播间中标签的链接
        public String marketingUrl;
        //分享小程序配置
        public MiniAppConfig miniAppConfig;

        /**
         * Falls back to false when tvStarExtendModel is absent, so a missing star block reads as
         * not followed.
         */
        public boolean hasFollow() {
            if (tvStarExtendModel == null) {
                return false;
            }
            return tvStarExtendModel.hasFollow;
        }

        /**
         * All three conditions must hold: an announcement object exists, its content is neither
         * null nor empty, and isDelete is false. For example, content "hi" with isDelete true
         * gives false.
         */
        public boolean hasNotice() {
            if (liveAnnouncementModel != null &&
                    !TextUtils.isEmpty(liveAnnouncementModel.content) &&
                    !liveAnnouncementModel.isDelete) {
                return true;
            }
            return false;
        }

        public boolean isCaiMelviTro;

        /**
         * Unlike hasNotice, this ignores isDelete and emptiness and returns content as stored,
         * which may be null. It returns "" only when no announcement object exists.
         */
        public String getNoticeContent() {
            if (liveAnnouncementModel != null) {
                return liveAnnouncementModel.content;
            }
            return "";
        }

        /**
         * Treats the first element of sendOfferList as the latest, so the order of the list
         * decides the answer; a null or empty list gives null.
         */
        public MessageProviderExtend.OfferModel getLastestOffer() {
            if (sendOfferList != null && !sendOfferList.isEmpty()) {
                return sendOfferList.get(0);
            }
            return null;
        }

        public class StarModel {
            public boolean hasFollow;

            static {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            }
        }

        public class LiveAnnouncementModel {
            public String content;
            public boolean isDelete;
            public String id;
            public String userId;
            public String liveId;

            static {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            }
        }

    }

    /**
     * Every field here is a String, including the countdown times and the amount, so any numeric
     * use needs parsing by the caller.
     */
    public static class ProcessingLottery {
        public String id;
        public String countDownEndTime;
        public String countDownStartTime;
        public String countdown;
        public String status;
        public String prizeName;
        public String liveId;
        public String streamerUserId;
        public String keyWord;
        public String prizeAmount;
        public String lotteryViewerRangeType;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * isJoin920 reads false and showList reads null when the block arrives without them.
     */
    public static class ActivityModel920 {
        public boolean isJoin920;
        public String rankPageUrl;
        public String activityPageIcon;
        public String rankIcon;
        public String liveRoomType;
        public String mainActivityPageUrl;
        public String rank;
        public String activityCouponUrl;
        public String audienceUserType;
        public List<String> showList;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class ActivityModel820 {
        public boolean isJoin820;
        public String rankPageUrl;
        public String rank;
        public String liveRoomType;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class MiniAppConfig {
        public String miniappOriginalId;
        public String miniappPagePath;
        public String shareTemplateUrl;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }


}
