// Stand-in for the class com.taobao.taolive.sdk.model.common.VideoInfo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.common;

public class VideoInfo {
    public com.taobao.taolive.sdk.model.common.VideoInfo.BroadCaster broadCaster;
    public com.taobao.tao.powermsg.common.IPowerMsgCallback channel;
    public java.lang.String coverImg;
    public java.lang.String coverImg169;
    public com.taobao.taolive.sdk.model.common.VideoInfo.CurItemList curItemList;
    public int curItemNum;
    public java.lang.String fetchCommentsUseMtop;
    public java.lang.Object joinCount;
    public boolean landScape;
    public java.lang.String liveId;
    public java.lang.String liveUrl;
    public com.taobao.taolive.sdk.model.common.VideoInfo.LiveUrlList liveUrlList;
    public java.lang.String location;
    public java.lang.Object millionBaby;
    public java.lang.Object newRoomType;
    public long praiseCount;
    public java.lang.Object pushFeature;
    public java.lang.String replayUrl;
    public int roomType;
    public int status;
    public com.taobao.taolive.sdk.model.common.VideoInfo.TbtvLiveDO tbtvLiveDO;
    public java.lang.CharSequence theme;
    public java.lang.CharSequence themeAction;
    public java.lang.CharSequence tidbitsUrl;
    public java.lang.Object title;
    public com.taobao.adapter.ITLogAdapter topic;
    public long totalJoinCount;
    public long viewCount;

    public VideoInfo() {
    }

    public static class BroadCaster {
        public java.lang.Object accountId;
        public java.lang.String accountName;
        public java.lang.Object headImg;

        public BroadCaster() {
        }
    }

    public static class CurItemList {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public CurItemList() {
        }

        public void add(com.taobao.taolive.sdk.model.common.LiveItem p0) {
        }
    }

    public static class LiveUrlList {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public java.lang.Object flvUrl;
        public java.lang.Object h265Url;
        public java.lang.Object hlsUrl;
        public java.lang.String name;

        public LiveUrlList() {
        }

        public void add(com.taobao.taolive.sdk.model.common.QualitySelectItem p0) {
        }

        public com.taobao.taolive.sdk.model.common.VideoInfo.LiveUrlList get(int p0) {
            return null;
        }

        public int size() {
            return 0;
        }

        public static class Name {

            public Name() {
            }
        }
    }

    public static class TbtvLiveDO {
        public java.lang.Object liveId;
        public java.lang.Object liveUrlList;
        public java.lang.Object millionBaby;

        public TbtvLiveDO() {
        }
    }
}
