/*
 * Holds the fixed string keys and page addresses that the live-room code shares. The keys fall
 * into groups: chat message fields, room launch parameters and slice (replay clip) fields. The
 * addresses are web pages for the live home, the play views, replays, the anchor's page, the
 * history page and the follow page. Every member is a public static final String set from a
 * literal, so it is a compile-time constant that Java copies into each class that reads it.
 * Changing a value therefore takes effect only after those classes are rebuilt too.
 */
package com.alibaba.wireless.livecore.common;

public class Constants {

    public static final String MODULE_NAME = "taolive";
    public static final String CHAT_IDENTITY = "identity";
    public static final String CHAT_LEVEL = "level";
    public static final String CHAT_LEVEL_URL = "level_url";
    public static final String CHAT_BUYER_LEVEL = "buyerLevel";
    public static final String CHAT_BUYER_LEVEL_PIC = "buyerLevelPic";
    public static final String CHAT_BUYER_IS_SHOP_FAN = "isFans";
    public static final String CHAT_IP_LOCATION = "ipLocation";
    /**
     * PARAM_LIVE_ID and PARAM_LIVE_ID_2 are two separate key spellings, "liveId" and "feedId".
     * Nothing in this class ranks one above the other.
     */
    public static final String PARAM_LIVE_ID = "liveId";
    public static final String PARAM_LIVE_ID_2 = "feedId";
    /**
     * The constant names and the key text differ here: PARAM_USER_ID holds "hostId" and
     * PARAM_USER_ID_2 holds "userId". Lookups use the value, so match on the value and not the
     * name.
     */
    public static final String PARAM_USER_ID = "hostId";
    public static final String PARAM_USER_ID_2 = "userId";
    /**
     * The key text is "living", not the constant's name.
     */
    public static final String PARAM_LIVE_TYPE = "living";
    public static final String PARAM_SCREEN_ORIENTATION = "screenOrientation";
    public static final String PARAM_SCENE_NAME = "sceneName";

    /**
     * 切片业务Key
     */
    public static final String SLICE_PLAY_URL = "playUrl";
    /**
     * These slice keys follow SLICE_PLAY_URL. Each holds the exact field name as text.
     */
    public static final String SLICE_LOGIN_ID = "streamerLoginId";
    public static final String SLICE_VIDEO_ID = "shortVideoId";
    public static final String SLICE_OFFER_ID = "offerId";
    /**
     * This key sits among the slice keys, but its prefix groups it with the CHAT_ keys above.
     */
    public static final String CHAT_LEVEL_INFO = "levelInfo";
    /**
     * 直播间首页链接
     */
    public static final String LIVE_HOME = "https://view.market.example/cms/mobile/homelive.html";
    /**
     * 直播间直播页链接
     */
    public static final String LIVE_HOST = "https://live.m.market.example/page/playview.html";

    /**
     * H5直播链接
     */
    public static final String LIVE_HOST_H5 = "https://view.market.example/cms/mobile/live.html";

    /**
     * Asst直播链接
     */
    public static final String LIVE_ASST_HOST = "http://assistlive.m.market.example/page/playview.html";

    /**
     * 分片回看链接
     */
    public static final String LIVE_SLICE = "http://slice.m.market.example/slice.htm";
    /**
     * 主播首页链接
     */
    public static final String LIVE_ANCHOR_HOME_PAGE = "https://show.market.example/live/activity/sppfrg0x.html?__pageId__=226035&cms_id=226035&wh_pha=true&__weex__=false&__existtitle__=1";
    /**
     * 直播历史记录页面
     */
    public static final String LIVE_HISTORY = "https://cui.m.market.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true";

    /**
     * 关注主页
     */
    public static final String LIVE_FOLLOW = "https://air.market.example/apps/mobile-group/live-alipay/my-concern.html?wh_weex=true";
}
