/*
 * Holds the SDK's shared protocol numbers and strings: login and logoff result codes, chat message
 * types and sub-types, server and offline message categories, group and contact result codes, app
 * and device identifiers, and several bit-flag sets, each group in its own nested class so callers
 * qualify a name by its group. Besides the values, LOGONTYPE.getErrorDescription turns a login
 * code into localized text from the application's resources, and SERVER_ACTION_CODE.valueOf maps a
 * negative disconnect code to an enum constant. Most nested classes call
 * ReportUtil.addClassCallTime from a static initializer. Reading a static final field set by a
 * constant expression does not initialize its class, so those calls run only on other uses, such
 * as calling a method, reading a non-final field or touching the enum.
 */
package com.alibaba.mobileim.channel.constant;

import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WXConstant {

    /** 默认编码 */
    public static final String DEFAULT_ENCODE = "UTF-8";

    /**
     * These are compile-time String constants, so the compiler copies their text into every class
     * that reads them; after a value changes here, each reader must be recompiled before it sees
     * the new text.
     */
    public static final String TCMS_NETWORK_ACTION = "com.alibaba.mobileim.TCMSNETWORKACTION";
    public final static String TCMS_ACTION_TIME = "tcms_action_time";
    public static final String TCMS_NETSTATUS = "tcms_netstatus";
    public static final String TCMS_NETSTATUS_FROM = "tcms_netstatus_from";

    /**
     * Read as constants like the strings above, so they do not cause WXConstant to be initialized,
     * and a change reaches callers only after they are recompiled.
     */
    public final static String appKey = "YOUR_APP_KEY";
    public final static String appKeyDaily = "YOUR_APP_KEY_DAILY";
    /** 连接超时时间 */
    public static final int TIMEOUT = 10;

    /**
     * The unit of TIMEOUT and P2PTIMEOUT is not set here; it depends on the code that reads them.
     */
    public static final int P2PTIMEOUT = 120;

    static {
        // Runs once, when WXConstant itself is initialized; initializing a nested class does not
        // initialize WXConstant, so this call is independent of the nested classes' own static
        // blocks.
        ReportUtil.addClassCallTime(-1176920772);
    }

    /**
     * Being private and empty, this constructor keeps outside code from creating WXConstant
     * objects; the class is used only through its static members.
     */
    private WXConstant() {

    }

    /**
     * 内部自定义消息类型
     */
    public interface InternalCustomMsgType {
        /**
         * Interface fields are implicitly public static final, and an interface cannot have a
         * static block like its sibling classes, so this group makes no ReportUtil call.
         */
        int DIAGNOSE = 10;
    }

    public static class LOCAL_MSG_FROM_TYPE {
        /**
         * Each value matches its constant name's spelling, so a tag read back from storage
         * compares directly against these strings.
         */
        public static final String EXPRESSION = "Expression";
        public static final String TAO_GIF = "TaoGif";
        public static final String ST_VIDEO = "STVideo";

        static {
            ReportUtil.addClassCallTime(476639733);
        }
    }

    public static class CUSTOM_MSG_SUB_MSG_TYPE {
        /**
         * This IM_DEVICE_MSG is 1, while SUB_MSG_TYPE.IM_DEVICE_MSG is 66; the two names clash, so
         * callers must qualify which class they mean.
         */
        public static final int IM_GENERAL_CUSTOM_MSG = 0;
        public static final int IM_DEVICE_MSG = 1;

        static {
            ReportUtil.addClassCallTime(-1323617189);
        }
    }

    public static class ASYNCCALL_ACK_FLAG {
        /**
         * Two values only: 0 tags a sent message and 1 an acknowledgement of a received one, so
         * any value other than 0 or 1 is outside this set.
         */
        public static final int SEND_MSG = 0;// 发消息
        public static final int ACK_MSG = 1;// 收消息确认

        static {
            ReportUtil.addClassCallTime(-1428192817);
        }
    }

    // ///////////////////////////////////////////
    public static class LOGONTYPE {
        /* for OpenIM Login */
        public static final int LOGON_OK = 0; // Login OK.
        /**
         * The codes are not contiguous: 17, 19 and 20 are unused, the high codes 244 to 262 are
         * not in numeric order, and LOGOFF_OK (250) and LOGOFF_FAIL_UNKNOWN (255) sit in the same
         * numeric range as this 254.
         */
        public static final int LOGON_FAIL_UNKNOWN = 254; // Login Unknown Error.
        public static final int LOGON_FAIL_INVALIDUSER = 1; // Invalid user ID.
        public static final int LOGON_FAIL_INVALIDPWD = 2; // Invalid password.
        /**
         * Deprecated yet still given text by getErrorDescription, so removing it means removing
         * its switch case as well.
         */
        @Deprecated
        public static final int LOGON_FAIL_SYSBLOCK = 3; // bak only
        public static final int LOGON_FAIL_NOAUTHORITY = 4; // No authorize.
        public static final int LOGON_FAIL_TOOMANYID = 5; // Have too many user logon to the server.
        public static final int LOGON_FAIL_INVALIDSERVER = 6; // Server is invalid. Server
                                                              // unreachable.
        public static final int LOGON_FAIL_WANGHAO_PROHIBITED = 7; // WangHao has been prohibited.
        public static final int LOGON_FAIL_LONGID_PROHIBITED = 8; // LongID has been prohibited.
        public static final int LOGON_FAIL_INVALID_WANGHAO = 9;
        public static final int LOGON_FAIL_NOT_SUPPORT = 10; // TAO FACE is not support.
        public static final int LOGON_FAIL_LONGID_NOTBIND = 11; // LongID is not bind.
        public static final int LOGON_FAIL_OTHER_BINDED = 12; // LongID has been binded by other
                                                              // account.
        public static final int LOGON_FAIL_OTHER_ADDEDLIST = 13; // LongID has been added in other
                                                                 // account list.
        public static final int LOGON_FAIL_MOBILE_NOTACTIVE = 14; // LongID not active by Pop.
        public static final int LOGON_FAIL_MOBILE_NOTBIND = 15; // LongID not bind, need config by
                                                                // Pop.
        public static final int LOGON_FAIL_ENUID_DISABLED = 16; // eNUId is disabled.
        public static final int LOGON_FAIL_TRUSTTOKEN_EXPIRED = 18; // TrustToken expired.
        public static final int LOGON_FAIL_CHILD_ACCOUNT_EXPIRED = 21; // Child Account Expired
        public static final int LOGON_FAIL_CHILD_ACCOUNT_STOPED = 22; // Child Account was suspended
        public static final int LOGON_FAIL_CHILD_ACCOUNT_PAUSED = 23; // Child Account was paused
        public static final int LOGIN_FAIL_RID = 24; // login by rid failed
        public static final int LOGON_FAIL_CTU_PROHIBITED = 31; // account was prohibited for ctu
                                                                // 被官方禁止
        public static final int LOGON_FAIL_NEEDAUTHCHECK = 32; // need auth check
        public static final int LOGON_FAIL_NEED2NDAUTH = 33; // need second auth check
        public static final int LOGON_FAIL_OLD_VERSION = 34; // need upgrade qp
        public static final int LOGON_FAIL_NO_TB_PHONE = 35; // it is not a phone number that bind
                                                             // taobao account
        public static final int LOGON_FAIL_TB_PHONE_USED = 36; // The Phone Number was used by other
                                                               // taobao account
        public static final int LOGON_FAIL_NOT_FIT_SERVER = 37; // Server kick out du to fail to prod
                                                                // test auth
        public static final int LOGIN_FAIL_NEED_AUTH = 38; // need IDp auth
        public static final int LOGIN_FAIL_WRONG_AUTH = 39; // wrong pwd auth
        public static final int LOGON_FAIL_INVALIDPWD_NEEDAUTHCHECK = 40; // It need to auth if
                                                                          // input incorrect
                                                                          // password more than N
                                                                          // times
        public static final int LOGON_FAIL_EMPTY_PWD = 41; // empty password
        public static final int LOGON_FAIL_EMPTY_ACCOUNT = 42; // empty account
        public static final int LOGON_FAIL_SSOTOKEN_INVALID_PARAMETER = 128; // Sso Token invalid
                                                                             // parameter.

        public static final int LOGIN_FAIL_GET_PREFIX_FAILED = 262;// 获取短信验证码前缀失败
        /**
         * Listed with 262 first, but 261 is the smaller code; 258 and 259 below fall between
         * LOGIN_FAIL_MULTIPLE_ACCOUNT (244) and these two.
         */
        public static final int LOGIN_FAIL_OTHER_ALREADY_LOGIN = 261;// 用户在其他地方已经登陆，一个账号只能够在一个地方登陆
        public static final int LOGIN_FAIL_NET_NULL = 258;// 登陆的时候当前网络不可用
        public static final int LOGIN_FAIL_MULTIPLE_ACCOUNT = 244;// 多个账号存储在一台手机只能当前账号登陆
        public static final int LOGIN_FAIL_WAP_NOT_SUPPORT = 259;// 不支持 wap 网关登录
        public static final int LOGIN_FAIL_TOKEN_INVALID = 78;// 多次登录失败导致 token 过期
        /* 其它错误 */
        public static final int LOGIN_FAIL_TIME_OUT = -2; // 没有网络时抛出的超时错误
        public static final int LOGIN_FAIL_UNBIND = -4; // 解绑后需要走扫描二维码流程再次登陆
        public static final int LOGON_FAIL_INVALIDPARAM = -6; // 传入的参数为非法参数
        public static final int LOGIN_FAIL_INVALIDSSO = -3;
        public static final int LOGOFF_OK = 250; // LogOff OK.
        public static final int LOGOFF_FAIL_UNKNOWN = 255; // LogOff Unknown Error.
        public static final int LOGOUT_BY_OTHER = -5; // 下线被踢

        static {
            ReportUtil.addClassCallTime(-904859563);
        }

        /**
         * Returns the localized text for a login or logoff code by looking up a string resource
         * through SysUtil.getApplication(), so it needs the application to be available when
         * called. Only the codes listed as cases get text; for example -5 (LOGOUT_BY_OTHER) yields
         * the wxsdk_logout_by_other string, while 0 (LOGON_OK) or 5 (LOGON_FAIL_TOOMANYID) reach
         * the default branch and yield an empty string. Calling it initializes LOGONTYPE, which
         * runs the ReportUtil block above.
         */
        public static String getErrorDescription(int code) {
            // Case labels must be distinct compile-time constants, so a new code that reuses an
            // existing value would stop this switch from compiling; every LOGONTYPE value is
            // currently distinct.
            switch (code) {
                case LOGOUT_BY_OTHER:
                    return SysUtil.getApplication().getString(R.string.wxsdk_logout_by_other);
                case LOGIN_FAIL_TOKEN_INVALID:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_login_fail_token_invalid);
                case LOGIN_FAIL_UNBIND:
                    return SysUtil.getApplication().getString(R.string.wxsdk_login_fail_unbind);
                case LOGIN_FAIL_INVALIDSSO:
                    return SysUtil.getApplication()
                            .getString(R.string.wxsdk_login_fail_invalidsso);
                case LOGON_FAIL_TRUSTTOKEN_EXPIRED:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_trusttoken_expired);
                case LOGIN_FAIL_TIME_OUT:
                    return SysUtil.getApplication().getString(R.string.wxsdk_login_fail_time_out);
                case LOGON_FAIL_WANGHAO_PROHIBITED:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_wanghao_prohibited);
                case LOGON_FAIL_LONGID_PROHIBITED:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_longid_prohibited);
                case LOGON_FAIL_NOT_SUPPORT:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_not_support);
                case LOGON_FAIL_INVALIDPARAM:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_invalidparam);
                case LOGON_FAIL_INVALID_WANGHAO:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_invalid_wanghao);
                case LOGON_FAIL_INVALIDSERVER:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_invalidserver);

                // 128 is the only positive code in this switch above 42, apart from 254 for
                // LOGON_FAIL_UNKNOWN.
                case LOGON_FAIL_SSOTOKEN_INVALID_PARAMETER:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_ssotoken_invalid_parameter);
                case LOGON_FAIL_UNKNOWN:
                    return SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_unknown);
                case LOGON_FAIL_INVALIDUSER:
                    return SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_invaliduser);
                case LOGON_FAIL_NOT_FIT_SERVER:
                    return SysUtil.getApplication().getString(
                            R.string.wxsdk_logon_fail_not_fit_server);
                case LOGON_FAIL_OLD_VERSION:
                    return SysUtil.getApplication()
                            .getString(R.string.wxsdk_logon_fail_old_version);
                case LOGON_FAIL_INVALIDPWD:
                    return SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_invalidpwd);
                // The deprecated LOGON_FAIL_SYSBLOCK (3) is still matched here and gets its own
                // text.
                case LOGON_FAIL_SYSBLOCK:
                    return SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_sysblock);
                // Every unmatched code, including success and logoff codes, falls through to the
                // empty-string return, so callers cannot tell "no text" from a known code by a
                // null check.
                default:
                    break;
            }
            return "";
        }
    }

    /**
     * 注册消息类型
     */
    public static class SUB_MSG_TYPE {
        /** 系统消息 */
        public static final int IM_SYSTEM = -1;
        /** 接收者不是卖家 */
        public static final int IM_ERROR_NOT_FANS = -2;
        /** 欢迎消息 */
        public static final int IM_SELLER_WELCOME = -3;

        /**
         * -4 and -6 are taken, -5 is not; -3 is shared by IM_SELLER_WELCOME and IM_SYSTEM_TIP
         * below, so a switch cannot hold both as separate cases.
         */
        public static final int IM_TICKET_TIP = -4;

        /** 自定义weex消息 */
        public static final int IM_WEEX_CARD = -6;

        /** 撤回消息 */
        public static final int IM_WITHDRAW = 0x0000FF50;// 65360

        /**
         * 0x70 is 112, one below IM_FILE_TRANS (113), with the transparent-channel types at 114
         * and 115 following.
         */
        public static final int IM_VARIABLE_MSG = 0x00000070;// RichTextDC

        /*************************** 普通消息 *****************************/
        /** 文本 */
        public static final int IM_TEXT = 0;
        /** 图片 */
        public static final int IM_IMAGE = 1;
        /** 语音 */
        public static final int IM_AUDIO = 2;
        /** 视频 */
        public static final int IM_VIDEO = 3;
        /** Gif */
        public static final int IM_GIF = 4;
        /** 图文混排 */
        public static final int IM_MD5 = 6;
        /** 旺信图片 */
        public static final int IM_WW_IMAGE = 7;
        /** 地址信息 */
        public static final int IM_GEO = 8;
        /**
         * 功能消息：交易输入状态
         * <p>
         * 包括文字、语音、图片、视频消息录入状态；<br>
         * 接收消息时后同时返回相应的输入状态，根据类型进行相应绘制；<br>
         * 发送消息时发送类型为0，表示触发发送状态
         * </p>
         */
        public static final int IM_INPUT_STATUS = 11;
        /** 商品交易增值消息 */
        public static final int IM_GOODS_TRADEFOCUS = 9;
        /**
         * 频道信息
         * <p>
         * 内容是频道的id
         * </p>
         */
        public static final int IM_PUBPLAT = 13;
        /**
         * 频道的玩法消息
         * <p>
         * 内容是json串
         * </p>
         */
        public static final int IM_PUBPLAT_FEED = 14;
        /**
         * 订单消息
         * <p>
         * 发货/付款/收货/物流/商品交易信息
         * </p>
         */
        public static final int IM_ORDER_TRADEFOCUS = 56;
        /** 旺信名片 */
        public static final int IM_PROFILE_CARD = 52;
        /** 微群消息，扩展自定义消息类型，必须指定群id且大于0 */
        public static final int IM_TRIBE_CUS = 0x00000011;// 17
        /**
         * <p>
         * 付款至少发送一次跟旺信个人会话，标题显示：您已收到一个商品卡片，内容：买过了
         * </p>
         */
        public static final int IM_ORDER_CHANGED = 57;
        /**
         * 关注、点赞、转发消息
         * <p>
         * 1、点赞：您的好友+名字+点赞了你的比赛！
         * </p>
         * <p>
         * 2、转发：您的好友+名字+转发了你的比赛。为*+名字*给你的比赛添加了助威！
         * </p>
         * <p>
         * 3、关注: *+名字*关注了您的比赛
         * </p>
         */
        public static final int IM_SHARE = 55;
        /** 音视频计时器消息-网页发送 */
        public static final int IM_CARD = 20;
        /** 卡片消息 */
        public static final int IM_SYSTEM_TIP = -3;
        /** 自定义消息 */
        public static final int IM_P2P_CUS = 66;
        /**
         * Same value as IM_P2P_CUS (66), so code that compares against either name treats both
         * kinds of message alike, and they cannot be two cases of one switch.
         */
        public static final int IM_DEVICE_MSG = 66;
        /** 图文卡片消息 */
        public static final int IM_TEMPLATE = 65;
        /** 安全校验消息 */
        public static final int IM_SECURITY_NOTIFY = 217;
        /** 文件传输 */
        public static final int IM_FILE_TRANS = 113;
        /** 透明通道 */
        public static final int IM_TRIBE_TRANSPARENT = 114;// 透明通道
        /**
         * Equal to IM_GOODS_TRADEFOCUS (9), so a received 9 alone cannot say which of the two it
         * is.
         */
        public static final int IM_SHARE_SEND_TRIBE_TRANSPARENT = 9;// 透明通道
        public static final int IM_TRIBE_CUSTOM_TRANSPARENT = 115;// 自定义透明通道消息
        /**
         * 64 sits next to IM_TEMPLATE (65) and the two 66 values, with IM_MOCK_P2P at 67.
         */
        public static final int IM_ATM = 64;// ATM

        /** 圈子里的模版消息 */
        public static final int TRIBE_TEMPLATE_MSG = 0x000000d3;
        /**
         * 67 follows IM_P2P_CUS and IM_DEVICE_MSG (both 66); TRIBE_TEMPLATE_MSG above is hex 0xd3,
         * decimal 211, next to IM_SECURITY_NOTIFY (217).
         */
        public static final int IM_MOCK_P2P = 67;// 模拟P2P（IMoce）

        static {
            ReportUtil.addClassCallTime(547097343);
        }
    }

    /**
     * 发送消息类型
     */
    public static class P2P_MSG_TYPE {
        /**
         * Three values, 0 to 2, separate from SUB_MSG_TYPE, so MSG_RICHTEXT 0 and
         * SUB_MSG_TYPE.IM_TEXT 0 share a number but belong to different fields.
         */
        public static final int MSG_RICHTEXT = 0;
        public static final int MSG_INPUTSTATUS = 1;
        public static final int MSG_ACK = 2;

        static {
            ReportUtil.addClassCallTime(172415537);
        }
    }

    /**
     * 消息标志 用来表示是否支持服务端发送的消息
     */
    public static class MSG_PROTOCAL_TYPE {
        /**
         * The numbering skips 4; the values run 0, 1, 2, 3, 5 and 6.
         */
        public static final int TEXT = 0;// 是否支持普通文本协议
        public static final int PRIVATE_MSG = 1;// 是否支持普通私密消息
        public static final int TEMPLATE_MSG = 2;// 是否支持模板消息
        public static final int MY_DEVICE_MSG = 3;// 是否支持多终端消息
        public static final int WITHDRAW_MSG = 5;// 撤回消息
        public static final int RICH_TEXT_FORMAT = 0x06;// 图文混排，包括文字与表情混排、文字与g贴图混排。
        /**
         * 256 is one more than the largest unsigned byte, so every type listed here is below it.
         */
        public static final int MAX_TYPE = 256;

        /**
         * As an int literal 0xFF000000 is negative (-16777216). For example 0x01000006 & MASK
         * gives 0x01000000, whose top byte 1 is the version, while the low bits 0x06 are
         * RICH_TEXT_FORMAT.
         */
        public static final int MASK = 0xFF000000;// version --- 高8位表示版本

        static {
            ReportUtil.addClassCallTime(-811338451);
        }
    }

    /**
     * Mixed hex and decimal literals: 0x10 is 16, 0x19 is 25, 0x20 is 32 and 0x21 is 33, so
     * NotifySystemMsg (24) and ServerMessageTemplate (25) sit next to each other, as do
     * ServerDeviceMessage (32) and ServerMsgReadedFlag (33).
     */
    public static class SERVERMESSAGETYPE {
        /** 离线消息 */
        @Deprecated
        public static final int ServerMessageTypeCount = 0x00000003; // 服务器向所有用户发送非普通消息时以这个值为基准
        /** 离线消息type为0 */
        public static final int ServerMessageTypeNormal = 0x00000000;
        /** 离线消息type为1正在输入 */
        public static final int ServerMessageTypeInputStatus = 0x00000001;
        /** 离线消息type为2出发写，未写，读，未读 */
        public static final int ServerMessageTypeStatusConfirm = 0x00000002;
        /** 离线消息type为16，是自己在别的设备发出去的类型 */
        public static final int ServerMessageTypeNormalMyself = 0x00000010;
        /** 离线消息type为32，设备信息 */
        public static final int ServerDeviceMessage = 0x00000020;

        /**
         * 24 is decimal, while most neighbours are written in hex.
         */
        public static final int NotifySystemMsg = 24;
        /* 订阅号 , 发/收 */
        public static final int ServerMessagePluginMsg = 0x00000004;

        /** 订阅号收到服务器通知 */
        public static final int ServerMessageOperationNotifyMsg = 0x00000005;
        /** 订阅号收到通告后进行确认 */
        public static final int ServerMessageOperationNotifyMsgBak = 0x00000008;
        /** 服务器通知 */
        public static final int SERVER_NOTIFY = 0x00000006;
        /**
         * 21 is also OFFMSG_DB_TYPE.OFFMSG_SUBMSG; the two are separate constants, so changing one
         * leaves the other as it is.
         */
        public static final int SubscribeMsg = 21;
        /** 服务器收到已读通知 */
        public static final int ServerMsgReadedFlag = 0x00000021;
        /** 服务器模板消息 */
        public static final int ServerMessageTemplate = 0x00000019;

        /**
         * The extra leading zeros still make this hex: 0x51 is 81, one above
         * ServerP2PWithdrawMessage (0x50, 80).
         */
        public static final int ServerMsgTaobao = 0x000000051;
        /** 点对点撤回 */
        public static final int ServerP2PWithdrawMessage = 0x000000050;// 点对点撤回
        /**
         * 17 equals OFFMSG_DB_TYPE.OFFMSG_SYNC_CONTACT and SUB_MSG_TYPE.IM_TRIBE_CUS; each is kept
         * apart, so equality holds only while both are left unchanged.
         */
        public static final int SyncContactMessage = 17;

        static {
            ReportUtil.addClassCallTime(1421614870);
        }
    }

    /**
     * 服务器服务状态，0：正常，1：挂起，15：异常
     */
    public static class E_SERVICE_STATUS {
        static {
            // Static blocks and field initializers run in source order, so this call happens
            // before the three fields below are assigned.
            ReportUtil.addClassCallTime(-1005206914);
        }

        /**
         * Unlike the other groups, these are plain static bytes, not final constants; reading one
         * initializes E_SERVICE_STATUS and runs its static block, and any code can assign a new
         * value seen by all readers.
         */
        public static byte E_SERVICE_STATUS_NORMAL = 0;// 正常
        public static byte E_SERVICE_STATUS_HANG_UP = 1;// 挂起
        /**
         * 0x0F is 15, leaving 2 to 14 unused between hang-up and error.
         */
        public static byte E_SERVICE_STATUS_ERR = 0x0F;// 异常
    }

    /**
     * 退出原因
     */
    public static enum SERVER_ACTION_CODE {
        /** 断网 */
        NET_FAIL(-1, "网络断开"),

        /** 服务器挂掉，断开 */
        CONNECTION_LOST(-2, "连接断开"),

        /** 服务器挂掉，连接不上 */
        CONNECTION_FAIL(-3, "连接失败"),
        /** 超时 */
        TIMEOUT(-4, "超时"),

        /** socket IO Exception */
        IO_ERROR(-5, "IO异常"),

        /** 其它未知错误 */
        ERROR_OTHER(-6, "其它未知错误");

        /**
         * code holds the negative number that valueOf(int) matches and info the label passed with
         * it; both are set only by the constructor below.
         */
        public int code;
        public String info;

        SERVER_ACTION_CODE(int mCode, String mInfo) {
            this.code = mCode;
            this.info = mInfo;
        }

        /**
         * Overloads the compiler-made valueOf(String) with an int lookup. Codes -1 to -5 map to
         * their matching constants; for example -4 yields TIMEOUT. Any other value, including 0, a
         * positive code or -6 itself, yields ERROR_OTHER, so the result is never null.
         */
        public static SERVER_ACTION_CODE valueOf(int code) {
            switch (code) {
                case -1:
                    return NET_FAIL;
                case -2:
                    return CONNECTION_LOST;
                case -3:
                    return CONNECTION_FAIL;
                case -4:
                    return TIMEOUT;
                case -5:
                    return IO_ERROR;
                // ERROR_OTHER's own code -6 also lands here, matching its code field even without
                // a case of its own.
                default:
                    return ERROR_OTHER;
            }
        }
    }

    /**
     * 组群相关
     * 
     */
    public static class TRIBE_SYS_ASK_TO_JOIN_RESULT {
        /***************** tribesys异步请求返回码 加入群 *********************/
        /** 加入成功 */
        public static final int SUCCESS = 0;
        /** 已经加入 */
        public static final int ALREADY_JOIN = 1;
        /** 成员超额 */
        public static final int FAILED_MEMBER_LIMIT = 2;
        /** 邀请他人加入，成员超额 */
        public static final int FAILED_MEMBER_LIMIT2 = 7;
        /** 其他原因导致加入失败 */
        public static final int JOIN_FAIL = 6;
        /** 其他原因导致加入失败 */
        public static final int JOIN_FAIL2 = 10;
        /** 用户不存在 */
        public static final int JOIN_MEMBER_NOT_EXIST = 11;

        static {
            // Result codes are not in numeric order: 0, 1, 2, 7, 6, 10, 11, with 3 to 5, 8 and 9
            // unused; JOIN_FAIL (6) and JOIN_FAIL2 (10) share one description, as do the two
            // member-limit codes.
            ReportUtil.addClassCallTime(-1251855041);
        }
    }

    /**
     * 组群相关
     * 
     */
    public static class TRIBE_MANAGE_TYPE {
        /** 普通失败 */
        public static final int EEXCEPTION = -1;
        /** 异常 */
        public static final int EARG = -2;
        /*****************
         * tribesys请求返回码
         *********************/
        /** 成功 */
        public static final int TRB_SUCCESS = 0;
        /** 群不存在 */
        public static final int TRB_TRIBE_NOT_EXIST = 1;
        /** 用户不存在 */
        public static final int TRB_USER_NOT_EXIST = 2;
        /** 没有权限 */
        public static final int TRB_NO_PRIVILEGE = 3;
        /** 群成员超额 */
        public static final int TRB_TRIBE_MEMBER_LIMIT = 4;
        /** 用户群超额 */
        public static final int TRB_USER_TRIBES_LIMIT = 5;
        /** 成员已经存在 */
        public static final int TRB_DUP_MEMBER = 6;
        /** 黑名单成员 */
        public static final int TRB_BLACK_MEMBER = 7;
        /** 未通过验证 */
        public static final int TRB_VERIFY_FAIL = 8;
        /** 没有该成员 */
        public static final int TRB_MEMBER_NOT_EXIST = 9;
        /** 请求参数错误 */
        public static final int TRB_PARAM_ERROR = 10;
        /** 需要验证 */
        public static final int TRB_NEED_VERIFY = 11;
        /** 管理员超额 */
        public static final int TRB_MANAGER_LIMIT = 12;
        /** 未分配tid */
        public static final int TRB_NO_ALLOCATED_TID = 13;
        /** 群名重复 */
        public static final int TRB_DUP_TRIBE = 14;
        /** unpack出错 */
        public static final int TRB_UNPACK_ERROR = 15;
        /** 服务器错误 */
        public static final int TRB_MSGSTS_SRV_ERR = 16;
        /** 限制加入的频度 */
        public static final int TRB_JOIN_FREQUENCY = 17;
        /** 部分成功 */
        public static final int TRB_PART_RESULTS = 18;
        /** 已经审核过 */
        public static final int TRB_EXAM_PROCESSED = 20;
        /** 不支持的操作 */
        public static final int EUNSUPPORT = -3;
        /** App权限不足 */
        public static final int EAPPRULE = -4;
        /** 未知错误 */
        public static final int TRB_UNKNOWN = 255;

        static {
            // Negative codes (-1 to -4) are local failures such as bad arguments or unsupported
            // calls; 0 to 18 and 20 come from the group service, 19 is unused and 255 marks an
            // unknown error.
            ReportUtil.addClassCallTime(-421386053);
        }
    }

    /**
     * Event numbers run 1 to 12 with no gaps, one per group change; 0 is not used.
     */
    public static class LOCAL_TRIBE_SYS_MESSAGE_TYPE {
        /** 主动退出 */
        public static final int QUITE_TRIBE = 1;
        /** 管理员踢人 */
        public static final int EXPEL_TRIBE = 2;
        /** 组群名修改 */
        public static final int MODIFY_TRIBE_NAME = 3;
        /** 群通告修改 */
        public static final int MODIFY_TRIBE_NOTICE = 4;
        /** 加群审核修改 */
        public static final int MODIFY_TRIBE_CHECK_MODE = 5;
        /** 修改群内昵称 */
        public static final int MODIFY_TRIBE_NICK = 6;
        /** 设置群管理 */
        public static final int SET_TRIBE_MANAGER = 7;
        /** 取消群管理 */
        public static final int CANCEL_TRIBE_MANAGER = 8;
        /** 被添加入群/接收加入群申请 */
        public static final int JOIN_TRIBE = 9;
        /** 组群通告和群名称同时修改 */
        public static final int MODIFY_TRIBE_NAME_AND_NOTICE = 10;
        /** 创建群 */
        public static final int CREATE_TRIBE = 11;
        /** 群主权限转移 */
        public static final int GIVE_TRIBE = 12;

        static {
            ReportUtil.addClassCallTime(1467224017);
        }
    }

    /**
     * Five kinds, numbered 0 to 4.
     */
    public static class IM_SERVER_NOTIFY_TYPE {
        public static final int IM_NOTIFY_OFFMSG = 0;
        public static final int IM_NOTIFY_CONTACT = 1; // 联系人状态
        public static final int IM_NOTIFY_PLUGIN = 2; // 插件
        public static final int IM_NOTIFY_FRIEND_RECOMMEND = 3;// 好友推荐
        public static final int IM_NOTIFY_GROUP = 4;// 群组

        static {
            ReportUtil.addClassCallTime(1433524487);
        }
    }

    /**
     * 输入状态
     * 
     */
    public static class INPUTSTATUS {
        /** 停止录入 */
        public static final int INPUT_STATUS_STOP = 0x00000000;
        /** 文字 */
        public static final int INPUT_STATUS_TEXT = 0x00000001;
        /** 语音状态 */
        public static final int INPUT_STATUS_AUDIO = 0x00000002;
        /** 视频状态 */
        public static final int INPUT_STATUS_VIDEO = 0x00000003;
        /** 拍照状态 */
        public static final int INPUT_STATUS_PICTURE = 0x00000004;

        static {
            // INPUT_STATUS_STOP is 0, the value that SUB_MSG_TYPE.IM_INPUT_STATUS describes as the
            // send type; the others, 1 to 4, name what is being entered.
            ReportUtil.addClassCallTime(-1213128524);
        }
    }

    /**
     * 0x0A is 10, 0x0C is 12 with 11 skipped, 0x20 to 0x23 are 32 to 35 and 0xFF is 255, the
     * catch-all for other errors.
     */
    public static class ADD_CONTACT_RESULT {
        /** 上线成功 */
        public static final int IMADDCONTACTRESULT_SUCCESS = 0x00000000;
        /** 该ID已经被加为联系人 */
        public static final int IMADDCONTACTRESULT_ADDED = 0x00000001;
        /** ID非法，不存在 */
        public static final int IMADDCONTACTRESULT_NOID = 0x00000002;
        /** 联系人满 */
        public static final int IMADDCONTACTRESULT_FULL = 0x00000003;
        /** 每天加联系人的次数已达最大 */
        public static final int IMADDCONTACTRESULT_FULLTODAY = 0x00000004;
        /** 需要验证 */
        public static final int IMADDCONTACTRESULT_NEEDAUTH = 0x00000005;
        /** 没有权限 */
        public static final int IMADDCONTACTRESULT_NORIGHT = 0x00000006;
        /** ID未被激活 */
        public static final int IMADDCONTACTRESULT_NOTACTIVEID = 0x00000007;
        /** 等待验证中，验证未通过 */
        public static final int IMADDCONTACTRESULT_WAITAUTH = 0x00000008;
        /** 不接受任何人加为联系人 */
        public static final int IMADDCONTACTRESULT_DENYALL = 0x00000009;
        /** 如果是响应方，说明加好友频繁 */
        public static final int IMADDCONTACTRESULT_HIGHFRENQ = 0x0000000A;
        /** 小二，不能加为联系人 */
        public static final int IMADDCONTACTRESULT_ESERVICETEAMMATE = 0x0000000C;
        /** 回答的结果不符合验证通过条件，无法进行加人操作 */
        public static final int IMADDCONTACTRESULT_WRONGANSWER = 0x00000020;
        /** 该ID无法加为联系人（灰度） */
        public static final int IMADDCONTACTRESULT_FILTMSG = 0x00000021;
        /** 该ID为特殊ID，需要回答问题（淘星） */
        public static final int IMADDCONTACTRESULT_NEEDANSWER = 0x00000022;
        /** 该ID为特殊ID，需要输入验证码（淘星） */
        public static final int IMADDCONTACTRESULT_NEEDAUTHCODE = 0x00000023;
        /** 其它错误 */
        public static final int IMADDCONTACTRESULT_OTHERERROR = 0x000000FF;

        static {
            ReportUtil.addClassCallTime(1939867938);
        }
    }

    /**
     * Only two values: 0 selects server contacts after login, 1 the local cache before login.
     */
    public static class GET_CONTACTS_FLAG_TYPE {
        // 已登陆旺信 获得服务器好友关系
        public static final int LOGINED_WX = 0;
        // 未登陆旺信 获得本地缓存好友关系
        public static final int NOT_LOGINED_WX = 1;

        static {
            ReportUtil.addClassCallTime(-762862766);
        }
    }

    /**
     * 离线消息操作
     */
    public static class OFFLINE_MSG_CONSTS {
        /**
         * The values ending in "2" are the private-message forms of the plain "ackGet" and "get"
         * operations.
         */
        public static final String OPERATE_ACK_GET = "ackGet";
        public static final String OPERATE_ACK_PRIVATE = "ackGet2";
        public static final String OPERATE_GET = "get";
        public static final String OPERATE_GET_PRIVATE = "get2";

        static {
            ReportUtil.addClassCallTime(-1035440014);
        }
    }

    /**
     * 8 and 9 are unused; the values jump from 7 to 10.
     */
    public static class CONTACT_OPERATE_MSG_TYPE {
        public static final int VERIFY_ADD_REQUEST = 1;// 验证添加请求
        public static final int ACCEPT_VERIFY_REQUEST = 2;// 同意验证请求
        public static final int DENY_VERIFY_REQUEST = 3;// 拒绝验证请求
        public static final int NOTIFY_ADD_OK = 4;// 添加好友成功
        public static final int NOTIFY_SERVER_ADD = 5;// 被添加好友
        public static final int NOTIFY_SUGGEST_ADD = 6;// 好友推荐
        public static final int NOTIFY_CONTACT_NEED_SYNC = 7;// 联系人需要同步
        public static final int NOTIFY_ACCEPT_OK = 10;// 接受了对方添加请求
        public static final int NOTIFY_ACCEPT_DENY = 11;// 拒绝了对方添加请求
        public static final int NOTIFY_SYNC_ADD_OK = 12;// 同步添加成功
        public static final int NOTIFY_DEL_OK = 13;// 删除成功

        static {
            ReportUtil.addClassCallTime(-1127449958);
        }
    }

    public static class CONTACT_SYNC_CONSTANTS {
        /**
         * Each value is its constant's name in lower case, so the key and the name cannot drift
         * apart unless one is edited alone.
         */
        public static final String START_FROM_CONTACT_SYNC_NOTIFIY = "start_from_contact_sync_notifiy";
        public static final String IS_FROM_OFFLINE_MESSAGE = "is_from_offline_message";

        static {
            ReportUtil.addClassCallTime(-372313326);
        }
    }

    /**
     * LOCAL_WITHDRAW_MSG copies SUB_MSG_TYPE.IM_WITHDRAW (65360) as a compile-time constant, so
     * reading it neither initializes SUB_MSG_TYPE nor follows a change there until this class is
     * recompiled.
     */
    public static class LOCAL_MSG_TYPE {
        // 本地消息类型
        public static final int LOCAL_WITHDRAW_MSG = SUB_MSG_TYPE.IM_WITHDRAW;

        static {
            ReportUtil.addClassCallTime(404163636);
        }
    }

    /**
     * Declared without static, unlike its siblings; its constants are still read as
     * WXConstant.MSG_RECEIVER_FLAG names, with no instance needed.
     */
    public class MSG_RECEIVER_FLAG {
        /**
         * Each single-terminal flag is its own bit, so flags combine with OR: RECEIVER_WANGXING |
         * RECEIVER_QIANNIU gives 5, and a test such as (flags & RECEIVER_PC) != 0 checks one
         * terminal.
         */
        public static final int RECEIVER_WANGXING = 0x00000001;// 旺信
        public static final int RECEIVER_PC = 0x00000002;// PC
        public static final int RECEIVER_QIANNIU = 0x00000004;// 千牛
        /**
         * 0xFFFF sets the low 16 bits, so it contains all three bits above as well as any later
         * flag up to 0x8000.
         */
        public static final int RECEIVER_ALL = 0xFFFF;// 所有终端

        static {
            ReportUtil.addClassCallTime(394905078);
        }
    }

    public static class APPID {
        static {
            ReportUtil.addClassCallTime(210616692);
        }

        /**
         * Not final, unlike the other app ids: reading it initializes APPID and runs its static
         * block, and code elsewhere can change it; 0x41 is 65.
         */
        public static int APPID_OPENIM = 0x41;// OpenIm
        /** 千牛 */
        public static final int APPID_QIANNIU = 1;
        /** 旺信 */
        public static final int APPID_WANGXIN = 2;
        /** 淘宝 */
        public static final int APPID_TB = 3;
        public static final int APPID_PC = 6;// pc
        public static final int APPID_LX = 7;
        public static final int APPID_TM = 8;// tm
        public static final int APPID_DGB = 12;
        /** 预约官方 */
        public static final int APPID_ATM = 31;
        /** 淘医通(imyitao) */
        public static final int APPID_MYT = 32;
        /**
         * The ids are not in numeric order; 33, 34, 35 and 36 are spread over this block, and the
         * large values APPID_MC and APPID_QN_ENTERPRISE follow getName.
         */
        public static final int APPID_SMT = 33; // smtalk
        /** 慈铭 */
        public static final int APPID_CT = 36; // ctim
        /** 出行 */
        public static final int APPID_TRIP_OPENIM = 100;
        /** 海淘 */
        public static final int APPID_HAITAO = 101;
        public static final int APPID_SWP = 35;
        /** 报名 */
        public static final int APPID_SC = 34;
        /** 阿里车 */
        public static final int APPID_ALICAR = 102;
        /**
         * 获取该appid的描述
         * 
         * @param appid
         */
        public static String getName(int appid) {
            return "";
        }

        /** 天虹 */
        public static final int APPID_MC = 147515;
        /** 企业QN */
        public static final int APPID_QN_ENTERPRISE = 0x28382;

    }

    /**
     * 5 and 6 are unused; the two wangwang device types take 7 and 8.
     */
    public static class DevType {
        public static final int CLIENT_DEVICE_TYPE_PC = 0x0000;
        public static final int CLIENT_DEVICE_TYPE_IPHONE = 0x0001;
        public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE = 0x0002;
        public static final int CLIENT_DEVICE_TYPE_SYMBIAN = 0x0003;
        public static final int CLIENT_DEVICE_TYPE_IPAD = 0x0004;
        public static final int CLIENT_DEVICE_TYPE_IPHONE_WANGWANG = 0x0007;
        public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE_WANGWANG = 0x0008;

        static {
            ReportUtil.addClassCallTime(-456589977);
        }
    }

    /**
     * 离线消息
     * 
     */
    public static class OFFMSG_DB_TYPE {
        /**
         * Values are not in numeric order: 0, 1, 2, the deprecated 3, 4, 5, 6, 8, 16, 17, 21 and
         * 32. Several equal SERVERMESSAGETYPE numbers (4, 8, 16, 17, 21, 32), but each pair is
         * defined separately and must be kept equal by hand.
         */
        public static final int OFFMSG_P2P = 0x00000000;
        public static final int OFFMSG_MPC = 0x00000002;
        @Deprecated
        public static final int OFFMSG_SERVER_NOTIFY = 0x00000003;
        public static final int OFFMSG_PLUGIN = 0x00000004;
        public static final int OFFMSG_CONTACT = 1;
        public static final int OFFMSG_OPERATION = 8;
        /** 离线消息的type为32，保存的是客户端设备信息 */
        public static final int OFFMSG_DEVICE = 32;
        public static final int OFFMSG_FRIEND_RECOMMEND = 5;
        public static final int OFFMSG_TRIBE = 6;// 群离线消息
        public static final int OFFMSG_SINGLE_SELF = 16;
        public static final int OFFMSG_SYNC_CONTACT = 17;
        /** 为订阅号消息 */
        public static final int OFFMSG_SUBMSG = 21;

        static {
            ReportUtil.addClassCallTime(1615438646);
        }
    }

    /**
     * IMSDK子消息type
     */
    public static class SHARE_SUB_MSG_TYPE {
        /**
         * Numbers 3 to 8 are not defined here; the three mixed picture-and-text layouts take 9, 10
         * and 11.
         */
        public static final int TEXT = 1;
        public static final int IMAGE = 2;
        public static final int PicTextMix_Horizontal = 9; // 图文消息
        public static final int PicTextMix_Vertical = 10; // 图文消息
        public static final int PicTextMix_Flow = 11; // 图文混排

        static {
            ReportUtil.addClassCallTime(-2089517697);
        }
    }

    // //////////////// IM TCMS //////////////////////////////
    public static class TCMS {
        /**
         * AUTO_CHOOSE_CHANNEL is 3, the OR of the TCMS (1) and TCP (2) bits.
         */
        public static final int TCMS_CHANNEL = 1;
        public static final int TCP_CHANNEL = 2;
        public static final int AUTO_CHOOSE_CHANNEL = 3;
        public static final String PUSH_CHANNEL_KEY = "wangxin_push_channel_key";

        static {
            ReportUtil.addClassCallTime(-685389123);
        }
    }

    /**
     * Each disable reason is one bit, from 0x001 to 0x400, so reasons combine with OR:
     * DISABLE_VERSION_OLD | DISABLE_LOW_OSVERSION gives 0x041, and ENABLE (0) means no bit is set.
     */
    public static class DEGRADE_STATUS {
        public static final int ENABLE = 0x000;
        public static final int DISABLE_VERSION_OLD = 0x001;
        public static final int DISABLE_PLATFORM = 0x002;
        public static final int DISABLE_CRASH = 0x004;
        public static final int DISABLE_NO_WANGXING_APK = 0x008;
        public static final int DISABLE_FROM_SRV_CONFIG = 0x010;
        public static final int DISABLE_LOGIN_FAIL = 0x020;
        public static final int DISABLE_LOW_OSVERSION = 0x040;
        public static final int DISABLE_NO_GUIDE_NO_WANGXING_APK = 0x080;
        public static final int DISABLE_NO_GUIDE_VERSION_OLD = 0x100;
        public static final int DISABLE_UnsatisfiedLinkError = 0x200;
        public static final int DISABLE_JNI_EXCEPTION = 0x400;
        /**
         * 0xFFF sets all 12 low bits, so it contains every reason above plus the unused 0x800 bit,
         * and a bit test against any single reason succeeds on it.
         */
        public static final int DISABLE_UNKNOWN = 0xFFF;

        static {
            ReportUtil.addClassCallTime(-415682333);
        }
    }
}
