/*
 * Holds URL, host and path strings for HTTP requests and socket connections, with no logic of its
 * own. Absolute entries come in copies that share a stem and differ by suffix: none or _ONLINE for
 * online, then _PRE, _DAILY, _TEST and sometimes _SANDBOX. Nothing here chooses among those
 * copies. Relative paths have no leading slash, so they join directly onto bases that end in '/'.
 * Every field is a String constant expression, so the compiler copies its value into each class
 * that reads it, and a changed value reaches callers only once they are recompiled.
 */
package com.alibaba.mobileim.channel.constant;

public interface Domains {
	/**
	 * The query already has its one parameter filled in, so anything appended would extend that
	 * parameter's value instead of adding a new one.
	 */
	public final static String APP_CENTER_DOWNLOAD_URL = "http://rj.m.mall.example/wap/appmark/outSideDownLoad.htm?key=wangxin";

	/**
	 * The fetch and forward tribe paths end in '?', so parameters follow directly; the upload
	 * paths end bare and need a '?' before any query.
	 */
	public final static String DOWNLOAD_TRIBE_FILE_PATH = "fetch?";
	public final static String UPLOAD_TRIBE_FILE_PATH = "upload";
	public final static String FORMARD_TRIBE_IMAGE_PATH = "forward?";
	public final static String UPLOAD_TRIBE_GIF_PATH = "uploadDoll";
	public final static String UPLOAD_FILE_PATH = "mobileimweb/fileupload/uploadPriFile/cnhhupan";

	/**
	 * Each endpoint from here to the shop group has four strings; in all six groups the _DAILY and
	 * _TEST strings are identical, so editing one leaves its twin pointing where it did.
	 */
	public final static String DOMAIN_PUBLIC_DETAIL = "http://h5.m.mall.example/we/index.htm?";// 详情
	public final static String DOMAIN_PUBLIC_DETAIL_DAILY = "http://h5.waptest.mall.example/we/index.htm?";// daily详情
	public final static String DOMAIN_PUBLIC_DETAIL_PRE = "http://h5.wapa.mall.example/we/index.htm?";// pre详情
	public final static String DOMAIN_PUBLIC_DETAIL_TEST = "http://h5.waptest.mall.example/we/index.htm?";// test详情

	/**
	 * Ends in '?', so a query string goes straight after it: appending 'q=shoes' gives a URL
	 * ending in 'search.htm?q=shoes'.
	 */
	public final static String DOMAIN_PUBLIC_SEARCH = "http://s.m.mall.example/search.htm?";// 详情页search
	public final static String DOMAIN_PUBLIC_SEARCH_DAILY = "http://s.waptest.mall.example/search.htm?";// daily详情页search
	public final static String DOMAIN_PUBLIC_SEARCH_PRE = "http://s.wapa.mall.example/search.htm?";// pre详情页search
	public final static String DOMAIN_PUBLIC_SEARCH_TEST = "http://s.waptest.mall.example/search.htm?";// test详情页search

	public final static String DOMAIN_MY_TAOBAO = "http://my.m.mall.example/myTaobao.htm?";// 个人中心
	public final static String DOMAIN_MY_TAOBAO_DAILY = "http://my.waptest.mall.example/myTaobao.htm?";// daily个人中心
	public final static String DOMAIN_MY_TAOBAO_PRE = "http://my.wapa.mall.example/myTaobao.htm?";// pre个人中心
	public final static String DOMAIN_MY_TAOBAO_TEST = "http://my.waptest.mall.example/myTaobao.htm?";// test个人中心

	/**
	 * There is no trailing '/' or '?', so whatever is appended continues the last path segment 'i'
	 * and must bring its own separator.
	 */
	public final static String DOMAIN_ORDER_DETAIL = "http://a.m.mall.example/i";// 交易详情
	public final static String DOMAIN_ORDER_DETAIL_DAILY = "http://a.waptest.mall.example/i";// daily交易详情
	public final static String DOMAIN_ORDER_DETAIL_PRE = "http://a.wapa.mall.example/i";// pre交易详情
	public final static String DOMAIN_ORDER_DETAIL_TEST = "http://a.waptest.mall.example/i";// test交易详情

	/**
	 * These hosts end in '/', so a relative path without a leading slash joins without a doubled
	 * or missing slash.
	 */
	public final static String DOMAIN_TAOBAO_LOGIN = "http://login.m.mall.example/";// 账号绑定登录
	public final static String DOMAIN_TAOBAO_LOGIN_DAILY = "http://login.waptest.mall.example/";// daily账号绑定登录
	public final static String DOMAIN_TAOBAO_LOGIN_PRE = "http://login.wapa.mall.example/";// pre账号绑定登录
	public final static String DOMAIN_TAOBAO_LOGIN_TEST = "http://login.waptest.mall.example/";// test账号绑定登录

	/**
	 * The query stops at 'shop_nick=', so an appended nick becomes that parameter's value; a nick
	 * containing '&', '=' or non-ASCII characters has to be URL-encoded first.
	 */
	public final static String DOMAIN_SHOP = "http://shop.m.mall.example/shop/shop_index.htm?shop_nick=";// shop详情页
	public final static String DOMAIN_SHOP_DAILY = "http://shop.waptest.mall.example/shop/shop_index.htm?shop_nick=";// daily
																													// shop详情页
	public final static String DOMAIN_SHOP_PRE = "http://shop.wapa.mall.example/shop/shop_index.htm?shop_nick=";// pre
																													// shop详情页
	public final static String DOMAIN_SHOP_TEST = "http://shop.waptest.mall.example/shop/shop_index.htm?shop_nick=";// test
																													// shop详情页

	public final static String DOMAIN_GET_GOOD_INFO = "http://web.wangwang.mall.example/tbskip/commodityInfo.do?realm=mobile&unick=";
	/**
	 * Like the online entry, this ends at 'unick=' for the user nick; the group has no _TEST
	 * entry, and its pre entry is a bare IP address.
	 */
	public final static String DOMAIN_GET_GOOD_INFO_DAILY = "http://web.wangwang.daily.mall-dev.example/tbskip/commodityInfo.do?realm=mobile&unick=";
	public final static String DOMAIN_GET_GOOD_INFO_PRE = "http://203.0.113.3/tbskip/commodityInfo.do?realm=mobile&unick=";

	/**
	 * A single URL with a fixed query and no environment variants.
	 */
	public final static String DOMAIN_SELLER_CENTER = "http://www.mall.example/go/act/wangxin/gotoandroidqianniu.php?scm=1215.qn.7.wxa";

	/**
	 * Relative paths from here to PHRASE_PATH fit a base ending in '/'; most end in '?', so
	 * parameters follow directly.
	 */
	public final static String TARGET_FEEDBACK_PATH = "upgrade/feedback?";
	public final static String TARGET_UPDATE_PATH = "upgrade/getversion?";
	public final static String FLIP_ADV_PATH = "api/promo/flipAdv.json?";
	public final static String HOTPATCH_PATH = "upgrade/patch?";
	public final static String UPDATE_AVATAR_PATH = "api/profile/uploadAvatar.json?";
	public final static String UPDATE_SELF_PROFILE_PATH = "api/profile/updateProfile.json?";
	public final static String GET_USERINFO_PATH = "api/profile/getUserInfo.json?";
	public final static String GET_USERLIST_PATH = "api/profile/getUserList.json?";
	/**
	 * Unlike its neighbours, this path has no trailing '?', so a query needs one added; note it
	 * lies under api/user, while GET_USERINFO_PATH and GET_USERLIST_PATH lie under api/profile.
	 */
	public final static String GET_USER_PATH = "api/user/getUser.json";
	public final static String UPDATE_SETTING = "api/user/updateSetting.json?";
	public final static String MUTIUSER_STATUS_PATH = "mullidstatus.aw?";
	public final static String CLOTHING_UPDATE_SIZE = "api/user/updateSize.json?";
	public final static String CLOTHING_GET_SIZE = "api/user/getSize.json?";
	/**
	 * Appended to a DOMAIN_OPEN_IM_PREFIX base, which ends in '/', it gives a URL ending in
	 * '/getapprule?'.
	 */
	public final static String OPENIM_PREFIX_PATH = "getapprule?";
	public final static String GET_SETTING = "api/profile/getSetting.json?";
	/**
	 * Differs from UPDATE_SETTING only by api/profile in place of api/user, so the two name
	 * different paths.
	 */
	public final static String NEW_UPDATE_SETTING = "api/profile/updateSetting.json?";

	/**
	 * Ends in '.htm' with no '?', so any query must add its own '?'.
	 */
	public final static String PHRASE_PATH = "common/shortcutPhraseV2.htm";

	// 推送绑定
	public final static String SET_TOKEN = "api/token/set?";
	public final static String UNSET_TOKEN = "api/token/unset?";
	// 绑定手机
	public final static String BIND_PHONE_PATH = "api/v2/users/phone_no.json?";
	public final static String CLEAR_TOKEN = "api/v2/account/device_token.json?";
	//运营现金
	public final static String APPLY_BONUS_PATH = "api/bonus/applyBonus.json";
	/**
	 * Both bonus paths end without '?', so request parameters need one added.
	 */
	public final static String GET_BONUS_PATH = "api/bonus/getBonus.json";

	// host
	public final static String DOMAIN_OPEN_IM_PREFIX_DAILY = "http://tcms.openim.mall-dev.example/";
	/**
	 * PRE and online hold the same string, as do DAILY and TEST below.
	 */
	public final static String DOMAIN_OPEN_IM_PREFIX_PRE = "http://tcms-openim.wangxin.mall.example/";
	public final static String DOMAIN_OPEN_IM_PREFIX = "http://tcms-openim.wangxin.mall.example/";

	public final static String DOMAIN_OPEN_IM_PREFIX_TEST = "http://tcms.openim.mall-dev.example/";
	/**
	 * DAILY and TEST share one bare IP host, while PRE and online share a named host; all four end
	 * in '/'.
	 */
	public final static String DOMAIN_TARGET_VERSION_DAILY = "http://10.125.200.77/";
	public final static String DOMAIN_TARGET_VERSION_TEST = "http://10.125.200.77/";
	public final static String DOMAIN_TARGET_VERSION_PRE = "http://op.wangxin.mall.example/";
	public final static String DOMAIN_TARGET_VERSION = "http://op.wangxin.mall.example/";

	/**
	 * All four variants are the same string, so the environment choice makes no difference for
	 * this endpoint.
	 */
	public final static String DOMAIN_OPEN_IM_ENABLE_DAILY = "http://10.125.200.77/openim/loginquery?";
	public final static String DOMAIN_OPEN_IM_ENABLE_TEST = "http://10.125.200.77/openim/loginquery?";
	public final static String DOMAIN_OPEN_IM_ENABLE_PRE = "http://10.125.200.77/openim/loginquery?";
	public final static String DOMAIN_OPEN_IM_ENABLE = "http://10.125.200.77/openim/loginquery?";

	/**
	 * Only DAILY and online are declared here; both end in '?'.
	 */
	public final static String DOMAIN_BUSINESS_URL_DAILY = "http://10.125.200.77/userconfig/get?";
	public final static String DOMAIN_BUSINESS_URL = "http://op.wangxin.mall.example/userconfig/get?";

	/**
	 * Sandbox copies exist only for this base, the network split URL and the chunk upload URL.
	 */
	public final static String DOMAIN_OPEN_IM_PREFIX_SANDBOX = "http://203.0.113.4/";

	/**
	 * These test entries have no online counterpart here except DOMAIN_TRIBE_QRCODE further down,
	 * which ends in the same 'gentribe?' path.
	 */
	public final static String DOMAIN_MY_QRCODE_TEST = "http://10.235.175.39/gen?";
	public final static String DOMAIN_TRIBE_QRCODE_TEST = "http://interface.im.daily.mall-dev.example/gentribe?";

	/**
	 * Holds a bare IP with no scheme, port or slash, so it names a host only and is not a URL
	 * prefix.
	 */
	public final static String DOMAIN_SIP_WXACOUNT_SRV_IN_TEST = "10.202.66.88";

	/**
	 * These paths have neither a leading slash nor a trailing '?', and fit the DOMAIN_IMCLOUD_BASE
	 * entries, which end in '/'.
	 */
	public final static String IMCLOUD_CONTACT_RECENT_BINARY_PATH = "imcloud/contact/recent";
	public final static String IMCLOUD_CONTACT_DELRCNT_PATH = "imcloud/contact/delrcnt";
	public final static String IMCLOUD_CONTACT_DELRCNT_SHOP_PATH = "imcloud/contact/delshoprcnt";
	/**
	 * P2P, tribe and group logs each have a regular and a fast path; for P2P the pair differs
	 * before the last segment, 'binaryex' versus 'binary/fast'.
	 */
	public final static String IMCLOUD_CHAT_P2P_PATH = "imcloud/chat/log/binaryex";
	public final static String IMCLOUD_CHAT_P2P_FAST_PATH = "imcloud/chat/log/binary/fast";
	public final static String IMCLOUD_CHAT_TRIBE_PATH = "imcloud/tribe/log";
	public final static String IMCLOUD_CHAT_TRIBE_FAST_PATH = "imcloud/tribe/log/fast";
	public final static String IMCLOUD_CHAT_GROUP_PATH = "imcloud/chat/log/group";
	public final static String IMCLOUD_CHAT_GROUP_FAST_PATH = "imcloud/chat/log/group/fast";
	public final static String IMCLOUD_OPENIM_USER_PROFILE_PATH = "imcloud/openim/user/profile";
	public final static String IMCLOUD_AUTH_CHAT_AUTHQPWD_PATH = "imcloud/auth/chat/authQPwd";
	public final static String IMCLOUD_AUTH_CHAT_SETQSTAT_PATH = "imcloud/auth/chat/setQStat";
	public final static String IMCLOUD_AUTH_CHAT_GETQSTAT_PATH = "imcloud/auth/chat/getQStat";
	/**
	 * Despite the name, this path lies under imcloud/chat/log, not imcloud/contact.
	 */
	public final static String IMCLOUD_CONTACT_RECENT_MSG_BINARY_PATH = "imcloud/chat/log/rcntlog";
	public final static String IMCLOUD_CHAT_LOG_BATCH_PATH = "imcloud/chat/log/batchex";

	public final static String PUSH_TOKEN_URL = "http://token.im.mall.example/";
	public final static String PUSH_TOKEN_TEST_URL = "http://100.69.169.243/";

	/**
	 * These hosts end without '/', unlike most bases, so an appended path must start with its own
	 * '/'; the daily host also gives an explicit port.
	 */
	public final static String DOMAIN_OMEO_DAILY = "http://10.125.10.213:8099";
	public final static String DOMAIN_OMEO = "http://pin.cloud.example";
	/**
	 * Online uses https on the default port, while daily uses http on an explicit port.
	 */
	public final static String DOMAIN_CHAT = "https://chat.im.mall.example/";
	public final static String DOMAIN_CHAT_DAILY = "http://chat.im.daily.mall-dev.example:7001/";
	/**
	 * Online and PRE are identical, and DAILY and TEST share one host on port 8080.
	 */
	public final static String DOMAIN_IMCLOUD_BASE = "http://imcloud.mall-org.example/";
	public final static String DOMAIN_IMCLOUD_BASE_PRE = "http://imcloud.mall-org.example/";
	public final static String DOMAIN_IMCLOUD_BASE_DAILY = "http://imcloud.daily.mall-dev.example:8080/";
	public final static String DOMAIN_IMCLOUD_BASE_TEST = "http://imcloud.daily.mall-dev.example:8080/";

	public final static String WANGXIN_DAILY_GAME_URL = "http://wapp.waptest.mall.example/wx/tjb.html";
	public final static String WANGXIN_PRE_GAME_URL = "http://wapp.wapa.mall.example/wx/tjb.html";
	public final static String WANGXIN_GAME_URL_TEST = "http://wapp.waptest.mall.example/wx/tjb.html";
	public final static String WANGXIN_ONLINE_GAME_URL = "http://h5.m.mall.example/wx/tjb.html";

	/**
	 * Has no '?'; compare GET_SETTING, which lies under api/profile and ends in '?'.
	 */
	public final static String WANGXIN_GET_AT_SETTINGS = "api/user/getSetting.json";
	public final static String DOMAIN_WXOPS = "http://wxops.mall.example/";
	public final static String DOMAIN_WXOPS_PRE = "http://pre.wxops.mall.example/";
	public final static String DOMAIN_WXOPS_DAILY = "http://wxops.daily.mall-dev.example/";
	public final static String DOMAIN_WXOPS_TEST = "http://10.125.200.79:8080/";

	/**
	 * Complete file URLs; only DOMAIN_CONFIG has PRE, DAILY and TEST copies below.
	 */
	public final static String DOMAIN_CONFIG = "http://download.mallcdn.example/wxfiles/wxconfig.json";
	public final static String DOMAIN_TCMS_CONFIG = "http://download.mallcdn.example/wxfiles/tcmsconfig.json";

	/**
	 * DAILY and TEST are identical; PRE differs only in its '_pre' file name.
	 */
	public final static String DOMAIN_CONFIG_PRE = "http://10.125.55.30:8081/wxconfig_pre.json";
	public final static String DOMAIN_CONFIG_DAILY = "http://10.125.55.30:8081/wxconfig.json";
	public final static String DOMAIN_CONFIG_TEST = "http://10.125.55.30:8081/wxconfig.json";

	/**
	 * PRE shares its host with DOMAIN_IMAGE_PRE and CHUNK_UPLOAD_DOMAIN_PRE, and DAILY equals
	 * TEST.
	 */
	public final static String DOMAIN_FTS = "http://ftsproxy.wangxin.mall.example/";
	public final static String DOMAIN_FTS_PRE = "http://interface.im.pre.mall.example/";
	public final static String DOMAIN_FTS_DAILY = "http://ftsproxy.wangxin.test.mall-dev.example/";
	public final static String DOMAIN_FTS_TEST = "http://ftsproxy.wangxin.test.mall-dev.example/";

	public final static String DOMAIN_WXADDRBOOK = "http://addrbook.wangxin.mall.example/";
	public final static String DOMAIN_WXADDRBOOK_PRE = "http://203.0.113.7/";
	public final static String DOMAIN_WXADDRBOOK_DAILY = "http://wxaddrbook.daily.mall-dev.example/";
	public final static String DOMAIN_WXADDRBOOK_TEST = "http://wxaddrbook.daily.mall-dev.example/";

	/**
	 * Its environment copies are declared further down, after the bypass group.
	 */
	public final static String DOMAIN_CDN_CARD = "http://download.mallcdn.example/wxfiles/cardlist.txt";
	/**
	 * This online host appears again without a scheme as DOMAIN_BAR_SCAN and
	 * CHUNK_UPLOAD_HOSTNAME_ONLINE, so all three should be edited together.
	 */
	public final static String DOMAIN_IMAGE = "http://interface.im.mall.example/";
	public final static String DOMAIN_IMAGE_PRE = "http://interface.im.pre.mall.example/";
	public final static String DOMAIN_IMAGE_DAILY = "http://interface.im.daily.mall-dev.example/";
	public final static String DOMAIN_IMAGE_TEST = "http://interface.im.daily.mall-dev.example/";

	/**
	 * Online uses https, and the others use http, with DAILY and TEST identical.
	 */
	public final static String DOMAIN_WXAPI = "https://wxapi.mall.example/";
	public final static String DOMAIN_WXAPI_PRE = "http://pre.wxapi.mall.example/";
	public final static String DOMAIN_WXAPI_DAILY = "http://wxapi.daily.mall-dev.example/";
	public final static String DOMAIN_WXAPI_TEST = "http://wxapi.daily.mall-dev.example/";

	/**
	 * These already hold the full patch path ending in '?', so only parameters are appended;
	 * online equals PRE, and DAILY equals TEST.
	 */
	public final static String DOMAIN_HOTPATCH = "http://hotpatch.wangxin.mall.example/patch?";
	public final static String DOMAIN_HOTPATCH_PRE = "http://hotpatch.wangxin.mall.example/patch?";
	public final static String DOMAIN_HOTPATCH_DAILY = "http://10.125.200.77:8090/patch?";
	public final static String DOMAIN_HOTPATCH_TEST = "http://10.125.200.77:8090/patch?";

	/**
	 * Full endpoints ending in '?'; this group has ONLINE, PRE and DAILY but no TEST entry.
	 */
	public final static String DOMAIN_BYPASS_ONLINE = "https://dispatch.mall.example/dispatch?";
	public final static String DOMAIN_BYPASS_PRE = "http://203.0.113.2/dispatch?";
	public final static String DOMAIN_BYPASS_DAILY = "http://dep.mall-dev.example/dispatch?";

	/**
	 * All four strings are identical, so these entries do not tell environments apart.
	 */
	public final static String DOMAIN_CDN_CARD_DAILY = "http://10.232.129.217/cardList.txt";
	public final static String DOMAIN_CDN_CARD_PRE = "http://10.232.129.217/cardList.txt";
	public final static String DOMAIN_CDN_CARD_TEST = "http://10.232.129.217/cardList.txt";
	public final static String DOMAIN_CARD_CONFIG_FILE_TEST = "http://10.232.129.217/cardList.txt";

	public final static String DOMAIN_PLUGIN_MOBILEIM = "http://plugin.im.plugins.example/";
	public final static String DOMAIN_PLUGIN_MOBILEIM_DAILY = "http://100.69.162.32/";
	public final static String DOMAIN_PLUGIN_MOBILEIM_PRE = "http://203.0.113.6/";
	public final static String DOMAIN_PLUGIN_MOBILEIM_TEST = "http://100.69.162.32/";

	/**
	 * Online equals PRE, and DAILY equals TEST.
	 */
	public final static String DOMAIN_USER_STATUS = "http://amos.statuscdn.example/";
	public final static String DOMAIN_USER_STATUS_PRE = "http://amos.statuscdn.example/";
	public final static String DOMAIN_USER_STATUS_DAILY = "http://amos.statuscdn.daily.mall-dev.example/";
	public final static String DOMAIN_USER_STATUS_TEST = "http://amos.statuscdn.daily.mall-dev.example/";

	/**
	 * The query is left open with a trailing '&', so appended pairs need no separator: adding
	 * 'uid=1' yields the query 'charset=utf-8&uid=1'.
	 */
	public final static String DOMAIN_NETWORK_SPLIT = "http://amos.statuscdn.example/getRealCid.aw?charset=utf-8&";
	public final static String DOMAIN_NETWORK_SPLIT_PRE = "http://203.0.113.5/getRealCid.aw?charset=utf-8&";
	public final static String DOMAIN_NETWORK_SPLIT_DAILY = "http://amos.statuscdn.example/getRealCid.aw?charset=utf-8&";
	public final static String DOMAIN_NETWORK_SPLIT_TEST = "http://amos.statuscdn.daily.mall-dev.example/getRealCid.aw?charset=utf-8&";
	public final static String DOMAIN_NETWORK_SPLIT_SANDBOX = "http://amos.statuscdn.example/getRealCid.aw?charset=utf-8&";
	/**
	 * Complete endpoints without '?'; TEST and DAILY are identical.
	 */
	public final static String DOMAIN_MTOP = "http://api.m.mall.example/rest/api3.do";
	public final static String DOMAIN_MTOP_PRE = "http://api.wapa.mall.example/rest/api3.do";
	public final static String DOMAIN_MTOP_TEST = "http://api.waptest.mall.example/rest/api3.do";
	public final static String DOMAIN_MTOP_DAILY = "http://api.waptest.mall.example/rest/api3.do";

	public final static String DOMAIN_SW2_DAILY = "http://ww.daily.mall-dev.example/sw?";
	/**
	 * Same host and path as DOMAIN_SW2_DAILY but with no scheme, so whatever uses it has to supply
	 * one.
	 */
	public final static String DOMAIN_SW_DAILY = "ww.daily.mall-dev.example/sw?";

	public final static String DOMAIN_ANNOY = "https://idmgr.ww.mall.example/";
	public final static String DOMAIN_ANNOY_DAILY = "http://10.125.58.107:7011/";

	/**
	 * Bare host names with no scheme or slash, so they cannot prefix a relative path the way the
	 * '/'-ending bases can.
	 */
	public final static String DOMAIN_BAR_SCAN = "interface.im.mall.example";
	public final static String DOMAIN_BAR_SCAN_TEST = "interface.im.daily.mall-dev.example";
	public final static String DOMAIN_TRIBE_QRCODE = "http://qr.wangxin.mall.example/gentribe?";// 群二维码

	/**
	 * Socket entries have no scheme; the online and PRE hosts give no port, while DAILY, TEST and
	 * the REALLOT entries use host:port form.
	 */
	public final static String DOMAIN_SOCKET = "allot.wangxin.mall.example";
	public final static String DOMAIN_SOCKET_PRE = "allot.pre.wangxin.mall.example";
	public final static String DOMAIN_SOCKET_DAILY = "allot.wangxin.daily.mall-dev.example:8081";
	public final static String DOMAIN_SOCKET_REALLOT = "10.232.129.213:8082";
	public final static String DOMAIN_SOCKET_DAILY_REALLOT = "10.232.136.85:8082";
	public final static String DOMAIN_SOCKET_TEST = "10.125.5.127:8081";
	/**
	 * All four entries of this socket group are the same host:port.
	 */
	public final static String DOMAIN_SOCKET_OPENIM = "10.125.55.30:8084";
	public final static String DOMAIN_SOCKET_OPENIM_DAILY = "10.125.55.30:8084";
	public final static String DOMAIN_SOCKET_OPENIM_PRE = "10.125.55.30:8084";
	public final static String DOMAIN_SOCKET_OPENIM_TEST = "10.125.55.30:8084";

	public final static String DOMAIN_SDK_SOCKET = "sdkallot.wangxin.mall.example";

	/**
	 * Matches the host of CHUNK_UPLOAD_DOMAIN_ONLINE; editing one without the other leaves them
	 * naming different hosts.
	 */
	public final static String CHUNK_UPLOAD_HOSTNAME_ONLINE = "interface.im.mall.example";
	/**
	 * These end in '/ul' with no trailing slash or '?'; DAILY and TEST are identical.
	 */
	public final static String CHUNK_UPLOAD_DOMAIN_ONLINE = "https://interface.im.mall.example/ul";
	public final static String CHUNK_UPLOAD_DOMAIN_PRE = "http://interface.im.pre.mall.example/ul";
	public final static String CHUNK_UPLOAD_DOMAIN_SANDBOX = "http://203.0.113.1/";
	public final static String CHUNK_UPLOAD_DOMAIN_DAILY = "http://slice.wangxin.test.mall-dev.example/ul";
	public final static String CHUNK_UPLOAD_DOMAIN_TEST = "http://slice.wangxin.test.mall-dev.example/ul";

	public final static String WANGXIN_UPLOAD_CLIENT_INFO_URL = "api/user/uploadClientInfo.json";

	/**
	 * Bare file names: appended to a DOMAIN_SUB_MSG base ending in '/',
	 * SUB_MSG_CONFIG_TYPE_LIST_PATH gives a URL ending in '/typelist.json'.
	 */
	public final static String SUB_MSG_CONFIG_TYPE_LIST_PATH = "typelist.json";
	public final static String SUB_MSG_CONFIG_SUBSCRIBE_PATH = "subscribe.json";
	public final static String SUB_MSG_CONFIG_UN_SUBSCRIBE_PATH = "unsubscribe.json";
	/**
	 * Every base ends in '/' so these file names join cleanly; DAILY and TEST are identical.
	 */
	public final static String DOMAIN_SUB_MSG = "http://msgcenter.wangxin.mall.example/";
	public final static String DOMAIN_SUB_MSG_DAILY = "http://10.125.197.109/";
	public final static String DOMAIN_SUB_MSG_PRE = "http://172.21.91.52/";
	public final static String DOMAIN_SUB_MSG_TEST = "http://10.125.197.109/";

	// 物流相关API字段
	public final static String DOMAIN_LOGISTICS_STATUS = "http://logistics.wangxin.mall.example/batchOrderStatus.json";
	/**
	 * Complete endpoints with no '?'; DAILY and TEST are identical.
	 */
	public final static String DOMAIN_LOGISTICS_STATUS_PRE = "http://logistics.pre.wangxin.mall.example/batchOrderStatus.json";
	public final static String DOMAIN_LOGISTICS_STATUS_DAILY = "http://10.125.195.73/batchOrderStatus.json";
	public final static String DOMAIN_LOGISTICS_STATUS_TEST = "http://10.125.195.73/batchOrderStatus.json";
}
