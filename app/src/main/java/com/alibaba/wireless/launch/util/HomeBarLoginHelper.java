/*
 * Starts the login flow from the home tab bar, choosing between a native login screen and a web
 * login page. login and loginAuto follow the same order: stored pre-login info of type simLogin or
 * smsLogin wins first, and otherwise SSO support and SIM presence pick web or native. The native
 * path asks for the one-key page when NetworkUtil.checkEnv passes and falls back to the SMS page
 * otherwise. loginAuto tags every request with loginSource "auto", while login sends an empty
 * source; getHomeBarSpm supplies the tracking value for the web page.
 */
package com.alibaba.wireless.launch.util;

import android.net.Uri;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAppProvider;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.PreLoginInfoStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.login4android.Login;

import java.util.HashMap;

public class HomeBarLoginHelper {

    /**
     * Base of the web login page; a spm query parameter, and in loginAuto also a loginSource one,
     * is appended before the URL is passed on.
     */
    public static final String loginPageUrl = "https://m.1688.com/pass.html";


    /**
     * tabType only affects the web path, through getHomeBarSpm; the pre-login and native paths
     * ignore it.
     */
    public static void login(int tabType) {
        if (PreLoginInfoStorage.getInstance().getPreLoginInfo() != null) { //如果有预登录信息
            HashMap<String, String> preLoginInfoHa = PreLoginInfoStorage.getInstance().getPreLoginInfo();
            // A loginType other than simLogin or smsLogin, or no loginType at all, skips both
            // branches and falls through to the SSO/SIM decision below.
            if ("simLogin".equals(preLoginInfoHa.get("loginType"))) {    //onekey
                B2BAppProvider b2BAppProvider = (B2BAppProvider) DataProviderFactory.getDataProvider();
                b2BAppProvider.enableOneKeyLogin(true);
                Bundle bundle = new Bundle();
                // One-key login is enabled on the provider before this check, so the flag stays
                // set even when the check fails and the SMS page is chosen.
                boolean onkeyRs = NetworkUtil.checkEnv(AppUtil.getApplication());
                if (onkeyRs) {
                    bundle.putString("pageLoginType", "pageOnekeyLogin");
                } else {
                    bundle.putString("pageLoginType", "pageSmsLogin");
                }

                // The empty loginSource is what tells these requests apart from loginAuto's, which
                // send "auto" in the same slot.
                bundle.putString("loginSource", "");
                Login.login(true, bundle);
                return;
            } else if ("smsLogin".equals(preLoginInfoHa.get("loginType"))) {    //smslogin
                B2BAppProvider b2BAppProvider = (B2BAppProvider) DataProviderFactory.getDataProvider();
                b2BAppProvider.enableOneKeyLogin(true);
                Bundle bundle = new Bundle();
                bundle.putString("pageLoginType", "pageSmsLogin");
                bundle.putString("loginSource", "");
                Login.login(true, bundle);
                return;
            }
        }

        // Web login is used when either SSO check passes or the device has no SIM card; only a
        // device with a SIM and neither SSO option gets the native screen.
        if (SsoLogin.isSupportTBSsoV2(AppUtil.getApplication()) || SsoLogin.isSupportAliaySso() || !NetworkUtil.hasSimCard(AppUtil.getApplication())) {
            Uri.Builder uriBuilder = Uri.parse(loginPageUrl).buildUpon();
            uriBuilder.appendQueryParameter("spm", getHomeBarSpm(tabType));

            HashMap<String, String> ext = new HashMap<String, String>();
            ext.put("URL", uriBuilder.toString());
            ext.put("nav_url", uriBuilder.toString());
            ext.put("loginSource", "");
            // The same page URL, with spm attached, is placed in both URL and nav_url.
            AliMemberHelper.getService().loginWithParams(true, ext);
        } else {
            Bundle bundle = new Bundle();
            boolean onkeyRs = NetworkUtil.checkEnv(AppUtil.getApplication());
            // Unlike the pre-login branches, this path enables one-key login on the provider only
            // when checkEnv passes.
            if (onkeyRs) {
                B2BAppProvider b2BAppProvider = (B2BAppProvider) DataProviderFactory.getDataProvider();
                b2BAppProvider.enableOneKeyLogin(true);
                bundle.putString("pageLoginType", "pageOnekeyLogin");
            } else {
                bundle.putString("pageLoginType", "pageSmsLogin");
            }
            bundle.putString("loginSource", "");
            Login.login(true, bundle);
        }

    }

    /**
     * Same decision order as login, but every request carries loginSource "auto", and the web page
     * gets a fixed homepage spm whatever tabType is.
     */
    public static void loginAuto(int tabType) {

        if (PreLoginInfoStorage.getInstance().getPreLoginInfo() != null) { //如果有预登录信息
            HashMap<String, String> preLoginInfoHa = PreLoginInfoStorage.getInstance().getPreLoginInfo();
            if ("simLogin".equals(preLoginInfoHa.get("loginType"))) {    //onekey
                B2BAppProvider b2BAppProvider = (B2BAppProvider) DataProviderFactory.getDataProvider();
                b2BAppProvider.enableOneKeyLogin(true);
                Bundle bundle = new Bundle();
                boolean onkeyRs = NetworkUtil.checkEnv(AppUtil.getApplication());
                if (onkeyRs) {
                    bundle.putString("pageLoginType", "pageOnekeyLogin");
                } else {
                    bundle.putString("pageLoginType", "pageSmsLogin");
                }

                bundle.putString("loginSource", "auto");
                Login.login(true, bundle);
                return;
            } else if ("smsLogin".equals(preLoginInfoHa.get("loginType"))) {    //smslogin
                B2BAppProvider b2BAppProvider = (B2BAppProvider) DataProviderFactory.getDataProvider();
                b2BAppProvider.enableOneKeyLogin(true);
                Bundle bundle = new Bundle();
                bundle.putString("pageLoginType", "pageSmsLogin");
                bundle.putString("loginSource", "auto");
                Login.login(true, bundle);
                return;
            }
        }
        // This is the negation of login's web condition, so both methods pick native or web alike
        // for the same device state; here the provider flag is set before checkEnv runs.
        if (!SsoLogin.isSupportTBSsoV2(AppUtil.getApplication()) && !SsoLogin.isSupportAliaySso() && NetworkUtil.hasSimCard(AppUtil.getApplication())) {
            B2BAppProvider b2BAppProvider = (B2BAppProvider) DataProviderFactory.getDataProvider();
            b2BAppProvider.enableOneKeyLogin(true);
            Bundle bundle = new Bundle();
            boolean onkeyRs = NetworkUtil.checkEnv(AppUtil.getApplication());
            if (onkeyRs) {
                bundle.putString("pageLoginType", "pageOnekeyLogin");
            } else {
                bundle.putString("pageLoginType", "pageSmsLogin");
            }
            bundle.putString("loginSource", "auto");
            Login.login(true, bundle);
        } else {
            Uri.Builder uriBuilder = Uri.parse(loginPageUrl).buildUpon();
            uriBuilder.appendQueryParameter("spm", "a262eq.12498934.tabType/homepage.0");
            // Unlike login, loginSource is also added to the page URL itself, not only to the ext
            // map.
            uriBuilder.appendQueryParameter("loginSource", "auto");
            HashMap<String, String> ext = new HashMap<String, String>();
            ext.put("URL", uriBuilder.toString());
            ext.put("nav_url", uriBuilder.toString());
            ext.put("loginSource", "auto");
            AliMemberHelper.getService().loginWithParams(true, ext);
        }

    }

    /**
     * Maps a tab index to its spm string; index 1, negative values and anything above 9 fall to
     * the default entry.
     */
    public static String getHomeBarSpm(int index) {
        switch (index) {
            case 0: //首页
                return "a262eq.27150791.tabType/homepage.0";
            case 2: //消息
                return "a262eq.27150791.tabType/message.0";
            case 3: //采购
                return "a262eq.27150791.tabType/purchase.0";
            case 4://工作台
                return "a262eq.27150791.tabType/workplatform.0";
            case 5://普通带页面
                return "a262eq.27150791.tabType/normalWeb.0";
            case 6://类市场
                return "a262eq.27150791.tabType/catMarket.0";
            case 7://直播
                return "a262eq.27150791.tabType/livePage.0";
            case 8://mro直播
                return "a262eq.27150791.tabType/mroLivePage.0";
            case 9://plusvip
                return "a262eq.27150791.tabType/plusvip.0";

            default:
                return "a262eq.27150791.tabType/default.0";

        }
    }

}
