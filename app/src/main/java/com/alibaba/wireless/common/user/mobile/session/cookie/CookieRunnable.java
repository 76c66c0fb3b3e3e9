/*
 * Keeps a signed login cookie for the signed-in user in the WebView cookie store, across a fixed
 * list of cookie domains. run() injects once and then reposts itself on the given Handler every 15
 * minutes, so once posted it repeats until it is removed from that Handler. Each injection reads
 * the app key, user id and session id, and looks up the saved account's token key. It then
 * advances a counter kept by SessionManager, signs a string built from these values with the token
 * key, and writes the result to every domain in the list picked by environment type.
 */
package com.alibaba.wireless.common.user.mobile.session.cookie;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.data.AlibabaSecurityTokenService;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.taobao.login4android.session.SessionManager;
import com.alibaba.wireless.security.open.SecException;

import java.util.Random;

public class CookieRunnable implements Runnable
{
    /**
     * Handler on which run() reposts itself; each repeated injection runs wherever this Handler
     * delivers.
     */
    private Handler mHandler;
    /**
     * Repost delay: 1000 ms × 60 × 15 = 900000 ms, i.e. 15 minutes.
     */
    private static final int TIME = 1000 * 60 * 15;
    private static final String TAG = "login.CookieRunnable";

    public CookieRunnable(Handler mHandler)
    {
        this.mHandler = mHandler;
    }

    /**
     * Injects first and only then reposts, so the cycle keeps going even when an injection fails;
     * the caller stops it by removing this runnable from the Handler.
     */
    @Override
    public void run()
    {
        injectLoginCookie();
        mHandler.postDelayed(this, TIME);
    }

    /**
     * Entry point for a one-off injection; SecException from signing and any other Throwable, such
     * as NumberFormatException from a non-numeric uid, are printed and swallowed, so callers never
     * see an exception.
     */
    public static void injectLoginCookie()
    {
        try
        {
            synCookies();
        } catch (SecException e)
        {
            e.printStackTrace();

        } catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }

    }

    private static void synCookies() throws SecException
    {

        Context context = DataProviderFactory.getApplicationContext();
        // The sync manager must exist before getInstance().sync() at the end, so it is created on
        // every injection.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String appKey = DataProviderFactory.getDataProvider().getAppkey();
        SessionManager sessionManager = SessionManager.getInstance(context);
        String uid = sessionManager.getUserId();
        String sid = sessionManager.getSid();
        // With no signed-in user nothing is written; the same holds when no history account is
        // found for this uid.
        if (!TextUtils.isEmpty(uid))
        {
            HistoryAccount historyAccount = SecurityGuardManagerWraper.findHistoryAccount(Long.parseLong(uid));
            if (historyAccount == null)
                return;
            String key = historyAccount.tokenKey;

            // A stored 0 means the counter has not started, so it is seeded randomly in 1..10000;
            // otherwise it goes up by one. For example, nextInt returns 41 so the count is 42, and
            // the next call uses 43.
            int index = sessionManager.getInjectCookieCount();
            if (index == 0) {
                Random r = new Random();
                index = r.nextInt(10000) + 1;
            } else {
                index++;
            }
            // The counter is saved before signing, so a failed sign still uses up that value.
            sessionManager.setInjectCookieCount(index);
            long time = System.currentTimeMillis();
            // Parts are joined with no separator: appKey, counter, sid, uid, time. The cookie
            // carries the counter and time next to the signature.
            String param = appKey + index + sid + uid+time;
            String signValue = AlibabaSecurityTokenService.sign(key, param);

            // With signature S, counter 42 and time T, this builds "vst=S&42&T;".
            String cookie = INSERT_KEY + "=" + signValue + "&" + index + "&" + time+";";
            Log.e(TAG, "inject login cookie, count: " + index);
            String[] insertUrls = insertUrlsDaily;
            // Only env types 2 and 3 select insertUrls; every other value, including unlisted
            // ones, selects insertUrlsDaily, which is the same list plus one extra domain.
            int envType = DataProviderFactory.getDataProvider().getEnvType();

            switch (envType) {
                case 0:
                    insertUrls = insertUrlsDaily;
                    break;
                case 1:
                    insertUrls = insertUrlsDaily;
                    break;
                case 2:
                    insertUrls = CookieRunnable.insertUrls;
                    break;
                case 3:
                    insertUrls = CookieRunnable.insertUrls;
                    break;
                case 4:
                    insertUrls = insertUrlsDaily;
                    break;
                default:
                    insertUrls = insertUrlsDaily;
            }
            // The same cookie string is set for each domain, and the single sync afterwards
            // flushes them together.
            for (String eachUrl : insertUrls) {
                cookieManager.setCookie(eachUrl, cookie.toString());
            }
            CookieSyncManager.getInstance().sync();
        }

    }

    /**
     * Public, non-final arrays: replacing or editing them changes the domains used by every later
     * injection.
     */
    public static String[] insertUrls = new String[]{
            ".alijk.com", ".jiyoujia.com", ".cainiao.com",
            ".pailitao.com", ".alitrip.hk", ".autonavi.com",
            ".alitrip.com", ".5xpin.com", ".xiami.com",
            ".juhuasuan.com", ".cnzz.com", ".yao.95095.com", ".aliqin.cn",
            ".aliyun.com", ".aliloan.com", ".umeng.com",
            ".alibado.com", ".alibaba.com.cn", ".tmall.hk",
            ".yunos.com", ".alimama.com", ".selrovel.com",
            ".im.alisoft.com", ".aliloan.com", ".tao123.com", ".hitao.com",
            ".taohua.com", ".koubei.com", ".alibaba.com",
            ".1688.com", ".tmall.com", ".taobao.com",
            ".wmlp.com", ".cyrarex.com", ".tanx.com"};
    public static String[] insertUrlsDaily = new String[]{
            ".alijk.com", ".jiyoujia.com", ".cainiao.com",
            ".pailitao.com", ".alitrip.hk", ".autonavi.com",
            ".alitrip.com", ".5xpin.com", ".xiami.com",
            ".juhuasuan.com", ".cnzz.com", ".yao.95095.com", ".aliqin.cn",
            ".aliyun.com", ".aliloan.com", ".umeng.com",
            ".alibado.com", ".alibaba.com.cn", ".tmall.hk",
            ".yunos.com", ".alimama.com", ".selrovel.com",
            ".im.alisoft.com", ".aliloan.com", ".tao123.com", ".hitao.com",
            ".taohua.com", ".koubei.com", ".alibaba.com",
            ".1688.com", ".tmall.com", ".taobao.com",
            ".wmlp.com", ".cyrarex.com", ".tanx.com",
            ".daily.taobao.net"};

    /**
     * Cookie name, public and non-final; reassigning it renames the cookie for later injections.
     */
    public static String INSERT_KEY = "vst";
}
