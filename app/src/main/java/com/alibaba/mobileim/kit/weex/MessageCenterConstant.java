/*
 * Holds the string keys, flag values, addresses, time spans and JSON defaults shared across the
 * message center code, and runs no logic besides registering the class when it loads. Most entries
 * are compile-time constants. BIZ_ID, CONFIG_TAOYOU_DAFAULT and CONFIG_HEADER_LIST are non-final
 * statics that any code can reassign at run time. The two JSON defaults are arrays of objects with
 * title and icon fields, plus jump and visibility fields in the first and a sessionID and page
 * name in the second. All time values are milliseconds built up from ONE_MINUTE.
 */
package com.alibaba.mobileim.kit.weex;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * MessageCenter 常量配置
 *
 */

public class MessageCenterConstant {

  public static final String KEY_MSGTYPEID = "msgTypeId";
  public static final String KEY_MSGTITLE = "msgTitle";
  public static final String KEY_MSGHEADURL = "msgHeadUrl";
  public static final String KEY_ISENABLESUBSCRIBE = "isEnableSubscribe";
  public static final String KEY_ISSUBSCRIBED = "isSubscribed";
  public static final String KEY_ACCOUNTTYPE = "accountType";
  public static final String KEY_OFFICIAL_BK_IMG = "officialBkImg";

  public static final String KEY_MESSAGE_EXT = "ext";
  public static final String KEY_MESSAGE_PREVIEW = "preview";

  /**
   * Option keys for a card. WEEX_CARD_OPT_CHECK_LIST below names only the style key among them.
   */
  public static final String KEY_WEEX_CARD_OPT_STYLE = "style";
  public static final String KEY_WEEX_CARD_OPT_HEIGHT = "height";
  public static final String KEY_WEEX_CARD_OPT_MIN_VERSION = "minVersion";
  public static final String KEY_WEEX_CARD_OPT_BACKUP_TITLE = "backupTitle";
  public static final String KEY_WEEX_CARD_OPT_BACKUP_ACTION = "backupAction";
  public static final String KEY_WEEX_CARD_OPT_BACKUP_PIC = "backupPic";


  /**
   * Holds only the style key, paired with VALUES_WEEX_CARD_OPT_STYLE, whose single entry is
   * "card".
   */
  public static final String[] WEEX_CARD_OPT_CHECK_LIST = {
      KEY_WEEX_CARD_OPT_STYLE
  };
  public static final String[] VALUES_WEEX_CARD_OPT_STYLE = {"card"};
  public static final String KEY_ISSUBSCRIBEDBACK = "isSubscribedBack";
  // 勿扰模式标记
  @Deprecated
  public static final String KEY_ISHISTORYMESSAGE = "isHistoryMessage";// 会话消息
  public static final String MSG_VIEW_DEFAULT = "default";
  public static final String MSG_VIEW_CC = "cc";
  public static final String MSG_VIEW_TEXT = "chat_text";
  public static final String MSG_VIEW_FEED = "feed";
  public static final String ACCOUNTTYPE_DAREN = "accountType_daren";
  /**
   * The flags are the one-letter strings "y" and "n". The constant for "n" is spelled
   * MESSGAE_TAG_NO and must be referenced by that name.
   */
  public static final String MESSAGE_TAG_YES = "y";// 打标签
  public static final String MESSGAE_TAG_NO = "n";// 未打标签
  /**
   * These type codes are strings, so compare them with equals, not as numbers.
   */
  public static final String CC_MSGTYPE_DIG = "101";// cc消息类型，点赞
  public static final String CC_MSGTYPE_COMMENT = "102";// cc消息类型，评论
  public static final String CC_MSGTYPE_FRIENDSHARE = "201";// cc消息类型，分享
  public static final String ACCOUNT_FENLIU_CACHE_TIME = "accountFenLiuCacheTime";// 泛服务号分流缓存时间
  /**
   * The name and the value are both spelled this way, so look-ups must use them exactly as they
   * stand.
   */
  public static final String ACCOUT_FENLIU_EMPIRED_TIME = "accountFenLiuEmpiredTime";// 免登录同步失效时间

  public static final String TAG_PREFIX = "msgcenter:";
  /**
   * ONE_MINUTE is 60,000 ms, which makes ONE_HOUR 3,600,000 ms and ONE_DAY 86,400,000 ms.
   */
  public static final long ONE_MINUTE = 1 * 60 * 1000;
  public static final long ONE_HOUR = 60 * ONE_MINUTE;
  public static final long ONE_DAY = 24 * ONE_HOUR;
  public static final int WW_PIC_TYPE = 1;// 消息类型，文本类型的消息
  public static final int IM_PIC_TYPE = 2;// 消息类型，图文协议的消息
  /**
   * The deleted flags are the strings "0" and "1", not booleans or numbers.
   */
  public static final String MSG_NOT_DELETED = "0";
  public static final String MSG_DELETED = "1";
  public static final int MSG_PAGE_SIZE = 20;// 服务号消息列表页每次加载的消息数
  public static final String PARAM_USER_ID = "user_id";
  public static final String PARAM_FROM = "from";
  public static final String PARAM_TAG = "tag";
  public static final String PARAM_REMARK = "remark";
  public static final String CONFIG_CENTER_ERROR_MSG_MIDDLE_URL = "errorMessageMiddleUrl";
  public static final String CONFIG_IS_SYNC_FENLIU = "isSyncWxFenliu";
  public static final String CONFIG_IS_WANGXIN_SYNC_HIS_DEGRADATION = "isWangwangSyncHisMessageDemote";//true:关闭区间同步功能
  public static final String WANGXIN_SSOTOKEN_LOGIN_DEGRADATION = "WangwangSSOLoginDemote";
  public static final String CONFIG_IS_WANGXIN_LOGIN_DEGRADATION = "isWangwangLoginDemote";
  public static final String CONFIG_IS_NOT_LOGIN_SYNC = "isNotLoginSync";
  public static final String CONFIG_IS_WANGWANG_H5 = "isWangwangH5";
  public static final String CONFIG_CENTER_WXCARD_TIMEOUT = "wxcard_timeout";
  public static final String CONFIG_CENTER_WXCARD_QUICK_TIMEOUT = "wxcard_quick_timeout";
  public static final String CONFIG_CENTER_WXCARD_BACKUPLIST = "wxcard_backuplist";
  public static final String CONFIG_CENTER_WXCARD_BLACKLIST = "wxcard_blacklist";

  public static final String DIRECTION_RECEIVER = "0";// 消息接收方
  public static final String DIRECTION_SEND = "1";// 消息发送方
  /**
   * 30 * 24 is evaluated as the int 720 and then multiplied by the long ONE_HOUR. The result,
   * 2,592,000,000 ms, would overflow an int but fits in a long.
   */
  public static final long SYNC_TIME = 30 * 24 * ONE_HOUR;// 同步最新消息时间段（毫秒）

  /**
   * The first key's value is spelled "swiitch", and anything stored under it uses that exact
   * spelling.
   */
  public static final String FIRST_ROUTER_SWITH_TIP_KEY = "msg_first_router_swiitch_tip";
  public static final String FIRST_ROUTER_USER_KEY = "msg_first_router_user";
  public static final String FIRST_HOMEPAGE_TIP_KEY = "msg_first_homepage_tip";
  public static final String SELECT_GOOD_INDEX = "msg_select_good_index";
  public static final String USER_TAG_KEY = "msg_user_tag";

  public static final String SERVICE_FIXED_TAG = "fixed";
  public static final String SERVICE_NORMAL_TAG = "normal";
  public static final String APP_MONITOR_TAG_WANGXIN = "wangxin";
  public static final String MESSAGEBOX_ACCOUNTINFO_CACHE_TIMEOUT_TIME_KEY = "wxSafeTime";
  public static final String USER_CAN_RECEIVER_BUYER_MESSAGE = "true";
  /**
   * Because this field is not final, it is not inlined into callers. Each read sees the current
   * value, which code may change from 72 at run time.
   */
  public static int BIZ_ID = 72;

  public static final String DEFAULT_ERROR_MSG_MIDDLE_URL = "http://promo.shop.example/act/message/sms/new.html";
  public static final String URL_WANGWANG_CHAT_ACTIVITY = "http://short.example/n/ww/chatdetail"; //enter
  public static final String URL_NOTIFY_JUMP = "http://short.example/n/ww/notifyjump";
  public static final String URL_JUMP_TO_WEITAO = "http://m.shop.example/mb/my_serviceaccount.htm";
  /**
   * This address and the prefix below start with "//" and have no scheme, and the two script paths
   * further down start with "://". A scheme has to be added before any of them is used as a full
   * address.
   */
  public static final String URL_MSG_SETTING = "//m.shop.example/go/msgcentersettings"; //weex page
  public static final String TAOBAO_AGOO_MSGCENTER_PREFIX = "//short.example/n/ww/";
  public static final long OFFICIAL_DEFAULT_PAGE_SIZE = 30;//返回分页数据，取l30条

  //数据库相关
  public static final String DATABASE_NAME = "MessageBox";
  public static final int DATABASE_VERSION = 2;

  public static final String FORWARDING_DATA_NAME = "forwarding_data_name";

  //微客相关
  public static final String WEITAO_CARD_JS = "://h5.m.shop.example/js/chatting/weitao.js";
  public static final String VOTE_JS = "://h5.m.shop.example/js/chatting/ssr_v1.js";

  public static final String WW_TLOG_TAG = "msgcenter_ww_log";

  //弱能力小插件界面的container版本协议
  public static final int WEEX_CARD_CONTAINER_VERSION = 1;


  //淘友功能默认配置
  public static String CONFIG_TAOYOU_DAFAULT = "[{\"title\":\"新的淘友\",\"iconUrl\":\"https://img.cdn.example/tps/TB16ok9KpXXXXczXFXXXXXXXXXX-120-120.png\",\"jumpUrl\":\"http://h5.m.shop.example/hd/message/newfriend.html\",\"isShow\":\"1\"},{\"title\":\"群聊\",\"iconUrl\":\"https://img.cdn.example/tps/TB10378KpXXXXX3XVXXXXXXXXXX-120-120.png\",\"jumpUrl\":\"http://short.example/n/im/group/list.html\",\"isShow\":\"1\"}]";
  //消息中心消息标题排序
  public static String CONFIG_HEADER_LIST = "[{\"sessionID\":\"821\",\"title\":\"交易物流\",\"icon\":\"uik_icon_deliver_fill\",\"UTPageName\":\"TradeMessage\"},{\"sessionID\":\"1002\",\"title\":\"通知\",\"icon\":\"uik_icon_notification_fill\",\"UTPageName\":\"NoticeMessage\"},{\"sessionID\":\"20141013170024\",\"title\":\"互动\",\"icon\":\"uik_icon_comment_fill\",\"UTPageName\":\"InteractMessage\"}]";

  static {
    // Reading a compile-time constant such as one of the String keys does not load this class.
    // Reading BIZ_ID or one of the arrays does, and only then does this registration run.
    ReportUtil.addClassCallTime(-1226183725);
  }

}
