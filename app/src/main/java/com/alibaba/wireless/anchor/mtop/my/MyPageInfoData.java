/*
 * Profile-page payload for an anchor: counts of previews, replays, short videos and fans, shop
 * identity, and one page of CardInfoData feed cards plus a page-level short-video list. The static
 * constants name the codes that the cards' status and type fields hold. Both code sets start at 1
 * but differ at 3, which means replay as a status and short video as a type, so each field must be
 * compared only against its own constants.
 */
package com.alibaba.wireless.anchor.mtop.my;

import com.alibaba.wireless.anchor.my.MyVideoOfferPOJO;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyPageInfoData implements IMTOPDataObject {

    /**
     * Status codes: 1 preview and 3 replay; 2 is not named here.
     */
    public static final int PRE_STATUS = 1;//预告
    public static final int REPLAY_STATUS = 3;//回看

    /**
     * Type codes, read against CardInfoData.type: 1 video live, 2 replay, 3 short video.
     */
    public static final int PRE_TYPE = 1;//视频直播类型

    public static final int REPLAY_TYPE = 2; //回看直播类型
    public static final int SHORT_VIDEO_TYPE = 3; //短视频直播类型
    /**
     * Type 4 marks data cards, whose count field carries views from the last seven days.
     */
    public static final int SHORT_VIDEO_DATA_TYPE = 4;

    public String icon;
    public int grade;
    public String gradeName;
    public int preCount;
    public int replyCount;
    public int shortVideoCount;
    public int fansCount;
    public int streamerType;
    public String companyName;
    public String houseNo;
    public int openFeedCount;
    public int privateFeedCount;

    /**
     * Cards for the page given by curPage; null until assigned.
     */
    public List<CardInfoData> feedList;

    public int curPage;

    /**
     * Page-level short videos, kept apart from the shortVideoList inside each CardInfoData.
     */
    public List<MyVideoOfferPOJO> shortVideoList;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    /**
     * One feed card; type picks preview, replay, short video or data, and preType 1 further marks
     * a product replay.
     */
    public static class CardInfoData implements IMTOPDataObject {
        public String id;
        public String feedId;
        //--开播时间戳
        public long startTimeStamp;
        //--开始时间
        public String startTime;
        //--直播标题
        public String title;
        //--直播详情
        public String liveDesc;
        //--标签列表
        public String tags;
        /**
         * tags, liveTags and offerIds are each a single String, not a list.
         */
        public String liveTags;
        //--位置
        public String location;
        //--关联的offerIds
        public String offerIds;
        //--0-无效 1-有效
        public int status;
        //--店铺标识，会员名
        public String houseId;
        //--直播类型 类型：1-直播预告，2-直播回看，3-短视频直播 数据类型4数据
        //preType：1-商品直播回看
        public int type;
        /**
         * Read as its own int beside type; it stays 0 when unset.
         */
        public int preType;
        //--业务主类型，9-365新供给直播  10-新工厂直播
        public String bizType;
        //--业务子类型，9-直播预告 10-直播回顾 11-实时点评 12-看样
        public String bizCode;
        //--创建时间
        public String gmtCreate;
        //--更新时间
        public String gmtModified;
        //--直播广告url
        public String advertUrl;
        /**
         * liveUrl and liveUri are separate fields, so a reader needing one must not assume the
         * other is filled.
         */
        public String liveUrl;
        //--直播uri
        public String liveUri;
        //--用户id
        public String userId;
        //--成员id
        public String memberId;
        //--登录id
        public String loginId;
        /**
         * likeNum and visitNum default to 0 when unset, so 0 cannot be told apart from absent.
         */
        public int likeNum;
        public int visitNum;
        //--回看的浏览量
        public int viewNum;
        //--预告提醒状态
        public boolean reminded;
        //--视频的封面
        public String coverImg;
        //--短视频列表
        public List<MyVideoOfferPOJO> shortVideoList;
        public int count;//数据专用，近七天浏览数
        /**
         * Being an int it can never hold null; an absent value leaves the default 0.
         */
        public int feedAttribute;//feed属性：1或者null为普通feed 3为可见feed
        /**
         * 0 means sticker and 1 beauty cut-out, so an unset value reads the same as sticker.
         */
        public int sourceType;//视频纹理类型： 0贴纸 ，1美颜抠图
        /**
         * Defaults to false when unset.
         */
        public boolean haslotteryRecord;
        //--时间间隔
        public String timeInterval;
        //--跳转链接
        public String jumpUrl;

        static {
            // These two static calls run once, when this nested class is first initialized.
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }
}
