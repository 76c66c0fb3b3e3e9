/*
 * Resolves a page code such as "mpm_chat_10001" to a parsed page layout: JSON that lists layers by
 * bizId, name and zIndex, with optional bizData, extensions and actions. A lookup first checks a
 * static cache. On a miss it asks the config center under "mpm_configcenter_switch", passing the
 * matching built-in string as the fallback, parses the result with fastjson and caches any
 * non-null result. The two-argument get adds a second attempt under a fallback code, chosen from
 * the bizType by its range and its hundreds digit. The static initialiser fills the defaults
 * table, then registers a change listener that re-parses every cached code when the pushed version
 * changes. getV2 and checkV2 read a second namespace that has no defaults and is never refreshed.
 */
package com.taobao.message.chat.page.chat;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Central lookup of page layout configs keyed by page code ("mpm_chat_<bizType>" or a named
 * official code). Built-in JSON defaults are used unless the config center supplies a value.
 * Parsed results are kept in static caches for the life of the process.
 */
public class PageConfigManager {
    /**
     * Each chat code is "mpm_chat_" followed by the decimal bizType. This code is the last
     * fallback of getChatDegradeConfigByBizType, returned for any bizType that none of its ranges
     * match, such as -5, 12500 or 30000. Its default comes from a string resource.
     */
    public static final String CODE_CHAT_COMMON = "mpm_chat_-1";
    /**
     * No method in this class chooses this code, so it is used only when a caller passes it to
     * get. Its default is the inline VALUE_CHAT_DEGRADE, which defines no navigation bar buttons.
     */
    public static final String CODE_CHAT_DEGRADE = "mpm_chat_-2";
    /**
     * Fallback code for group bizTypes 0 to 9999, and one of the codes warmed by preload. For
     * example, a group bizType of 5 with no entry of its own resolves here through get(code,
     * bizType).
     */
    public static final String CODE_CHAT_GROUP_COMMON = "mpm_chat_0";
    /**
     * Shop group layout. Its default is read from a string resource, and preload warms it.
     */
    public static final String CODE_CHAT_GROUP_SHOP = "mpm_chat_1";
    public static final String CODE_CHAT_GROUP_LBS = "mpm_chat_12";
    public static final String CODE_CHAT_GROUP_SAOHUO = "mpm_chat_14";
    public static final String CODE_CHAT_GROUP_CUN = "mpm_chat_17";
    public static final String CODE_CHAT_GROUP_DOUBLE11 = "mpm_chat_18";
    public static final String CODE_CHAT_GROUP_FAMILY = "mpm_chat_19";
    public static final String CODE_CHAT_GROUP_88VIP = "mpm_chat_23";//88VIP
    public static final String CODE_CHAT_GROUP_GAME = "mpm_chat_24";
    public static final String CODE_CHAT_GROUP_HOBBY = "mpm_chat_35";
    public static final String CODE_CHAT_GROUP_LIGHTTING = "mpm_chat_36";
    public static final String CODE_CHAT_GROUP_LIVE = "mpm_chat_51";
    public static final String CODE_CHAT_GROUP_MEMBER = "mpm_chat_101";//会员群
    /**
     * Fallback code for single-chat bizTypes 10000 to 10999. A single chat whose own code has no
     * usable config, such as 10050, therefore opens with this layout.
     */
    public static final String CODE_CHAT_SINGLE_COMMON = "mpm_chat_10001";
    public static final String CODE_CHAT_SINGLE_FAMILY = "mpm_chat_10002";
    /**
     * The stranger codes are separate map keys that point at one shared string. A configDefault
     * call on one of them changes that key alone, not its siblings.
     */
    public static final String CODE_CHAT_SINGLE_STRANGER_4 = "mpm_chat_10004";
    public static final String CODE_CHAT_SINGLE_STRANGER_8 = "mpm_chat_10008";
    public static final String CODE_CHAT_SINGLE_STRANGER_9 = "mpm_chat_10009";
    public static final String CODE_CHAT_SINGLE_STRANGER_10 = "mpm_chat_10010";
    public static final String CODE_CHAT_SINGLE_STRANGER_12 = "mpm_chat_10012";
    /**
     * 11001 lies inside the BC range 11000 to 11999, but the fallback for that range is
     * CODE_CHAT_BC_COMMON, not this code. A failed lookup for this code through get(code, 11001)
     * therefore ends with the BC layout.
     */
    public static final String CODE_CHAT_WX_COMMON = "mpm_chat_11001";
    /**
     * Fallback code for every bizType from 11000 to 11999.
     */
    public static final String CODE_CHAT_BC_COMMON = "mpm_chat_11000";

    //20421 交易消息 20422 通知消息 20423 互动消息 20424 权益消息 20427 我的游戏
    public static final String CODE_OFFICIAL_FEED_TRADE = "mpm_chat_20421";
    /**
     * Each feed code's bizType has hundreds digit 4, so isNoticeOfficial holds for it. For 20422:
     * (20422 - 22) / 100 = 204, and 204 % 10 = 4. The code's own default is tried first, and only
     * a failure falls back to the generic notice layout.
     */
    public static final String CODE_OFFICIAL_FEED_NOTICE = "mpm_chat_20422";
    public static final String CODE_OFFICIAL_FEED_INTERACT = "mpm_chat_20423";
    public static final String CODE_OFFICIAL_FEED_BENEFIT = "mpm_chat_20424";
    /**
     * 20425 is missing from the list above but follows the same rule: its hundreds digit is 4, so
     * it is a notice official.
     */
    public static final String CODE_OFFICIAL_FEED_TAOBAO = "mpm_chat_20425";
    /**
     * The default for 20427 adds a nested game banner header on top of the tabbed layer.
     */
    public static final String CODE_OFFICIAL_FEED_GAME = "mpm_chat_20427";

    /**
     * These named official codes do not follow the "mpm_chat_" pattern and serve only as keys into
     * the defaults and the config center. getChatDegradeConfigByBizType never returns either of
     * them, so a caller has to name them.
     */
    public static final String CODE_OFFICIAL_CONFIG_VALUE_CHAT = "mpm_official_chat";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_FEED = "mpm_official_feed";

    /**
     * Resource-backed defaults are read when the class loads, so Env.getApplication() must already
     * return the application before anything touches this class.
     */
    private static String VALUE_CHAT_COMMON = Env.getApplication().getResources().getString(R.string.chat_common_page_config);
    /**
     * The inline layouts share one shape: pageTag, pageVersion, userTrack with pageName and spm,
     * and layers ordered by zIndex. The ${...} tokens stay as literal text, because this class
     * does not fill them in. This degrade variant keeps the dark status bar, the head-click action
     * and the plugin layer, but has no navigation bar buttons and no biz weex layer.
     */
    private static String VALUE_CHAT_DEGRADE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557388.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";
    /**
     * Resource-backed like VALUE_CHAT_COMMON. The text is resolved against the application's
     * resource configuration once, at class load, so later configuration changes do not update it.
     */
    private static String VALUE_CHAT_GROUP = Env.getApplication().getResources().getString(R.string.chat_group_common_page_config);
    private static String VALUE_CHAT_GROUP_SHOP = Env.getApplication().getResources().getString(R.string.chat_group_shop_page_config);
    /**
     * The LBS group layout adds a right-hand icon button beside the more button. Like several
     * others, the string ends with a newline, which the JSON parser treats as whitespace.
     */
    private static String VALUE_CHAT_GROUP_LBS = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11420076.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"goods_favor_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://tb.cn/n/im/chatitem.html?targetId=${targetId}\"},\"style\":{\"fontSize\":48}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-lbs/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * Differs from VALUE_CHAT_GROUP_SAOHUO only in spm and ext.group.typeDesc. Both carry the same
     * extensions, the same expression download block and the same weex page, and an edit to one
     * does not reach the other.
     */
    private static String VALUE_CHAT_GROUP_HOBBY = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557395.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"兴趣群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.expression.download\",\"extension.message.chat.saohuoGoodsNav\",\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}],\"bizData\":{\"downloadExpression\":{\"selected_group_id\":\"157\",\"group_list\":[{\"id\":\"171\",\"name\":\"小黑群\",\"url\":\"https://qianniu.alicdn.com/emoticon/1545983042215/final.zip\",\"icon\":\"https://qianniu.alicdn.com/emoticon/1545983042215/iconshop_icon.png?type=1&suffix=png&width=180&height=180&fileId=ec4d45e009fe3b8e36fb95a171159b61.png&packid=171\"}]}}},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/saohuo-chatting/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * The bizData.downloadExpression block is passed through as part of the parsed layout; this
     * class does not read selected_group_id or group_list itself.
     */
    private static String VALUE_CHAT_GROUP_SAOHUO = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557386.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"小黑群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.expression.download\",\"extension.message.chat.saohuoGoodsNav\",\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}],\"bizData\":{\"downloadExpression\":{\"selected_group_id\":\"157\",\"group_list\":[{\"id\":\"171\",\"name\":\"小黑群\",\"url\":\"https://qianniu.alicdn.com/emoticon/1545983042215/final.zip\",\"icon\":\"https://qianniu.alicdn.com/emoticon/1545983042215/iconshop_icon.png?type=1&suffix=png&width=180&height=180&fileId=ec4d45e009fe3b8e36fb95a171159b61.png&packid=171\"}]}}},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/saohuo-chatting/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * The village and Double 11 group layouts are identical apart from their spm and the weexUrl
     * of the biz layer.
     */
    private static String VALUE_CHAT_GROUP_CUN = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12038661.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/ctm/fixedCard/pages/index?wh_ttid=native\"}}]}\n";
    private static String VALUE_CHAT_GROUP_DOUBLE11 = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12038671.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tmall-wireless/double11-team-card-umx/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * The family group layout matches the village layout apart from spm and weexUrl, plus an
     * ext.group.typeDesc entry.
     */
    private static String VALUE_CHAT_GROUP_FAMILY = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.12102685.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"亲情家庭群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tmall-wireless/family-group/pages/index?wh_ttid=native\"}}]}\n";
    /**
     * The 88VIP and game layouts use a text "right" button with explicit width, height, corner
     * radius and stroke. Their settings and profile links carry data_prefetch and senderId in
     * place of wx_navbar_hidden, and the settings link has no layerType. Both also add the plugin
     * layer at zIndex 10.
     */
    private static String VALUE_CHAT_GROUP_88VIP = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.88VIPguanfangqun.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"我的\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/apps/market/m-vip/my-black-card.html?wh_weex=true&wx_navbar_transparent=true\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#878787\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-88vip/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";
    private static String VALUE_CHAT_GROUP_GAME = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.interactive_groupchat.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"换装\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/wireless-platform/c6_seclife/index.html?disableNav=YES&from=hz\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#878787\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-life-game/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";
    /**
     * The live group uses the same link style as 88VIP but has no right button. It adds typeDesc
     * and the plugin layer.
     */
    private static String VALUE_CHAT_GROUP_LIVE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.88888888.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"直播粉丝群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&senderId=${senderId}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&data_prefetch=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-live/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";
    /**
     * The lightning layout is the only one with exclusiveExtensions. Its shop button action uses a
     * ${ccode} token, which it shares with VALUE_CHAT_GROUP_MEMBER.
     */
    private static String VALUE_CHAT_GROUP_LIGHTTING = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.11557394.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"快闪群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"店铺\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/route?msgRouteKey=shop&msgRouteData=${ccode}\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#CCCCCC\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.inputmenu\",\"extension.message.chat.enterShopTitle\",\"extension.message.chat.CCGroupSet\"],\"exclusiveExtensions\":[\"extension.message.category.goodsExposeIndividuration\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-base/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";
    /**
     * The member layout matches the lightning one except for spm, typeDesc and the stroke colour,
     * and it has no exclusiveExtensions.
     */
    private static String VALUE_CHAT_GROUP_MEMBER = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_SubGroupchatDialog\",\"spm\":\"a2141.19478539.0.0\"},\"ext\":{\"group\":{\"typeDesc\":\"会员群\"}},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"right\":{\"attr\":{\"viewType\":\"text\",\"viewValue\":\"店铺\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"http://tb.cn/n/im/route?msgRouteKey=shop&msgRouteData=${ccode}\"},\"style\":{\"width\":82,\"height\":50,\"fontSize\":24,\"fontColor\":\"#111111\",\"bgCornerRadius\":180,\"stroke\":{\"width\":1,\"color\":\"#878787\"}}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Group&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.inputmenu\",\"extension.message.chat.enterShopTitle\",\"extension.message.chat.CCGroupSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-base/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";
    /**
     * Single-chat layouts pass layerType=Private to the settings page, use CCSet instead of
     * CCGroupSet and have no biz weex layer. This common one adds only an input sticker.
     */
    private static String VALUE_CHAT_SINGLE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Private&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}],\"bizData\":{\"input\":{\"weexSticker\":\"https://market.m.taobao.com/apps/market/msgrax/tipsbar_reply.html?spm=a2116h.app.0.0.2636f366W9mLhX&wh_ttid=native\"}}}]}\n";
    /**
     * The family single chat adds flow background and foreground image URLs to the common single
     * layout, and its sticker URL also carries wh_weex=true.
     */
    private static String VALUE_CHAT_SINGLE_FAMILY = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_QinqingChat\",\"spm\":\"a2141.12101087.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&layerType=Private&targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}],\"bizData\":{\"flow\":{\"backImageUrl\":\"https://img.alicdn.com/tfs/TB1cwn6mcLJ8KJjy0FnXXcFDpXa-750-1106.png\",\"foreImageUrl\":\"https://img.alicdn.com/tfs/TB1Rgj6mcLJ8KJjy0FnXXcFDpXa-750-468.png\"},\"input\":{\"weexSticker\":\"https://market.m.taobao.com/apps/market/msgrax/tipsbar_reply.html?spm=a2116h.app.0.0.2636f366W9mLhX&wh_weex=true&wh_ttid=native\"}}}]}\n";
    /**
     * The stranger layout's settings link has no layerType. It adds top (ext) and bottom (input)
     * stickers, plus the plugin layer at zIndex 10.
     */
    private static String VALUE_CHAT_SINGLE_STRANGER = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_StrangerChat\",\"spm\":\"a2141.12007106.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.CCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}],\"bizData\":{\"ext\":{\"weexSticker\":\"https://market.m.taobao.com/app/tmall-wireless/tb-temp-chat/pages/top-bar?wh_ttid=native\"},\"input\":{\"weexSticker\":\"https://market.m.taobao.com/app/tmall-wireless/tb-temp-chat/pages/bottom-bar?wh_ttid=native\"}}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}\n";
    /**
     * The BC layout adds targetNick and goalTargetNick tokens to both links, uses showGoodsMsg and
     * BCSet instead of CCSet, and has both a biz weex layer and the plugin layer.
     */
    private static String VALUE_CHAT_BC = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7631765.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"more_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&targetNick=${targetNick}&goalTargetNick=${goalTargetNick}&bizType=${bizType}&identifier=${identifier}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.showGoodsMsg\",\"extension.message.chat.BCSet\"],\"actions\":[{\"consume\":true,\"action\":\"mdc://mpm_chat_page_chat/nav?url=https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&targetType=${targetType}&targetId=${targetId}&targetNick=${targetNick}&goalTargetNick=${goalTargetNick}&bizType=${bizType}&identifier=${identifier}&goalTargetId=${goalTargetId}&goalTargetType=${goalTargetType}&senderId=${senderId}\",\"when\":\"event.message.msgflow.headClick\"}]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-bcsingle/pages/index?wh_ttid=native\"}},{\"bizId\":\"mpm_chat_page_biz_plugin\",\"name\":\"layer.key.base.weex\",\"zIndex\":\"10\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mpds/Container/pages/msg_im_base_chat?wh_ttid=native\"}}]}";
    /**
     * Context.getString reads the same resources as getResources().getString, so this has the same
     * class-load requirement as the other resource-backed defaults.
     */
    private static String VALUE_CHAT_WX = Env.getApplication().getString(R.string.chat_wx_page_config);

    /**
     * The named official presets are pretty-printed with literal newlines, and whitespace does not
     * change the parsed result. This feed preset has one official layer and no common layer, so it
     * sets no status bar style.
     */
    private static String OFFICIAL_CONFIG_VALUE_FEED = "{\n" +
        "    \"pageTag\": \"mpm_chat_page\",\n" +
        "    \"pageVersion\": 100,\n" +
        "    \"userTrack\": {\n" +
        "        \"pageName\": \"Page_Msg\",\n" +
        "        \"spm\": \"30.30.0.0\"\n" +
        "    },\n" +
        "    \"layers\": [\n" +
        "        {\n" +
        "            \"bizId\": \"mpm_chat_page_official\",\n" +
        "            \"name\": \"layer.message.official.feed\",\n" +
        "            \"zIndex\": \"1\"\n" +
        "        }\n" +
        "    ]\n" +
        "}\n";
    /**
     * Identical to OFFICIAL_CONFIG_VALUE_FEED except that the layer name selects the official chat
     * layer.
     */
    private static String OFFICIAL_CONFIG_VALUE_CHAT = "{\n" +
        "    \"pageTag\": \"mpm_chat_page\",\n" +
        "    \"pageVersion\": 100,\n" +
        "    \"userTrack\": {\n" +
        "        \"pageName\": \"Page_Msg\",\n" +
        "        \"spm\": \"30.30.0.0\"\n" +
        "    },\n" +
        "    \"layers\": [\n" +
        "        {\n" +
        "            \"bizId\": \"mpm_chat_page_official\",\n" +
        "            \"name\": \"layer.message.official.chat\",\n" +
        "            \"zIndex\": \"1\"\n" +
        "        }\n" +
        "    ]\n" +
        "}\n";
    /**
     * Declared in the middle of the fields, but as a compile-time constant it is inlined. Its use
     * in the static block therefore does not depend on where it sits.
     */
    public static final String CODE_OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT = "mpm_official_subscribe_chat";

    /**
     * Adds a biz weex layer at zIndex 2 over the official chat layer. It points at the same weex
     * page as VALUE_OFFICIAL_CHAT, but has no common layer and no ContentSet extension.
     */
    private static String OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT = "{\n" +
        "    \"pageTag\": \"mpm_chat_page\",\n" +
        "    \"pageVersion\": 100,\n" +
        "    \"userTrack\": {\n" +
        "        \"pageName\": \"Page_Msg\",\n" +
        "        \"spm\": \"30.30.0.0\"\n" +
        "    },\n" +
        "    \"layers\": [\n" +
        "        {\n" +
        "            \"bizId\": \"mpm_chat_page_official\",\n" +
        "            \"name\": \"layer.message.official.chat\",\n" +
        "            \"zIndex\": \"1\"\n" +
        "        },\n" +
        "        {\n" +
        "            \"bizId\": \"mpm_chat_page_biz\",\n" +
        "            \"name\": \"layer.key.chat.weex\",\n" +
        "            \"zIndex\": \"2\",\n" +
        "            \"bizData\": {\n" +
        "                \"weexUrl\": \"https://market.m.taobao.com/app/mtb/darenTipComponent/pages/index?wh_ttid=native\"\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}\n";

    /**
     * The trade, notice, benefit and general feed defaults share one shape and differ in pageName,
     * spm and, for benefit, one extra extension. The navigation bar flags titleNeedCenter and
     * useDivideLine are the strings "1" and "0", not booleans.
     */
    private static String VALUE_OFFICIAL_FEED_TRADE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_TradeMessage\",\"spm\":\"a2141.8888005.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";
    private static String VALUE_OFFICIAL_FEED_NOTICE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_NoticeMessage\",\"spm\":\"a2141.8888024.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";
    /**
     * The interact layout replaces the feed layer with a tabbed layer at zIndex 2. Its tabHeader
     * pairs a display name with a tag; the first tab's tag is empty and the others share one
     * prefix before '#'.
     */
    private static String VALUE_OFFICIAL_FEED_INTERACT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_InteractMessage\",\"spm\":\"a2141.8888039.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.key.mpm.muti.chat\",\"zIndex\":\"2\",\"bizData\":{\"tabHeader\":[{\"showName\":\"全部\",\"tag\":\"\"},{\"showName\":\"评论\",\"tag\":\"20141013170024#comment\"},{\"showName\":\"点赞\",\"tag\":\"20141013170024#like\"},{\"showName\":\"通知\",\"tag\":\"20141013170024#notice\"},{\"showName\":\"粉丝\",\"tag\":\"20141013170024#fans\"}]},\"extensions\":[\"extension.message.official.profileTitle\",\"extension.message.official.ImbaSet\",\"extension.message.official.NoticeExtraSet\",\"extension.message.official.interactTitle\",\"extension.message.chat.discountSubscribe\"]}]}";
    private static String VALUE_OFFICIAL_FEED_BENEFIT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_BenefitMessage\",\"spm\":\"a2141.12850950.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\",\"extension.message.chat.discountSubscribe\"]}]}";
    private static String VALUE_OFFICIAL_FEED_TAOBAO = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_TaobaoMessage\",\"spm\":\"a2141.12850953.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";
    private static String VALUE_OFFICIAL_FEED_GAME = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_GameMessage\",\"spm\":\"a2141.b42520686.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.key.mpm.muti.chat\",\"zIndex\":\"2\",\"bizData\":{\"nestedHeader\":{\"componentName\":\"component.official.game.banner\"},\"tabHeader\":[{\"showName\":\"全部\",\"tag\":\"\"},{\"showName\":\"提醒\",\"tag\":\"1623064098839#notice\"},{\"showName\":\"公告\",\"tag\":\"1623064098839#announce\"}]},\"extensions\":[\"extension.message.official.profileTitle\",\"extension.message.official.ImbaSet\",\"extension.message.official.lastViewTip\",\"extension.message.official.NoticeExtraSet\",\"extension.message.official.imbagameTitle\",\"extension.message.chat.discountSubscribe\"]}]}";

    /**
     * The generic notice layout is the default for 20007 and for
     * CODE_OFFICIAL_CONFIG_VALUE_NOTICE, so every notice-family or leftover official bizType whose
     * own code fails ends up here.
     */
    private static String VALUE_OFFICIAL_FEED = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_PromoteMessage\",\"spm\":\"30.30.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":\"1\",\"useDivideLine\":\"0\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.feed\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.NoticeSet\"]}]}";
    /**
     * The content layout is a common layer, the official chat layer with ContentSet, and a biz
     * weex layer. It is the default for 20003 and for the content alias, which covers hundreds
     * digits 2 and 5 to 9.
     */
    private static String VALUE_OFFICIAL_CHAT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Msg_Subscription_Detail\",\"spm\":\"a2141.8888172.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"}}},{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.ContentSet\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/mtb/darenTipComponent/pages/index?wh_ttid=native\"}}]}";
    /**
     * The compose layout has no common layer, and its spm keeps a ${bizType} token. One default
     * therefore serves 20001, 20004, 20008 and the service alias.
     */
    private static String VALUE_OFFICIAL_COMPOSE = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Msg_Service_Detail\",\"spm\":\"a2141.8888185_${bizType}.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_official\",\"name\":\"layer.message.official.compose\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.official.ServiceSet\"]}]}";

    /**
     * The service, notice and content aliases are what getChatDegradeConfigByBizType returns for
     * official bizTypes, so a config center value under one of these keys overrides the fallback
     * for a whole family.
     */
    public static final String CODE_OFFICIAL_CONFIG_VALUE_SERVICE = "mpm_official_service";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_NOTICE = "mpm_official_notice";
    public static final String CODE_OFFICIAL_CONFIG_VALUE_CONTENT = "mpm_official_content";
    /**
     * No bizType maps to this code, so callers must request it by name. Through get(code, bizType)
     * its fallback depends on whatever bizType they pass.
     */
    public static final String CODE_MERGE_FORWARD_MSG_LIST = "mpm_merge_forward_msg_list";

    /**
     * This field is final, unlike the other defaults, but configDefault can still replace its map
     * entry. Lookups read the map, not this field.
     */
    private static final String VALUE_MERGE_FORWARD_LIST = Env.getApplication().getResources().getString(R.string.mp_merge_forward_list_page_config);

    /**
     * Code to built-in JSON. Several codes share one string (the stranger codes, the official
     * aliases), so editing one value changes every code that maps to it.
     */
    private static HashMap<String,String> mDefaultConfigs = new HashMap<>();
    /**
     * Parsed configs for the first config namespace, filled lazily by get(). Only keys present
     * here are refreshed when the remote config changes.
     */
    private static Map<String, PageConfigInfo> mCache;
    /**
     * Parsed configs for the second namespace. Entries are never refreshed or evicted once stored.
     */
    private static Map<String, PageConfigProtocol> mCacheV2;
    /**
     * Version last applied by the change listener. It starts at "0", so the first non-cached push
     * with any other version triggers a refresh.
     */
    private static String sLastVersion = "0";

    static {
        // Each single get or put is synchronized. The miss path in get reads and puts in two
        // steps, though, so two threads missing the same code may both parse it, and the later put
        // replaces the earlier one.
        mCache = Collections.synchronizedMap(new HashMap<>());
        // Only getV2 reads or writes this map, and the change listener never touches it.
        mCacheV2 = new HashMap<>();
        // These puts must run after the VALUE_* fields above are initialised. Static initialisers
        // run in text order, so moving this block above them would store nulls.
        mDefaultConfigs.put(CODE_CHAT_WX_COMMON, VALUE_CHAT_WX);
        // Keys are matched exactly, and each value is raw JSON that is parsed only when a lookup
        // misses the cache.
        mDefaultConfigs.put(CODE_CHAT_BC_COMMON, VALUE_CHAT_BC);
        // This default is the one every unmatched bizType reaches through
        // getChatDegradeConfigByBizType, so if it failed to parse, get(code, bizType) would return
        // null for those.
        mDefaultConfigs.put(CODE_CHAT_COMMON, VALUE_CHAT_COMMON);
        mDefaultConfigs.put(CODE_CHAT_DEGRADE, VALUE_CHAT_DEGRADE);
        mDefaultConfigs.put(CODE_CHAT_GROUP_COMMON, VALUE_CHAT_GROUP);
        mDefaultConfigs.put(CODE_CHAT_GROUP_SHOP, VALUE_CHAT_GROUP_SHOP);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_COMMON, VALUE_CHAT_SINGLE);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_FAMILY, VALUE_CHAT_SINGLE_FAMILY);
        // Stranger chats 10004, 10008, 10009, 10010 and 10012 all share one layout. A stranger
        // bizType not listed here has no default and falls to the degrade path in get(code,
        // bizType).
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_4, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_8, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_9, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_10, VALUE_CHAT_SINGLE_STRANGER);
        mDefaultConfigs.put(CODE_CHAT_SINGLE_STRANGER_12, VALUE_CHAT_SINGLE_STRANGER);
        // Each remaining group layout is an inline string under its own code. A group bizType
        // without an entry here falls back to CODE_CHAT_GROUP_COMMON in get(code, bizType).
        mDefaultConfigs.put(CODE_CHAT_GROUP_LBS, VALUE_CHAT_GROUP_LBS);
        mDefaultConfigs.put(CODE_CHAT_GROUP_SAOHUO, VALUE_CHAT_GROUP_SAOHUO);//小黑群
        mDefaultConfigs.put(CODE_CHAT_GROUP_HOBBY, VALUE_CHAT_GROUP_HOBBY);//兴趣群
        mDefaultConfigs.put(CODE_CHAT_GROUP_CUN, VALUE_CHAT_GROUP_CUN);//村群
        mDefaultConfigs.put(CODE_CHAT_GROUP_DOUBLE11, VALUE_CHAT_GROUP_DOUBLE11);//双11群
        mDefaultConfigs.put(CODE_CHAT_GROUP_FAMILY, VALUE_CHAT_GROUP_FAMILY);//亲情家庭群
        mDefaultConfigs.put(CODE_CHAT_GROUP_88VIP, VALUE_CHAT_GROUP_88VIP);//88VIP
        mDefaultConfigs.put(CODE_CHAT_GROUP_GAME, VALUE_CHAT_GROUP_GAME);//趣味游戏群
        mDefaultConfigs.put(CODE_CHAT_GROUP_LIVE, VALUE_CHAT_GROUP_LIVE);//直播粉丝群
        mDefaultConfigs.put(CODE_CHAT_GROUP_LIGHTTING, VALUE_CHAT_GROUP_LIGHTTING);//快闪群
        mDefaultConfigs.put(CODE_CHAT_GROUP_MEMBER, VALUE_CHAT_GROUP_MEMBER);//会员群

        // The feed codes are registered before the aliases, but insertion order plays no role
        // because lookups are by exact key.
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_TRADE, VALUE_OFFICIAL_FEED_TRADE);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_NOTICE, VALUE_OFFICIAL_FEED_NOTICE);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_INTERACT, VALUE_OFFICIAL_FEED_INTERACT);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_BENEFIT, VALUE_OFFICIAL_FEED_BENEFIT);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_TAOBAO, VALUE_OFFICIAL_FEED_TAOBAO);
        mDefaultConfigs.put(CODE_OFFICIAL_FEED_GAME, VALUE_OFFICIAL_FEED_GAME);

        // Nothing in getChatDegradeConfigByBizType resolves to these three named presets, so their
        // defaults apply only when a caller requests them by code.
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT, OFFICIAL_CONFIG_VALUE_SUBSCRIBE_CHAT);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_CHAT, OFFICIAL_CONFIG_VALUE_CHAT);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_FEED, OFFICIAL_CONFIG_VALUE_FEED);
        //20003 内容类official
        mDefaultConfigs.put("mpm_chat_20003", VALUE_OFFICIAL_CHAT);
        // The content alias shares VALUE_OFFICIAL_CHAT with 20003. Both get the same default
        // unless the config center gives one of them its own value.
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_CONTENT, VALUE_OFFICIAL_CHAT);
        //20007 通知类official
        mDefaultConfigs.put("mpm_chat_20007", VALUE_OFFICIAL_FEED);
        // The notice alias and 20007 share VALUE_OFFICIAL_FEED. Because the alias is the fallback
        // for notice and leftover officials, a remote value under it changes all of those at once.
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_NOTICE, VALUE_OFFICIAL_FEED);
        //20001, 20004, 20008 服务类official
        mDefaultConfigs.put("mpm_chat_20001", VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put("mpm_chat_20004", VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put("mpm_chat_20008", VALUE_OFFICIAL_COMPOSE);
        mDefaultConfigs.put(CODE_OFFICIAL_CONFIG_VALUE_SERVICE, VALUE_OFFICIAL_COMPOSE);

        // The merge-forward default is resource-backed. It is parsed into the same PageConfigInfo
        // type as the chat layouts.
        mDefaultConfigs.put(CODE_MERGE_FORWARD_MSG_LIST, VALUE_MERGE_FORWARD_LIST);

        // On a remote change, every already-cached code is re-read and re-parsed in place. Codes
        // never requested stay absent and are loaded on first use instead.
        OrangeConfig.getInstance().registerListener(new String[]{"mpm_configcenter_switch"}, (namespace, configs) -> {
            // The configs map carries the pushed metadata. configVersion is compared as a string,
            // so "2" and "02" count as different versions.
            String version = configs.get("configVersion");
            // The refresh is skipped when the version is unchanged, or when the notification comes
            // from the local cache ("fromCache" present and not "false"). This avoids reparsing
            // identical data at startup.
            if(!version.equals(sLastVersion) && (configs.get("fromCache") == null || "false".equals(configs.get("fromCache")))){
                // The version is stored before the keys are re-read, so a later push carrying this
                // same version is skipped.
                sLastVersion = version;
                // Only the cache is iterated here. The remote value is read per key, with the
                // built-in default as the fallback when the key is absent remotely.
                Set<String> keys;
                // Iterating a synchronized map's key set requires holding the map's own lock.
                // Copying the keys inside the lock lets the loop below put into mCache, and lets
                // other threads add keys, without disturbing the iteration.
                synchronized (mCache) {
                    keys = new HashSet<>(mCache.keySet());
                }
                // Each key costs one config read and one parse, so the refresh grows with the
                // number of distinct codes opened since the process started.
                for(String key : keys){
                    // The listener reads through OrangeConfig directly, while get uses
                    // ConfigCenterManager; both use the same namespace name. A code cached earlier
                    // through the degrade path is re-read under its own name only, and its
                    // fallback code is not consulted here.
                    String config = OrangeConfig.getInstance().getConfig(namespace, key, mDefaultConfigs.get(key));
                    // An empty result leaves the previous parsed entry in place rather than
                    // clearing it.
                    if (!TextUtils.isEmpty(config)) {
                        // A new object replaces the entry. PageConfigInfo instances already handed
                        // to callers are not changed.
                        mCache.put(key, JSON.parseObject(config, PageConfigInfo.class));
                    }
                }
            }
        } ,false);
    }

    /**
     * Holder idiom: the instance is created only when getInstance() first runs. All lookups,
     * however, are static and do not need it.
     */
    public static class SingletonHolder{
        /**
         * PageConfigManager declares no constructor, so it keeps the implicit public one, and
         * other instances can still be created outside this holder.
         */
        private static PageConfigManager instance = new PageConfigManager();

        private SingletonHolder() {}
    }

    public static PageConfigManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Cache-first lookup with no degrade fallback. If both the remote value and the default are
     * missing or unparsable, this returns null. Nothing is cached in that case, so the next call
     * tries again.
     */
    public static PageConfigInfo get(String code) {
        // The cache key is the code string exactly as given, so "mpm_chat_1" and "mpm_chat_01" are
        // separate entries.
        PageConfigInfo ts = mCache.get(code);
        if (ts == null) {
            // The built-in default for the code is passed as the fallback. An unknown code with no
            // remote value therefore has a null default.
            String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", code, mDefaultConfigs.get(code));
            ts = JSON.parseObject(config, PageConfigInfo.class);
            if (ts != null) {
                mCache.put(code, ts);
            }
        }
        // On a hit, every caller receives the same cached instance, so a caller that mutates it
        // changes what later callers see.
        return ts;
    }

    /**
     * True only when the second namespace has a non-empty value for the code. Its result decides
     * nothing here; callers choose between getV2 and get.
     */
    public static boolean checkV2(String code){
        // The empty-string fallback makes an absent key and an empty value look the same.
        String v2Config = ConfigCenterManager.getConfig("mpm_configcenter_switch2", code, "");
        return !TextUtils.isEmpty(v2Config);
    }

    /**
     * Returns null when the second namespace has nothing for the code or the value does not parse.
     * There is no built-in default for this path, and misses are not cached, so each miss re-reads
     * the config.
     */
    @Nullable
    public static PageConfigProtocol getV2(String code) {
        // Hits are served before any config read. Once a code is cached, a changed value in the
        // second namespace is not seen until the process restarts.
        PageConfigProtocol ts = mCacheV2.get(code);
        if (ts != null) {
            return ts;
        }
        String config = ConfigCenterManager.getConfig("mpm_configcenter_switch2", code, "");
        if(!TextUtils.isEmpty(config)){
            // Unlike get, the parse here runs only on non-empty text.
            ts = JSON.parseObject(config, PageConfigProtocol.class);
            if (ts != null) {
                mCacheV2.put(code, ts);
                return ts;
            }
        }
        return null;
    }

    /**
     * Official accounts occupy bizType 20000 to 29999 inclusive.
     */
    private static boolean checkOfficial(int bizType){
        // For example, 19999 and 30000 are both outside. The test is on the full bizType, so 25000
        // also counts as official.
        return bizType >= 20000 && bizType < 30000;
    }

    /**
     * "Unknown" officials are those whose hundreds digit is 5 to 9. For example, 20512 gives digit
     * 5. These are routed to the content layout by isContentOfficial.
     */
    public static boolean isUnknownOfficial(int bizType){
        // For example, 20599 gives digit 5 and 29950 gives digit 9, so both are unknown. 20499
        // gives digit 4 and is not.
        return checkOfficial(bizType) &&
            parseHundred(bizType) >= 5;
    }

    /**
     * Content: hundreds digit 2 (for example 20215), the single id 20003, or any unknown official.
     */
    public static boolean isContentOfficial(int bizType){
        // Because isUnknownOfficial is folded in, content covers hundreds digits 2 and 5 to 9 plus
        // 20003. For 20870, (20870 - 70) / 100 = 208 and 208 % 10 = 8, so it is content.
        return checkOfficial(bizType) && (parseHundred(bizType) == 2 || bizType == 20003 || isUnknownOfficial(bizType));
    }

    /**
     * Service: hundreds digit 3 (for example 20310), or the ids 20001, 20004 and 20008, which have
     * digit 0.
     */
    public static boolean isServiceOfficial(int bizType){
        // For 20310, (20310 - 10) / 100 = 203 and 203 % 10 = 3, so it is a service official.
        return checkOfficial(bizType) && (parseHundred(bizType) == 3 || bizType == 20001 || bizType == 20004 || bizType == 20008);
    }

    /**
     * Notice: hundreds digit 4 (for example 20421, the feed codes above), or the id 20007.
     */
    public static boolean isNoticeOfficial(int bizType){
        // Content, service and notice never overlap. Content takes digits 2 and 5 to 9 plus 20003,
        // service takes digit 3 plus 20001, 20004 and 20008, and notice takes digit 4 plus 20007.
        // Digits 0 and 1 outside those ids belong to none of the three, so reordering the official
        // branches in getChatDegradeConfigByBizType would not change any result.
        return checkOfficial(bizType) && (parseHundred(bizType) == 4 || bizType == 20007);
    }

    /**
     * Warms the cache for frequently opened pages, so their first open skips the config read and
     * JSON parse.
     */
    public static void preload() {
        //微信
        PageConfigManager.get(CODE_CHAT_WX_COMMON);
        // preload uses the one-argument get, so a code that fails to resolve is not cached and is
        // looked up again on its first real use. The calls are independent, so their order does
        // not matter.
        PageConfigManager.get(CODE_CHAT_GROUP_SHOP);
        //小黑群
        PageConfigManager.get(CODE_CHAT_GROUP_SAOHUO);
        // The group common code is also the group fallback code, so warming it also serves later
        // degrade lookups for group bizTypes whose code is missing.
        PageConfigManager.get(CODE_CHAT_GROUP_COMMON);
    }

    /**
     * Like get(code), but with a bizType-based fallback layout. A page code whose config is
     * missing or unparsable still gets a usable layout from its bizType family.
     */
    public static PageConfigInfo get(String code, int bizType){
        // A hit skips both config reads and the timing below.
        PageConfigInfo ts = mCache.get(code);
        if (ts == null) {
            long startTimestamp = System.currentTimeMillis();
            String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", code, mDefaultConfigs.get(code));
            ts = JSON.parseObject(config, PageConfigInfo.class);
            // The fallback code comes from getChatDegradeConfigByBizType. Its remote value is
            // tried first, then its built-in default.
            if(ts == null){
                // getChatDegradeConfigByBizType runs twice with the same input and returns the
                // same code both times. For example, "mpm_chat_20512" with no usable config and
                // bizType 20512 has hundreds digit 5, so the content alias is tried and its
                // default is VALUE_OFFICIAL_CHAT.
                config = ConfigCenterManager.getConfig("mpm_configcenter_switch", getChatDegradeConfigByBizType(bizType), mDefaultConfigs.get(getChatDegradeConfigByBizType(bizType)));
                // If this parse also yields null, nothing is cached and null is returned, as in
                // the one-argument get.
                ts = JSON.parseObject(config, PageConfigInfo.class);
            }
            // The fallback result is cached under the original code. Later calls for that code
            // return the degraded layout until the listener refreshes it or the process restarts.
            if (ts != null) {
                mCache.put(code, ts);
            }
            // Timing is logged only on a cache miss, because hits return before any config read.
            long cost = System.currentTimeMillis() - startTimestamp;
            // cost is in milliseconds and covers both config reads and both parses when the
            // fallback runs.
            MessageLog.e("MSGPerf-PageConfig", cost);
        }
        return ts;
    }

    /**
     * Extracts the hundreds digit. For example, 20345: 20345 - 45 = 20300, divided by 100 gives
     * 203, and 203 % 10 = 3. For negative input the result is negative or 0; for example, -150
     * gives -1.
     */
    private static int parseHundred(int bizType){
        try{
            // Integer division truncates, so values below 100 give 0; for 99, (99 - 99) / 100 = 0.
            // Java's % keeps the sign of the dividend, which is why negative input gives 0 or a
            // negative digit.
            return (bizType - bizType%100)/100%10;
        } catch (Exception e){
            return 2;
        }
    }

    /**
     * Maps a bizType to the base of its family: group 0, single 10000, BC 11000, 12000 to 12999 as
     * 12000, and official 20000. Anything else, including negatives, 13000 to 19999, and 30000 or
     * more, returns -1.
     */
    public static int getDegradeBizType(int bizType){
        // The ranges do not overlap, so the order of the checks does not change the result. For
        // example, 10500 gives 10000 and 12500 gives 12000.
        if(bizType >= 10000 && bizType < 11000){
            return 10000;
        }else if(bizType>= 0 && bizType < 10000){
            return 0;
        }else if(bizType>= 11000 && bizType < 12000){
            return 11000;
        }else if(bizType>= 12000 && bizType < 13000){
            return 12000;
        }else if(bizType>= 20000 && bizType < 30000){
            //normal官方
            return 20000;
        }
        // Unlike getChatDegradeConfigByBizType, this method treats 12000 to 12999 as a family of
        // its own.
        return -1;
    }

    /**
     * Chooses the fallback page code for a bizType. Anything outside the listed ranges, including
     * 12000 to 12999 (which getDegradeBizType treats as its own family), gets CODE_CHAT_COMMON.
     */
    public static String getChatDegradeConfigByBizType(int bizType) {
        // This initial value is the result whenever no branch below matches.
        String code = CODE_CHAT_COMMON;

        // The range checks run in this order. In the official range, content is tested before
        // service and notice. Hundreds digits 0 and 1 that are not special ids, for example 20105,
        // reach the final branch and use the notice layout.
        if (bizType >= 10000 && bizType < 11000) {
            //单聊
            code = CODE_CHAT_SINGLE_COMMON;
        } else if (bizType >= 0 && bizType < 10000) {
            //群聊
            code = CODE_CHAT_GROUP_COMMON;
        } else if (bizType >= 11000 && bizType < 12000) {
            // BC chats, 11000 to 11999.
            code = CODE_CHAT_BC_COMMON;
        }else if(isContentOfficial(bizType)){
            //内容official
            code = CODE_OFFICIAL_CONFIG_VALUE_CONTENT;
        }else if(isServiceOfficial(bizType)){
            //服务official
            code = CODE_OFFICIAL_CONFIG_VALUE_SERVICE;
        }else if(isNoticeOfficial(bizType)){
            //通知类official
            code = CODE_OFFICIAL_CONFIG_VALUE_NOTICE;
        }else if(bizType>= 20000 && bizType < 30000){
            //normal官方
            code = CODE_OFFICIAL_CONFIG_VALUE_NOTICE;
        }
        // The result is always a code present in mDefaultConfigs, unless configDefault has changed
        // those entries.
        return code;
    }

    /**
     * Overrides or adds a built-in default. Codes already cached keep their parsed value, so this
     * affects only later misses and later listener refreshes.
     */
    public static void configDefault(String code, String value) {
        // Neither code nor value is checked. A null value leaves that code with a null fallback,
        // so its lookups then depend on the config center alone. Only the given key is replaced,
        // even when it previously shared a string with other codes.
        mDefaultConfigs.put(code, value);
    }

}
