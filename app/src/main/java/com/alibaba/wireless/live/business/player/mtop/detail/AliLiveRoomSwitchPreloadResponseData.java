/*
 * Data model for the room-switch preload payload: a list of next live feeds, each a flat record of
 * strings, flags and nested beans for sharing, per-platform configuration and video. Every class
 * here implements the IMTOPDataObject marker and exposes public fields with no logic, so callers
 * read each feed's fields directly.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveRoomSwitchPreloadResponseData implements IMTOPDataObject {
    /**
     * Left null unless set; no default list is created here.
     */
    public List<NextLiveFeed> nextFeeds;

    public static class NextLiveFeed implements IMTOPDataObject {
        //タイトル
        public String  title;
        //ユーザID
        public String  userId;
        //フィードID
        public String feedId;
        //リンクURl
        public String linkUrl;

        public String liveUrl;

        public String topicId;

        public String sessionId;

        public String location;
        //カバーイメージ
        public String coverImg;

        public String replyUrl;
        //オファーIDS
        public String offerIds;

        public String tags;

        public String videoId;

        public String type;

        public String liveId;

        public String currentType;

        /**
         * A boxed Boolean, so it can be null as well as true or false, and unboxing a null throws.
         */
        public Boolean living;

        public ConfigInfoBean configInfo;

        public String videoUrl;

        public SharedInfoBean sharedInfo;

        /**
         * A primitive long, so it reads 0 when unset, unlike the String fields, which read null.
         */
        public long offerId;

        public AliLiveNewDetailData.TrackInfo trackInfo;

        /**
         * liveVideo and selection share the LiveDetailData type from the live core detail model.
         */
        public AliLiveDetailData.LiveDetailData liveVideo;

        public AliLiveDetailData.LiveDetailData selection;


        public String startTime;

        public String liveUri;

        public VideoModel videoModel;


        public static class SharedInfoBean implements IMTOPDataObject {
            public String streamerLoginId;

            public String streamerMemberId;

            public String streamerUserId;

            public String streamerCompanyName;
            
            public String topicType;

            /**
             * pmPlus and pm are primitives, so they read false when unset.
             */
            public boolean pmPlus;

            public boolean pm;

            public String feedId;

            public String feedTitle;

            public String liveId;

            public String offerIds;
        }

        public static class ConfigInfoBean implements IMTOPDataObject {

            public  String ios;

            public  String android;

            public String replayCyberUrl;

            public  String cyberUrl;

            public String resId;

            public String pageName;

            public String versionByClient;

            public String topicType;

            public boolean overrideWithPm;

            public  String weexUrl;
        }

        public static class VideoModel implements IMTOPDataObject {
            public String playUrl;
        }
    }

}
