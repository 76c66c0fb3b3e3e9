/*
 * Gathers the remote API method names used by the live list, replay, detail, room switching and
 * short-video features as public static strings. It extends LiveRoomApiConst, so callers can read
 * the inherited room API names through this same class. Each value is passed as an identifier for
 * a remote gateway call and is not built or changed in this code.
 */
package com.alibaba.wireless.live.common;

import com.alibaba.wireless.livecore.common.LiveRoomApiConst;

/**
 * 请求相关api地址
 */
public class LiveApiConst extends LiveRoomApiConst {

    /**
     * The home tab feed is the only entry here without a comment; the other entries describe their
     * screens in their own comments.
     */
    public static String HOME_TAB2_INDUSTRY_FEED = "mtop.1688.industry.app.content.getFeeds";
    public static String LIVE_LIST = "mtop.1688.wbc.wirelessliveservice.querynativefeedlist";//首页直播列表
    public static String LIVE_LIST_TAB = "mtop.1688.wbc.wirelessliveservice.feedbannerlist";//首页标签列表
    public static String LIVE_LIST_FOLLOW = "mtop.1688.wbc.wirelesslivefeedsservice.queryreceivedfeedlist";//关注列表
    public static String LIVE_LIST_REPLAY = "mtop.1688.wbc.wirelessliveservice.replayfeedlist";//回放列表
    public static String LIVE_LIST_REPLAY_TAB = "mtop.1688.wbc.wirelessliveservice.replaytabconfig";//回放分类

    /**
     * This entry has no comment; it belongs to the same service as LIVE_LIST, judging by its
     * prefix.
     */
    public static String LIVE_LIST_PRE = "mtop.1688.wbc.wirelessliveservice.querynativeprelist";
    public static String LIVE_CLOSE = "mtop.alibaba.wireless.live.query.recommendMoreLive";//下播->查看更多
    public static String LIVE_ROOM_SINGLE_OFFER = "mtop.alibaba.wireless.live.offer.getSingleProductLiveRoom";//跳转直播间的offer
    public static String LIVE_DETAIL = "mtop.1688.wbc.wirelessliveservice.getlivefeed";//详情
    public static String LIVE_DETAIL_EXTRA = "mtop.1688.wbc.wirelessliveservice.getlivefeedother";//详情的额外信息

    public static String LIVE_HISTORY_HEAD = "mtop.1688.wbc.liveuserservice.querytvstaruserinfo";//直播包含历史信息(头部非历史)详情数据
    public static String LIVE_HISTORY = "mtop.1688.wbc.wirelessliveservice.queryhistoryfeedlist";//直播包含历史信息(历史直播)
    public static String LIVE_ROOM_UP_DOWN_SWITCH = "mtop.alibaba.wireless.interactivemarketing.getcomponentdata";//橱窗直播间上下切换接口
    public static String LIVE_ROOM_EXTRA_INFO = "mtop.alibaba.wireless.live.liveRoomExtraInfo";//直播间额外信息
    public static String LIVE_AUDIENCE_FEED_DETAIL = "mtop.alibaba.wireless.live.getAudienceFeedDetail";//金币版详情数据
    public static String LIVE_SEARCH = "mtop.alibaba.wireless.live.findLivingFeedByHouseNo";//搜索直播

    /**
     * This name is the only one under a different gateway prefix; its comment says it fetches the
     * header feed list.
     */
    public static String COMMON_FC_HEADER = "mtop.mbox.fc.common.gateway"; //请求头部feed列表

    /**
     * This entry and LIVE_ROOM_UP_DOWN_SWITCH both handle vertical room switching, one for
     * on-demand rooms and one for showcase rooms.
     */
    public static String LIVE_DEMAND_ROOM_UP_DOWN_SWITCH = "mtop.alibaba.wireless.feeds.updownrecommend.nextfeeds";//点播直播间上下切换接口
    public static String LIVE_SLICE = "mtop.alibaba.wireless.live.shortVideoPage";//商品切片信息流
    public static String LIVE_SHORT_VIDEO_PAGE = "mtop.alibaba.wireless.live.shortvideoplayer";//短视频播放页信息流
}
