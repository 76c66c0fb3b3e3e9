/*
 * Maps login channel keys to login method names and to the numeric source codes passed to
 * LoginFrom.setCurrentLoginFrom.
 */
package app.login;

import android.text.TextUtils;

import app.login.first.LoginFromFirstKey;
import app.login.second.LoginFromSecondKey;
import app.login.third.LoginFromThirdKey;

import com.ali.user.mobile.login.LoginFrom;

public final class LoginMethods {
    public static String getLoginMethodName(String key){
        if(TextUtils.isEmpty(key)){
            return "";
        }
        // The default is the lower-cased key plus Login, so Alipay gives alipayLogin. The three
        // special keys are compared case-sensitively, so Weixin falls back to weixinLogin.
        String result = key.toLowerCase() + "Login";
        if(TextUtils.equals("weixin", key)){
            result = "wechatLogin";
        }else if(TextUtils.equals("qq", key)){
            result = "tencentLogin";
        }else if(TextUtils.equals("wangyi_mail",key)){
            result = "neteaseLogin";
        }
        return result;
    }

    /**
     * Keys are checked in this order, and the first match sets the code. An unmatched value sets
     * nothing and leaves the current login source as it was.
     */
    public static void setLoginFrom(String loginFrom){
        if(LoginFromThirdKey.key.equals(loginFrom)){
            LoginFrom.setCurrentLoginFrom("3");
        }else if(LoginFromSecondKey.key.equals(loginFrom)){
            LoginFrom.setCurrentLoginFrom("2");
        }else if(LoginFromFirstKey.key.equals(loginFrom)) {
            LoginFrom.setCurrentLoginFrom("1");
        }else if("alipay".equals(loginFrom)) {
            LoginFrom.setCurrentLoginFrom("7");
        }else if("taobao".equals(loginFrom)) {
            LoginFrom.setCurrentLoginFrom("6");
        }
    }

}
