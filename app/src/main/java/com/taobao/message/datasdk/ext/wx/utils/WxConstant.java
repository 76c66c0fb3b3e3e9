/*
 * Defines protocol constants for the messaging layer: the encoding, timeout and device type, login
 * and logoff result codes, login credential types, app token types with byte encodings, numeric
 * app ids, and string ids for server-side app channels. The two enums map constants to wire
 * values: getValue encodes, and the static valueOf overloads decode and throw on unknown input.
 * CascConstants.TokenType repeats eight WXAppTokenType byte values as plain constants, and
 * CascConstants repeats five AppId strings as top-level fields, so a value changed in one place
 * must change in its twin. None of these types holds mutable state.
 */
package com.taobao.message.datasdk.ext.wx.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WxConstant {

    /**
     * 默认编码
     */
    public static final String DEFAULT_ENCODE = "UTF-8";

    /**
     * 请求超时时间 单位：s
     */
    public static final int TIME_OUT = 10;

    /**
     * 终端类型
     */
    public static final byte DEVICE_TYPE = 82;

    /**
     * 登录失败信息
     */
    public static class LOGONTYPE {
        //--------------------------------登录结果------------------------------------
        //login sso succ.登录成功
        public static final int LOGON_OK = 0x0000;
        //invalid user name
        public static final int LOGON_FAIL_INVALIDUSER = 0x0001;
        //invalid password
        public static final int LOGON_FAIL_INVALIDPWD = 0x0002;
        //block for technical maintenance
        @Deprecated
        public static final int LOGON_FAIL_SYSBLOCK = 0x0003;
        //have no authority
        public static final int LOGON_FAIL_NOAUTHORITY = 0x0004;
        //too many wanghao bind to one cid
        public static final int LOGON_FAIL_TOOMANYID = 0x0005;
        //invalid server
        public static final int LOGON_FAIL_INVALIDSERVER = 0x0006;
        //wanghao prohibited.已经封号
        public static final int LOGON_FAIL_WANGHAO_PROHIBITED = 0x0007;
        //longid prohibited
        public static final int LOGON_FAIL_LONGID_PROHIBITED = 0x0008;
        //invalid wanghao
        public static final int LOGON_FAIL_INVALID_WANGHAO = 0x0009;
        //operation not supported
        public static final int LOGON_FAIL_NOT_SUPPORT = 0x000A;
        //xlonguid not bind
        public static final int LOGON_FAIL_LONGID_NOTBIND = 0x000B;
        //bind for other phone
        public static final int LOGON_FAIL_OTHER_BINDED = 0x000C;
        //in the other new's black list
        public static final int LOGON_FAIL_OTHER_ADDEDLIST = 0x000D;
        //mobile not being active
        public static final int LOGON_FAIL_MOBILE_NOTACTIVE = 0x000E;
        //mobile not bind
        public static final int LOGON_FAIL_MOBILE_NOTBIND = 0x000F;
        //enuid is not allow login
        public static final int LOGON_FAIL_ENUID_DISABLED = 0x0010;
        //trust token is expired.需要输入密码
        public static final int LOGON_FAIL_TRUSTTOKEN_EXPIRED = 0x0012;
        //other is login
        public static final int LOGIN_FAIL_OTHER_ALREADY_LOGIN = 0x0105;
        //not in wap network
        public static final int LOGIN_FAIL_WAP_NOT_SUPPORT = 0x0103;
        //invalid parameter
        public static final int LOGON_FAIL_INVALIDPARAM = -6;
        //logon time out登陆超时
        public static final int LOGIN_FAIL_TIME_OUT = -2;
        //invalid sso token
        public static final int LOGIN_FAIL_INVALIDSSO = -3;
        //unbind
        public static final int LOGIN_FAIL_UNBIND = -4;
        //need auth
        public static final int LOGIN_FAIL_NEED_AUTH = 38;
        public static final int LOGIN_FAIL_WRONG_AUTH = 39;

        //other used the wang hao login in multiple
        public static final int LOGIN_FAIL_MULTIPLE_ACCOUNT = 0xF4;
        //user in other place log off 在其他地方注销
        public static final int LOGIN_FAIL_RID = 24;
        //user in other place log off 在异地上线
        public static final int LOGOUT_BY_OTHER = -5;
        //child account is expired
        public static final int LOGON_FAIL_CHILD_ACCOUNT_EXPIRED = 21;
        //child account is stoped为冻结该帐号
        public static final int LOGON_FAIL_CHILD_ACCOUNT_STOPED = 22;
        //child account is pause
        public static final int LOGON_FAIL_CHILD_ACCOUNT_PAUSED = 23;
        //token invalid
        public static final int LOGIN_FAIL_TOKEN_INVALID = 78;
        //need second auth
        public static final int LOGON_FAIL_NEED2NDAUTH = 33;
        //need auth check
        public static final int LOGON_FAIL_NEEDAUTHCHECK = 32;
        //CTU_PROHIBITED
        public static final int LOGON_FAIL_CTU_PROHIBITED = 31;
        //登录协议返回未知错误
        public static final int LOGON_FAIL_UNKNOWN = 0xFE;
        //密码错误，请确认你输入的密码
        public static final int LOGON_FAIL_INVALIDPWD_NEEDAUTHCHECK = 40;
        //客户端传入的密码长度为0
        public static final int LOGON_FAIL_EMPTY_PWD = 41;
        //客户端传入的用户名长度为0
        public static final int LOGON_FAIL_EMPTY_ACCOUNT = 42;
        //无法连接到服务器，请检查网络，或稍后重试
        public static final int LOGOFF_FAIL_UNKNOWN = 0xFF;
        //注销成功
        public static final int LOGOFF_OK = 0xFA;
        //当前应用与此帐号所在的服务器(日常或线上)不符
        public static final int LOGON_FAIL_NOT_FIT_SERVER = 37;
        //登录失败，无法获取可用的连接
        public static final int LOGIN_FAIL_GET_PREFIX_FAILED = 0x106;
        //网络不可用, 请检查网络是否可用 或者连接网络后重试
        public static final int LOGIN_FAIL_NET_NULL = 0x102;
        //该设备有未保存的非淘宝账号的信息，请先将该设备应用清除数据
        public static final int LOGON_FAIL_TB_PHONE_USED = 36;
        //该手机没有绑定手机号，不支持快速登录
        public static final int LOGON_FAIL_NO_TB_PHONE = 35;
        //该用户是老版本不能登录，请登录“旺信”完成升级
        public static final int LOGON_FAIL_OLD_VERSION = 34;
        //SSO_TOKEN传入错误
        public static final int LOGON_FAIL_SSOTOKEN_INVALID_PARAMETER = 0x80;
    }

    /**
     * 登录类型
     */
    public enum WXPwdType {
        /**
         * Wire values are 0 to 3, then 0x80 and 0x81 (128 and 129); nothing is defined between 4
         * and 127.
         */
        password(0),//登陆密码登录
        token(1),//临时token登录
        trust_token(2),//trust token登录
        havana_token(3),
        auth(0x80),// 二代授权密钥登录
        ssoToken(0x81),//sso_token登录
        ;

        private final int value;

        WXPwdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An overload next to the compiler-generated valueOf(String). For example, valueOf(0x81)
         * returns ssoToken, while valueOf(4) throws an unchecked RuntimeException, so callers
         * decoding received values must catch it or let it propagate.
         */
        public static WXPwdType valueOf(int value) {
            switch (value) {
                case 0:
                    return password;
                case 1:
                    return token;
                case 2:
                    return trust_token;
                case 3:
                    return havana_token;
                case 0x80:
                    return auth;
                case 0x81:
                    return ssoToken;
                default:
                    throw new RuntimeException("bad WXPwdType value:" + value);
            }
        }
    }

    /**
     * Every value lies between 1 and 0x26 (38), so each fits a positive byte and none is negative
     * when widened to int.
     */
    public enum WXAppTokenType {
        cloudSync((byte) 0x14),
        onceToken((byte) 1),
        webToken((byte) 2),
        qnToken((byte) 0x16),
        signToken((byte) 0x0A),
        @SuppressWarnings("SpellCheckingInspection")
        mtopSid((byte) 0x1F),

        h5AutoSid((byte) 0x17),

        ssoToken((byte) 0x20),

        wantuToken((byte) 0x23),

        wantuTranscodeToken((byte) 0x24),

        videoChatToken((byte) 0x25),

        bucToken((byte) 0x26),;

        /**
         * Declared before the field it assigns, which Java allows because field order does not
         * limit constructor access.
         */
        WXAppTokenType(byte value) {
            this.value = value;
        }

        private byte value;

        public byte getValue() {
            return value;
        }

        /**
         * Every constant has a case here, so unknown values throw.
         * Any new constant also needs a case here to decode.
         */
        static WXAppTokenType valueOf(byte value) {
            switch (value) {
                case 0x14:
                    return cloudSync;
                case 0x0A:
                    return signToken;
                case 1:
                    return onceToken;
                case 2:
                    return webToken;
                case 0x16:
                    return qnToken;
                case 0x1F:
                    return mtopSid;
                case 0x17:
                    return h5AutoSid;
                case 0x20:
                    return ssoToken;
                case 0x23:
                    return wantuToken;
                case 0x24:
                    return wantuTranscodeToken;
                case 0x25:
                    return videoChatToken;
                case 0x26:
                    return bucToken;
                default:
                    throw new IllegalArgumentException("Bad app token type:" + value);
            }
        }
    }

    /**
     * Interface fields are implicitly public static final ints. Hex and decimal are mixed: 0x64 is
     * 100, 0x65 is 101, 0x1F is 31, 0x20 is 32, 0x21 is 33 and 0x23 is 35, next to the decimal 34
     * and 36. No two ids share a value.
     */
    public interface APPID {
        int APPID_WANGXIN = 2;
        int APPID_TB = 3;
        int APPID_PC = 6;
        int APPID_SC = 34;
        int APPID_QIANNIU = 1;
        int APPID_DGB = 12;
        int APPID_LX = 7;
        int APPID_TM = 8;
        int APPID_TRIP_OPENIM = 0x64;
        int APPID_HAITAO = 0x65;
        int APPID_MYT = 0x20;
        int APPID_ATM = 0x1F;
        int APPID_SMT = 0x21;
        int APPID_SWP = 0x23;
        int APPID_DAMAI = 23781390;
        /**
         * 千牛企业版
         */
        int APPID_QN_ENTERPRISE = 164738;
        /**
         * 淘里淘外
         */
        int APPID_TAOLITE = 214128;
        /**
         * 店长圈
         */
        int APPID_MC = 147515;
        int APPID_MYT2 = 149383;
        int APPID_CT = 36;
    }

    /**
     * Members of an interface are implicitly public static final, and the nested annotation types
     * serve only as holders for their constant fields.
     */
    public interface CascConstants{


        @interface Site {
            String OPEN_IM = "openim";
            String TAO_BAO = "cntaobao";
        }

        /**
         * These strings name the app channels that requests are tagged with; the top-level APPID_
         * fields below repeat five of them.
         */
        @interface AppId {
            String FILE = "fileupload";

            /**
             * 消息漫游的appId
             */
            String QIAN_NIU = "qianniu_server";

            /**
             * 红包
             */
            String HONG_BAO="hongbao";

            /**
             * 云自动回复
             */
            String CLOUD_AUTO_REPLY="cloud_auto_reply";

            /**
             * 客户端自同步
             */
            String CLIENT_DATA = "clientdata";
            /**
             * OpenIM配置信息
             */
            String OPENIM_PROFILE = "openim_profile";
            /**
             * 消息已读回执
             */
            String READ_FLAG = "private_chat_readflag";
            /**
             * 动态消息
             */
            String DYNAMIC_MSG = "dynamic_msg";
            /**
             * 用户区域
             */
            String USER_PROPERTY = "userproperty";
        }

        /**
         * With SOURCE retention the annotation type is dropped from class files, but its byte
         * fields are compile-time constants and are inlined where used. Each value equals a
         * WXAppTokenType value: 2 is webToken, 10 (0x0A) is signToken, 20 (0x14) is cloudSync, 22
         * (0x16) is qnToken, 32 (0x20) is ssoToken, 35 (0x23) is wantuToken, 36 (0x24) is
         * wantuTranscodeToken and 37 (0x25) is videoChatToken. So any of them decodes through
         * WXAppTokenType.valueOf(byte).
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface TokenType {
            byte WEB_TOKEN = 2;
            byte SIGN_TOKEN = 10;
            byte CLOUD_SYNC = 20;
            byte QN_TOKEN = 22;
            byte VIDEO_CHAT_TOKEN = 37;
            byte WANTU_TRANSCODE_TOKEN = 36;
            byte WANTU_TOKEN = 35;
            byte SSO_TOKEN = 32;
        }

        /**
         * These five strings equal AppId.CLIENT_DATA, OPENIM_PROFILE, READ_FLAG, DYNAMIC_MSG and
         * USER_PROPERTY. Because string literals are interned, each pair is also the same
         * instance.
         */
        String APPID_CLIENT_DATA = "clientdata";
        String APPID_OPENIM_PROFILE = "openim_profile";
        String APPID_READ_FLAG = "private_chat_readflag";
        String APPID_DYNAMIC_MSG = "dynamic_msg";
        String APPID_USER_PROPERTY = "userproperty";
    }

}
