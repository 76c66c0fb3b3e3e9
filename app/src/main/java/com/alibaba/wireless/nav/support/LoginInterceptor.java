/*
 * Holds navigations to configured hosts until the user signs in, then replays them. intercept
 * looks up the URL's host in a per-domain map filled by setJSONConfig. If the domain's rule
 * demands a session that is missing, login stores the context, URL and intent in the mLast fields
 * and registers mLoginListener before starting sign-in. On success the listener calls
 * continueIntercept, which navigates to the stored URL and clears the fields; cancel or failure
 * only clears them. A logged-in visit to a login page goes through autoLogin instead, which takes
 * the post-login target from the query names loaded in init.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.util.UrlParser;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.OrangeConfigWrapper;
import com.taobao.login4android.Login;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginInterceptor extends SpaceXClient implements Interceptor {
    public static final String TAG = "LoginInterceptor";
    /**
     * Keyed by domain host. The reference is never reassigned, so it also serves as the lock for
     * the read in intercept and the replace in setJSONConfig.
     */
    private Map<String, DomainInfo> mConfig ;
    /**
     * Pending navigation captured before sign-in. All three are set together and nulled together
     * by clear, and only one navigation is pending at a time because login and autoLogin overwrite
     * them.
     */
    private Context mLastContext;
    private Uri  mLastUrl;
    private Intent mLastIntent;
    /**
     * Ordered query-parameter names tried by autoLogin; stays null until a non-empty config value
     * is read.
     */
    private List<String> mRedirectQuery;
    private AliMemberService mLoginService;
    /**
     * One shared listener instance, so removing it before each add keeps it registered at most
     * once.
     */
    private LoginListener mLoginListener = new LoginListener() {

        @Override
        public void success() {
            // continueIntercept unregisters this listener only when a URL is pending; otherwise it
            // stays registered.
            continueIntercept();
        }

        @Override
        public void cancel() {
            mLoginService.removeLoginListener(this);
            clear();
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }

        @Override
        public void failured() {
            mLoginService.removeLoginListener(this);
            clear();
        }

        @Override
        public void weedout() {

        }
    };


    public LoginInterceptor(){
        mConfig = new HashMap<String , DomainInfo>();
        mLoginService = ServiceManager.get(AliMemberService.class);
    }

    private void cancelIntercept(){
        clear();
    }
    private void clear(){
        mLastUrl = null;
        mLastIntent = null;
        mLastContext = null;
    }

    /**
     * Replays the stored navigation, then unregisters and clears; with no stored URL it only
     * clears. Navigating comes before clear because clear nulls the values the call needs.
     */
    private void continueIntercept(){
        if(mLastUrl == null){
            clear();
            return;
        }
        Navn.from(mLastContext).to(mLastUrl, mLastIntent);
        mLoginService.removeLoginListener(mLoginListener);
        clear();
    }

    private boolean hasLogin(){
        return mLoginService.isLogin();
    }

    /**
     * Only a JSONArray is read. Any other JSON, or an empty array, returns early and leaves the
     * previous map intact. When two entries have equal getDomain values, the later one wins.
     */
    public void setJSONConfig(JSON config) {
        if(config== null)return;
        List<DomainInfo> list = new ArrayList<DomainInfo>();
        if(config instanceof JSONArray){
            for(int i = 0;i < ((JSONArray)config).size();i++){
                list.add(DomainInfo.copyFromJSON(((JSONArray)config).getJSONObject(i)));
            }
        }
        if(list.isEmpty()) return;
        // The list is built outside the lock, so the map is cleared and refilled in one locked
        // step and intercept never sees a half-filled map.
        synchronized ( mConfig) {
            mConfig.clear();
            for (DomainInfo domainInfo : list) {
                mConfig.put(domainInfo.getDomain(), domainInfo);
            }
        }
    }

    @Override
    public boolean intercept(Context context, Uri url, Intent intent) {
        if(mConfig == null || mConfig.size() == 0){
            return false;
        }
        DomainInfo domainInfo = null;
        // Lookup is by exact host, so a subdomain needs its own entry.
        String host = url.getHost();
        synchronized (mConfig){
            domainInfo = mConfig.get(host);
        }
        if(domainInfo == null) {
            return false;
        }

        //该url需要登录态，但是未登录，需要登陆
        if(needLogin(url, domainInfo)){
            login(context, url, intent);
            return true;
        }
        //已经登录，登录页需要支持自登陆
        else if(hasLogin() && Login.isLoginUrl(url.toString())){
            autoLogin(context, url, intent);
            return true;
        }

        return false;    //一般情况下这个都是false;
    }

    /**
     * The listener is re-registered and the pending navigation stored before sign-in starts, so a
     * success callback finds the URL to replay.
     */
    private void login(Context context, Uri url, Intent intent){
        mLoginService.removeLoginListener(mLoginListener);
        cancelIntercept();
        mLastContext = context;
        mLastUrl = url;
        mLastIntent = intent;
        mLoginService.addLoginListener(mLoginListener);
        if (mLastUrl == null){
            mLoginService.login(true);
        } else {
            // With no loginWay, an spm parameter switches to loginWithParams carrying the full URL
            // under "URL"; otherwise a plain login runs. The two SSO values try their own service,
            // and an unknown loginWay or an SSO call returning false falls back to login(true).
            // For example, loginWay=other leaves login false and reaches the fallback.
            String loginWay = url.getQueryParameter("loginWay");
            String spm = url.getQueryParameter("spm");
            boolean login = false;
            if (TextUtils.isEmpty(loginWay)) {
                if (!TextUtils.isEmpty(spm)){
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("URL", url.toString());
                    mLoginService.loginWithParams(true, hashMap);
                } else {
                    mLoginService.login(true);
                }
                return;
            } else if ("taobaoSSO".equals(loginWay)){
                login = mLoginService.loginTaobao();
            } else if ("alipaySSO".equals(loginWay)){
                login = mLoginService.loginAliPay();
            }

            if (!login){
                mLoginService.login(true);
            }
        }
    }

    /**
     * 已登录时打开登录页：按配置的参数名取登录后的跳转地址，然后重新登录
     */
    private void autoLogin(Context context, Uri url, Intent intent) {
        mLoginService.removeLoginListener(mLoginListener);
        cancelIntercept();
        String afterLoginTarget = "";

        // The first configured name with a non-empty value wins. For example, names [a, b] on
        // ...?b=x give x, because a is absent.
        if(mRedirectQuery != null && mRedirectQuery.size() > 0) {
            for(String query : mRedirectQuery) {
                afterLoginTarget = url.getQueryParameter(query);
                if(!TextUtils.isEmpty(afterLoginTarget)) {
                    break;
                }
            }
        }

        // A target is stored and the listener registered only when one was found, so after sign-in
        // that target is opened. With none, sign-in still starts but nothing is replayed.
        if(!TextUtils.isEmpty(afterLoginTarget)){
            mLastUrl = Uri.parse(afterLoginTarget);
            mLoginService.removeLoginListener(mLoginListener);
            mLastIntent = intent;
            mLastContext = context;
            mLoginService.addLoginListener(mLoginListener);
        }
        Login.login(true);
    }

    /**
     * 检查URL是否需要登录态
     */
    private boolean needLogin(Uri url, DomainInfo domainInfo) {
        // A logged-in user never needs login. Otherwise the exclude list flips the domain rule: on
        // a login domain excluded URLs are open, and on an open domain excluded URLs require
        // login. With an empty or null exclude list, a login domain requires login for every URL.
        if(domainInfo.isLogin() && !hasLogin() && !inExclude(domainInfo.getExcludeList(),
                UrlParser.getUrl(url.toString()))){
            Log.d(TAG, "need login url : " + url.toString() + ", domain : " + domainInfo);
            return true;
        }else if(!domainInfo.isLogin() && !hasLogin() && inExclude(domainInfo.getExcludeList(),UrlParser.getUrl(url.toString()))){
            Log.d(TAG, "need login url : " + url.toString() + ", domain : " + domainInfo);
            return true;
        }else{
            Log.d(TAG, "don't need login url : " + url.toString() + ", domain : " + domainInfo);
            return false;
        }
    }
    /**
     * 判断url是否匹配排除列表中的规则
     */
    private boolean inExclude(List<String> excludeList, String url) {
        return match(excludeList, url);
    }

    private boolean match(List<String> rules, String s){
        if(rules == null || rules.size() == 0) return false;
        boolean match = false;
        for(String r : rules){
            Pattern p = Pattern.compile(r);
            match = p.matcher(s).matches();
            if(match){
                return true;
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        return "login";
    }



    @Override
    protected String getBizGroupKey() {
        return super.getBizGroupKey();
    }

    @Override
    protected String getDataKey() {
        return super.getDataKey();
    }

    @Override
    public void init(String namespace, String key) {
        // Reads the redirect-name list once now, then re-reads it whenever the config listener
        // reports the wireless_login_configs namespace.
        super.init(namespace, key);
        String redirectQuery = OrangeConfigWrapper.getInstance().getConfig("wireless_login_configs",
                "autoLoginGetRedirectQuery", "");
        if (!TextUtils.isEmpty(redirectQuery)) {
            // An empty value keeps the previous list. A parse error here is not caught, unlike in
            // the listener below.
            mRedirectQuery = JSONObject.parseArray(redirectQuery, String.class);
        }
        OrangeConfig.getInstance().registerListener(new String []{"wireless_login_configs"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String configKey, Map<String, String> stringStringMap) {
                if ("wireless_login_configs".equals(configKey)) {
                    // A parse error in an update only prints a stack trace and keeps the previous
                    // list.
                    try {
                        String redirectQuery = OrangeConfigWrapper.getInstance().getConfig("wireless_login_configs", "autoLoginGetRedirectQuery", "");
                        if (!TextUtils.isEmpty(redirectQuery)) {
                            mRedirectQuery = JSONObject.parseArray(redirectQuery, String.class);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }, true);
    }

    @Override
    protected void parseConfig(JSON config) {
        // setJSONConfig also ignores null, so this check only skips the call.
        if(config != null){
            setJSONConfig(config);
        }
    }

    /**
     * Empty; domain rules arrive only through parseConfig.
     */
    @Override
    @Deprecated
    public void setConfig(String config) {

    }


}
