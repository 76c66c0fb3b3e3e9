// Stand-in for the class com.taobao.taolive.sdk.model.common.VideoInfo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.common;

public class VideoInfo {
    public com.taobao.taolive.sdk.model.common.AccountInfo broadCaster;
    public java.lang.String channel;
    public java.lang.String coverImg;
    public java.lang.String coverImg169;
    public java.util.ArrayList<com.taobao.taolive.sdk.model.common.LiveItem> curItemList;
    public int curItemNum;
    public boolean fetchCommentsUseMtop;
    public long joinCount;
    public boolean landScape;
    public java.lang.String liveId;
    public java.lang.String liveUrl;
    public java.util.ArrayList<com.taobao.taolive.sdk.model.common.QualitySelectItem> liveUrlList;
    public java.lang.String liveUrlHls;
    public java.lang.String location;
    public java.lang.Object millionBaby;
    public java.lang.String newRoomType;
    public long praiseCount;
    public java.lang.String roomNum;
    public java.lang.String pushFeature;
    public java.lang.String replayUrl;
    public int roomType;
    public int status;
    public com.taobao.taolive.sdk.model.common.VideoInfo.TbtvLiveDO tbtvLiveDO;
    public java.util.HashMap theme;
    public java.lang.String themeAction;
    public java.lang.String tidbitsUrl;
    public java.lang.String title;
    public java.lang.String topic;
    public long startTime;
    public java.lang.String bizCode;
    public com.taobao.taolive.sdk.model.common.ShareDo shareUrlDO;
    public long totalJoinCount;
    public long viewCount;

    public VideoInfo() {
    }

    public static class TbtvLiveDO {
        public java.lang.String liveId;
        public java.util.ArrayList<com.taobao.taolive.sdk.model.common.QualitySelectItem> liveUrlList;
        public java.lang.Object millionBaby;

        public TbtvLiveDO() {
        }
    }
}
