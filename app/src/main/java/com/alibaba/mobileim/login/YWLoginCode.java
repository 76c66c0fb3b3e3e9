/*
 * Login and logoff result codes for the IM core, plus getErrorDescription, which turns a code into
 * a user-facing message. The inherited WXConstant.LOGONTYPE lookup is tried first. Only an empty
 * answer from it falls through to the local switch, which reads localized strings from the
 * application that SysUtil returns.
 */
package com.alibaba.mobileim.login;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * 登录错误码
 *
 */
public class YWLoginCode extends WXConstant.LOGONTYPE{
    /**登陆成功*/
    public static final int LOGON_OK=0;
    /**下线原因未知*/
    public static final int LOGON_FAIL_UNKNOWN=-255;
    /**被踢下线*/
    public static final int LOGON_FAIL_KICKOFF = -3;
    /**用户名或密码错误*/
    public static final int LOGON_FAIL_INVALIDPWD=2;
    /**用户名或密码错误*/
    public static final int LOGON_FAIL_INVALIDUSER=1;
    /**系统错误*/
    public static final int LOGON_FAIL_SYSBLOCK=3;

    /**登录超时*/
    public static final int LOGON_FAIL_TIME_OUT = -2;

    /**用户重复登录*/
    public static final int LOGON_FAIL_ALREADY_LOGININ = -4;

    /**版本过低*/
    public static final int LOGON_FAIL_OLD_VERSION = 34;

    /**非法的appkey, 上层需要进行校验*/
    public static final int LOGON_FAIL_DISABLE_APPKEY = -251;

    /**退出成功*/
    public static final int LOGOFF_OK = 0;

    /**通过淘宝登录失败，淘宝那边是通过前缀校验appkey的，失败的错误码*/
    public static final int LOGIN_FAIL_GET_PREFIX_FAILED = 262;

    /**不存在的Session*/
    public static final int LOGIN_FAIL_TOKEN_INVALID = 78;

    /**未提升服务，不匹配的发布境*/
    public static final int LOGON_FAIL_NOT_FIT_SERVER = 37;

    /**
     * 其他错误码
     */
    public static final int LOGON_FAIL_OTHER_ERR = 255 ;

    /**登录异常*/
    public static final int LOGON_FAIL_EXCEPTION = -5;

    static {
        ReportUtil.addClassCallTime(1104589610);
    }

    /**
     * For example, code 2 with no parent message gives the wrong-password string. Codes without a
     * case, such as LOGON_FAIL_EXCEPTION (-5), LOGIN_FAIL_GET_PREFIX_FAILED (262) or
     * LOGON_FAIL_OTHER_ERR (255), get the default string.
     */
    public static String getErrorDescription(int errCode) {
        String result = WXConstant.LOGONTYPE.getErrorDescription(errCode);
        // Any non-empty parent description wins, even for codes that the switch below also lists.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // Every branch calls getString on SysUtil.getApplication(), so an application must be
        // available whenever the parent lookup returns empty.
        switch (errCode) {
            case LOGON_FAIL_KICKOFF:
                return SysUtil.getApplication().getString(R.string.login_err_timeout);
            case LOGON_FAIL_INVALIDPWD:
                return SysUtil.getApplication().getString(R.string.login_err_wrong_pwd);
            case LOGON_FAIL_INVALIDUSER:
                return SysUtil.getApplication().getString(R.string.login_err_account_not_exist);
            case LOGON_FAIL_ALREADY_LOGININ:
                return SysUtil.getApplication().getString(R.string.login_err_already_login);
            case LOGON_FAIL_SYSBLOCK:
                return SysUtil.getApplication().getString(R.string.login_err_system_lock);
            case LOGON_FAIL_DISABLE_APPKEY:
                return SysUtil.getApplication().getString(R.string.login_err_disable_appkey);
            case LOGON_FAIL_OLD_VERSION:
                return SysUtil.getApplication().getString(R.string.login_err_old_version);
            case LOGON_FAIL_TIME_OUT:
                return SysUtil.getApplication().getString(R.string.login_err_account_not_exist);
            case 18:
                return SysUtil.getApplication().getString(R.string.login_err_trusttoken_expired);
            case LOGIN_FAIL_TOKEN_INVALID:
                return SysUtil.getApplication().getString(R.string.login_err_token_invalid);
            case LOGON_FAIL_UNKNOWN:
                return SysUtil.getApplication().getString(R.string.login_err_unknown);
            case LOGON_FAIL_NOT_FIT_SERVER:
                return SysUtil.getApplication().getString(R.string.login_err_not_fit_server);
            default:
                return SysUtil.getApplication().getString(R.string.login_err_default);

        }
    }
}
