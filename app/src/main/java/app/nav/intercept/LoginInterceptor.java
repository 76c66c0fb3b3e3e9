/*
 * Holds back navigation to pages that need a signed-in user, starts a login, and resumes that
 * navigation once login succeeds. setJSONConfig fills domainInfoMap from a JSON array of
 * DomainInfo entries keyed by domain. intercept looks up the URI host in that map and decides from
 * the domain's login flag and its exclude-list regexes. When login is needed, the context, URI and
 * intent are kept in three fields and loginListener is registered; its success callback calls
 * navigateAfterLogin, while cancel and failure only unregister it and clear the fields. Most
 * methods first offer their call to the $surgeonFlag handler through InstrumentAPI and run their
 * own body only when that handler does not support the method's id.
 */
package app.nav.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.login4android.Login;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.nav2.NavInterceptChecker;
import com.alibaba.wireless.nav.util.UrlTemplate;
import logging.AppLog;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class LoginInterceptor extends SpacexConfig implements Interceptor {

    /**
     * Optional handler checked at the top of most methods here; when InstrumentAPI reports that it
     * supports a method's string id, the call and its arguments go to the handler and the local
     * body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Maps a host name to its DomainInfo. setJSONConfig writes it and intercept reads entries from
     * it, both while holding the map's own lock, so a lookup sees either the whole old set of
     * domains or the whole new one.
     */
    public final HashMap domainInfoMap;

    /**
     * One listener is reused for every login this interceptor starts; the code removes it before
     * each add so this class does not register it twice.
     */
    public final LoginCallback2 loginListener;

    public final AliMemberService memberService;

    /**
     * Query parameter names, tried in order, that give the page to open when an already logged-in
     * user is sent to a login URL; null until a non-empty config value is parsed.
     */
    public List<String> redirectQueryNames;

    public Intent targetIntent;

    /**
     * Page held back until login succeeds; when it is null, navigateAfterLogin only clears state.
     */
    public Uri targetUri;

    /**
     * Context used to resume navigation; clear() drops it once login succeeds, fails or is
     * cancelled.
     */
    public Context context;

    public LoginInterceptor() {
        domainInfoMap = new HashMap();
        loginListener = new LoginCallback2();
        memberService = ServiceLocator.get(AliMemberService.class);
    }

    /**
     * Opens the page that was held back until login finished, then forgets it.
     */
    public static void navigateAfterLogin(LoginInterceptor interceptor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{interceptor});
        } else if (interceptor.targetUri == null) {
            interceptor.clear();
        } else {
            // Resumes with the original intent, then unregisters the listener so a later login
            // event does not reopen this page.
            Navn.from(interceptor.context).to(interceptor.targetUri, interceptor.targetIntent);
            interceptor.memberService.removeLoginListener(interceptor.loginListener);
            interceptor.clear();
        }
    }

    /**
     * Drops the pending navigation; it runs before a new target is stored and after each login
     * outcome, so only the latest intercepted page can be resumed.
     */
    private void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            targetUri = null;
            targetIntent = null;
            context = null;
        }
    }

    /**
     * Asks the member service on every call rather than caching, so a login finished elsewhere is
     * seen on the next navigation.
     */
    public final boolean isLoggedIn() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this}) : memberService.isLogin();
    }

    public final boolean matchesExcludeList(String url, List list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, list, url});
        }
        surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, list, url});
        }
        if (list == null || list.size() == 0) {
            return false;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (Pattern.compile((String) iterator.next()).matcher(url).matches()) {
                return true;
            }
        }

        return false;
    }

    public final String getBizGroupKey() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "13") ? (String) surgeon.surgeon$dispatch("13", new Object[]{this}) : super.getBizGroupKey();
    }

    public final String getDataKey() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "14") ? (String) surgeon.surgeon$dispatch("14", new Object[]{this}) : super.getDataKey();
    }

    /**
     * Runs the superclass init first, then loads redirect query names from the
     * wireless_login_configs namespace; for example, the text ["redirect","returnUrl"] becomes a
     * two-element list. An empty value keeps the previous list.
     */
    public final void init(String bizGroupKey, String configDataKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, bizGroupKey, configDataKey});
        } else {
            super.init(bizGroupKey, configDataKey);
            String redirectQueryNames = ConfigHelper2.getInstance().getConfig("wireless_login_configs", "autoLoginGetRedirectQuery", "");
            if (!TextUtils.isEmpty(redirectQueryNames)) {
                this.redirectQueryNames = com.alibaba.fastjson.JSON.parseArray(redirectQueryNames, String.class);
            }
            // Reparses the names on each update to this namespace. Parse errors are caught and
            // printed, so a bad value keeps the old list and does not throw out of the callback.
            OrangeConfig.getInstance().registerListener(new String[]{"wireless_login_configs"}, new OConfigListener() {

                private static transient ISurgeon $surgeonFlag;

                public void onConfigUpdate(String namespace, Map<String, String> args) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, namespace, args});
                    } else if ("wireless_login_configs".equals(namespace)) {
                        try {
                            String s1 = ConfigHelper2.getInstance().getConfig("wireless_login_configs", "autoLoginGetRedirectQuery", "");
                            if (!TextUtils.isEmpty(s1)) {
                                LoginInterceptor.this.redirectQueryNames = com.alibaba.fastjson.JSON.parseArray(s1, String.class);
                            }
                        }
                        catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }, true);
        }
    }

    /**
     * Returns true when it takes over the navigation: either it started a login for a protected
     * page, or the user is already logged in and the URI is a login URL. With no domains
     * configured, or a host missing from the map, it returns false so other interceptors can run.
     */
    public final boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, context, uri, intent});
        }
        if (domainInfoMap == null || domainInfoMap.size() == 0) {
            return false;
        }
        DomainInfo domainInfo;
        boolean flag = false;
        // The lookup uses only the host and an exact map key, so an entry for m.example.com does
        // not cover sub.m.example.com.
        String s = uri.getHost();
        synchronized (domainInfoMap) {
            domainInfo = (DomainInfo) domainInfoMap.get(s);
        }
        if (domainInfo == null) {
            return false;
        }
        // The exclude list lists the exceptions: pages that skip login on a login domain, or need it on an open one
        surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            flag = (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, uri, domainInfo});
        } else if (domainInfo.isLogin() && !isLoggedIn() && !matchesExcludeList(UrlTemplate.stripQueryAndTrailingSlash(uri.toString()), domainInfo.getExcludeList())) {
            AppLog.logDebug("d", "need login url : " + uri.toString() + ", domain : " + domainInfo);
            flag = true;
        } else if (!domainInfo.isLogin() && !isLoggedIn() && matchesExcludeList(UrlTemplate.stripQueryAndTrailingSlash(uri.toString()), domainInfo.getExcludeList())) {
            AppLog.logDebug("d", "need login url : " + uri.toString() + ", domain : " + domainInfo);
            flag = true;
        } else {
            AppLog.logDebug("d", "don't need login url : " + uri.toString() + ", domain : " + domainInfo);
        }
        if (flag) {
            surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, context, uri, intent});

            } else {
                // Unregisters and clears before storing the new target, so a newer protected page
                // replaces an older one still waiting for login.
                memberService.removeLoginListener(loginListener);
                surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    clear();
                }
                this.context = context;
                targetUri = uri;
                targetIntent = intent;
                // Registered before any login call below, so the success callback finds the target
                // fields already set.
                memberService.addLoginListener(loginListener);
                // A loginWay of taobaoSSO or alipaySSO first tries that member-service login and
                // falls back to login(true) when the call returns false; any other non-empty
                // loginWay goes straight to the fallback. With no loginWay, an spm parameter makes
                // the full URI be passed under the key URL.
                String loginWay = uri.getQueryParameter("loginWay");
                String spm = uri.getQueryParameter("spm");
                boolean loginSuccess = false;
                if (!TextUtils.isEmpty(loginWay)) {
                    if ("taobaoSSO".equals(loginWay)) {
                        loginSuccess = memberService.loginTaobao();
                    } else if ("alipaySSO".equals(loginWay)) {
                        loginSuccess = memberService.loginAliPay();
                    }
                    if (!loginSuccess) {
                        memberService.login(true);
                    }
                } else if (!TextUtils.isEmpty(spm)) {
                    HashMap<String, String> mpmMap = new HashMap<>();
                    mpmMap.put("URL", uri.toString());
                    memberService.loginWithParams(true, mpmMap);

                } else {
                    memberService.login(true);
                }
            }
            // Returns true even though login has only started: the original navigation stops here
            // and the listener resumes it later.
            return true;
        }

        // Already logged in but sent to a login page: go to the page named in the redirect query instead
        if (isLoggedIn() && Login.isLoginUrl(uri.toString())) {
            surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, context, uri, intent});
            } else {
                memberService.removeLoginListener(loginListener);
                surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    clear();
                }
                String targetUrl = "";
                String query;
                if (redirectQueryNames != null && redirectQueryNames.size() > 0) {
                    for (Iterator iterator = redirectQueryNames.iterator();
                         iterator.hasNext() && TextUtils.isEmpty(targetUrl);) {
                        query = (String) iterator.next();
                        targetUrl = uri.getQueryParameter(query);
                    }

                }
                // Only when a target is found is it stored and the listener registered again;
                // otherwise targetUri stays null after clear(), and a successful login just clears
                // state.
                if (!TextUtils.isEmpty(targetUrl)) {
                    targetUri = Uri.parse(targetUrl);
                    memberService.removeLoginListener(loginListener);
                    targetIntent = intent;
                    this.context = context;
                    memberService.addLoginListener(loginListener);
                }
                // Login starts whether or not a target was found, and the method returns true so
                // the login URL navigation is claimed here.
                Login.login(true);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null config is ignored, which keeps the current domains.
     */
    public final void parseConfig(JSON config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, config});
        } else if (config != null) {
            setJSONConfig(config);
        }
    }

    /**
     * Only a JSONArray yields entries; any other JSON type, or an empty array, leaves
     * domainInfoMap unchanged. Otherwise the map is cleared and refilled under its lock, and a
     * domain listed twice keeps its later entry.
     */
    public final void setJSONConfig(JSON config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, config});
        } else if (config != null) {
            ArrayList domainInfoList = new ArrayList();
            if (config instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) config).size(); i++) {
                    domainInfoList.add(DomainInfo.copyFromJSON(((JSONArray) config).getJSONObject(i)));
                }

            }
            if (!domainInfoList.isEmpty()) {
                synchronized (domainInfoMap) {
                    domainInfoMap.clear();
                    DomainInfo domainInfo;
                    for (Iterator iterator = domainInfoList.iterator();
                         iterator.hasNext(); domainInfoMap.put(domainInfo.getDomain(), domainInfo)) {
                        domainInfo = (DomainInfo) iterator.next();
                    }

                }
            }
        }
    }

    public final String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "17") ? (String) surgeon.surgeon$dispatch("17", new Object[]{this}) : "login";
    }

    /**
     * Does nothing unless the handler supports id 5; domains are loaded through parseConfig and
     * setJSONConfig.
     */
    @Deprecated
    public final void setConfig(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, s});
            return;
        }
    }

    /**
     * Passes this interceptor and the navigation arguments to NavInterceptChecker for the
     * pre-check.
     */
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    /**
     * Handles the outcomes of logins this interceptor starts. cancel and failured unregister it
     * and drop the pending page, and success opens that page. weedout does nothing and
     * isOnlyCallback returns false unless the handler supports them.
     */
    private final class LoginCallback2 implements LoginListener {

        private static transient ISurgeon $surgeonFlag;

        public final void cancel() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
            } else {
                memberService.removeLoginListener(this);
                LoginInterceptor.this.clear();
            }
        }

        public final void failured() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
            } else {
                memberService.removeLoginListener(this);
                LoginInterceptor.this.clear();
            }
            return;
        }

        public final boolean isOnlyCallback() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "5") ? (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this}) : false;
        }

        public final void success() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
            } else {
                navigateAfterLogin(LoginInterceptor.this);
            }
        }

        public final void weedout() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this});
            }
        }
    }

}
