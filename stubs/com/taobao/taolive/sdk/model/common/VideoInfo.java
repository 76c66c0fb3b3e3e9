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

        public BroadCaster() {
        }
    }

    public static class CurItemList {

        public CurItemList() {
        }
    }

    public static class LiveUrlList {

        public LiveUrlList() {
        }
    }

    public static class TbtvLiveDO {

        public TbtvLiveDO() {
        }
    }
}
