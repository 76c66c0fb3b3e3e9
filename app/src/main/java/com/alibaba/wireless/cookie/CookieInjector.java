/*
 * Writes login session cookies into the Android WebView cookie store, both for the main shop
 * domain and for each whitelisted navigation domain. Callers get the lazily created singleton and
 * call injectorCookie, which hands the work to a pool thread. On that thread
 * injectorCookieInternal prepares the CookieSyncManager, adds the cookies and then syncs. Each
 * cookie is built by getDomainCookie and stored by addCookie. Every method, the runnable's run
 * included, first asks the ISurgeon hook whether it supports that method's id; if it does, the
 * hook's result is used and the body is skipped.
 */
package com.alibaba.wireless.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

public class CookieInjector {

    private static CookieInjector instance;
    public static final String COOKIE_SID_KEY = "_wap_session_id_";
    public static final String SESSION_ID = "sid";
    /**
     * getDomainCookie adds this to System.currentTimeMillis, so it is an offset in milliseconds;
     * 1471228928 ms is roughly 17 days.
     */
    private static final long COOKIE_EXPIRE_TIME = 1471228928L;
    private static final String COOKIE_ECODE = "ecode";
    private static final String COOKIE_APP_EXTRA_KEY = "_app_extra";
    private static final String DOMAIN_1688 = ".shop-main.example";
    private static final String DOMAIN_TB = ".shop-partner.example";

    /**
     * Synchronized on the class, so two threads calling this first cannot create two instances.
     */
    public static synchronized CookieInjector getInstance(){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (CookieInjector) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new CookieInjector();
        }

        return instance;
    }

    /**
     * Returns at once. The runnable calls injectorCookieInternal, which locks this same instance,
     * so overlapping injections run one after another.
     */
    public synchronized void injectorCookie(){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Runnable runnable = new Runnable(){

            public void run(){
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                injectorCookieInternal();
            }

            private transient ISurgeon $surgeonFlag;
        };
        AliThreadPool.runNow(runnable);
    }

    private synchronized void injectorCookieInternal(){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // createInstance must run before getInstance, which throws if no instance was created.
        // sync is called only after all cookies are set, so they are flushed together.
        CookieSyncManager.createInstance(AppUtil.getApplication());
        CookieSyncManager manager = CookieSyncManager.getInstance();
        addWhiteListSessionCookie();
        add1688Cookie();
        manager.sync();
    }

    private void addWhiteListSessionCookie(){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // A null or empty whitelist adds no cookies here.
        String[] whiteListDomains = Nav.getWhiteList();
        if(whiteListDomains != null && whiteListDomains.length != 0){
            String[] domains = whiteListDomains;
            int count = domains.length;
            int index = 0;
            while(index < count){
                // An entry is skipped when it is empty or contains either domain constant as a
                // substring. For example, "m.shop-main.example" is skipped, and the main domain
                // gets its cookies from add1688Cookie instead.
                String domain = domains[index];
                // Main and partner domains are handled separately
                if(!TextUtils.isEmpty(domain) && domain.indexOf(DOMAIN_1688) < 0 && domain.indexOf(DOMAIN_TB) < 0){
                    // The sid is read again for each domain. The session cookie takes it as it is,
                    // while the sid cookie below gets an empty string when it is null.
                    String sid = LoginStorage.getInstance().getSid();
                    Cookie sessionCookie = CookieInjector.getDomainCookie(domain, "_wap_session_id_", sid);
                    CookieInjector.addCookie(sessionCookie);
                    Cookie appExtra = CookieInjector.getDomainCookie(domain, "_app_extra", getExtraCookie());
                    CookieInjector.addCookie(appExtra);
                    if(sid == null) {
                        sid = "";
                    }
                    Cookie sidCookie = CookieInjector.getDomainCookie(domain, "sid", sid);
                    CookieInjector.addCookie(sidCookie);
                    CookieInjector.addCookieEcode(domain);
                }
                ++index;
            }
        }
    }

    private void add1688Cookie(){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Sets the same four cookies as the whitelist loop, but for DOMAIN_1688, and it does so
        // whatever the whitelist holds.
        String sid = LoginStorage.getInstance().getSid();
        Cookie sessionCookie = CookieInjector.getDomainCookie(DOMAIN_1688, "_wap_session_id_", sid);
        CookieInjector.addCookie(sessionCookie);
        Cookie appExtra = CookieInjector.getDomainCookie(DOMAIN_1688, "_app_extra", getExtraCookie());
        CookieInjector.addCookie(appExtra);
        Cookie sidCookie = CookieInjector.getDomainCookie(DOMAIN_1688, "sid", sid == null ? "" : sid);
        CookieInjector.addCookie(sidCookie);
        CookieInjector.addCookieEcode(DOMAIN_1688);
    }

    /**
     * Adds the ecode cookie only when the LOGIN_ECODE flag in InitDataPre is true. A null ecode is
     * written as an empty value.
     */
    private static void addCookieEcode(String diamod){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{diamod});
            return;
        }
        if(InitDataPre.getInstance().getBoolean("LOGIN_ECODE")){
            Cookie cookie = CookieInjector.getDomainCookie(diamod, "ecode", (LoginStorage.getInstance().getEcode() == null ? "" : LoginStorage.getInstance().getEcode()));
            CookieInjector.addCookie(cookie);
        }

    }

    private static void addCookie(Cookie cookie){
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{cookie});
            return;
        }
        // getHttpDomin supplies the key passed to setCookie. Expires is adjusted before toString
        // runs, so the stored string carries the adjusted time rather than the one from
        // getDomainCookie.
        String domain = CookieUtils.getHttpDomin(cookie);
        CookieUtils.adjustExpiresTime(cookie);
        CookieManager.getInstance().setCookie(domain, cookie.toString());
    }

    private static Cookie getDomainCookie(String domain, String key, String value){
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Cookie) $surgeonFlag.surgeon$dispatch("8", new Object[]{domain,key,value});
        }
        // Path "/" makes the cookie apply to every path under the domain, and secure is left
        // false.
        Cookie cookie = new Cookie();
        cookie.domain = domain;
        cookie.path = "/";
        cookie.name = key;
        cookie.value = value;
        cookie.expires = System.currentTimeMillis() + COOKIE_EXPIRE_TIME;
        return cookie;
    }

    private String getExtraCookie(){
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        // Builds four pipe-separated fields, "<device UUID>|Android|19997|5.0.0", which becomes
        // the value of the _app_extra cookie.
        StringBuffer buffer = new StringBuffer();
        buffer.append(AliBaseApplication.getInstance().getDeviceUUIDString())
            .append("|")
            .append("Android")
            .append("|")
            .append("19997")
            .append("|")
            .append("5.0.0");
        return buffer.toString();
    }

    private static transient ISurgeon $surgeonFlag;

}
