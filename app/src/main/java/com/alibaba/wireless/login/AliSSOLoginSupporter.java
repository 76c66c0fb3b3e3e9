/*
 * Decides whether Taobao and Alipay single sign-on are available on the device by asking SsoLogin.
 * The answers are kept in volatile in-memory flags that expire after cacheExpiredThreshold, plus a
 * SharedPreferences copy that survives restarts. syncUpdateSSOSupportInfo is the one refresh path
 * and runs under lock; it is reached directly, on TaskExecutor2, or from getSSOLoginInfoAsync,
 * which waits at most two seconds. isTaobaoSupported and isAlipaySupported answer from memory
 * first, then from the stored state, scheduling one background SDK re-check per instance. They
 * fall back to a blocking refresh only when nothing was stored.
 */
package com.alibaba.wireless.login;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.alibaba.wireless.config.LoginConfigs;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.sso.v2.launch.SsoLogin;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.AppLog;
import logging.TaskExecutor2;

/**
 *  该类当前是支持淘宝+支付宝的SSO
 */
public final  class AliSSOLoginSupporter {


    /**
     * Receives both flags together; getSSOLoginInfoAsync calls it on the caller's own thread.
     */
    public interface SSOLoginInfoListener{
        void onInfo(boolean isTaobaoSupported, boolean isAlipaySupported);
    }


    //当前更新时间之后的三天内如果判断要修改，就不更新
    public static long cacheExpiredThreshold = 3 * 24 * 3600 * 1000L;


    /**
     * Guards syncUpdateSSOSupportInfo so concurrent refreshes run one at a time; the three-day
     * default threshold above equals 259,200,000 ms.
     */
    public static final Object lock = new Object();

    public static volatile AliSSOLoginSupporter instance;

    /**
     * Stores taobaoSpState and alipaySpState: 1 means supported, 2 means not supported, and an
     * absent key reads as 0, meaning unknown.
     */
    public final SharedPreferences prefs;


    public AliSSOLoginSupporter() {
        // 保存的支持SSO登录的相关信息到SP中
        prefs = AppUtil.getApplication().getSharedPreferences("wireless_sso_login_info", Context.MODE_PRIVATE);
    }

    public static AliSSOLoginSupporter getInstance() {
        if (instance == null) {
            synchronized (AliSSOLoginSupporter.class) {
                if (instance == null) {
                    instance = new AliSSOLoginSupporter();
                }
            }
        }
        return instance;
    }

    /**
     * Negative values clamp to 0, and the expiry restarts from now; with 0 the expiry equals the
     * current time, so the next needToUpdate check already treats the cache as expired.
     */
    public static void setCacheExpiredThreshold(long ex) {
        if (ex < 0){
            ex = 0L;
        }
        cacheExpiredThreshold = ex;
        getInstance().cacheExpiredTime = System.currentTimeMillis() + cacheExpiredThreshold;
    }

    /**
     * Absolute expiry in epoch milliseconds; the initial 0 makes the cache count as expired until
     * the first refresh sets it.
     */
    public volatile long cacheExpiredTime = 0L;

    /**
     * null means the SDK has not been asked yet; each AsyncRequested flag records that a
     * background re-check was already scheduled.
     */
    public volatile Boolean taobaoSupported = null;
    public volatile boolean taobaoAsyncRequested = false;
    public volatile Boolean alipaySupported = null;
    public volatile boolean alipayAsyncRequested = false;



    /**
     * Fire-and-forget refresh on the executor; the refresh itself returns at once while the cache
     * is still valid.
     */
    public void updateSSOSupportInfoAsync(){
        TaskExecutor2.getInstance().execute((new Runnable() {
            @Override
            public void run() {
                syncUpdateSSOSupportInfo();
            }
        }));

    }

    /**
     * 获取是否支持淘宝支付宝SSO登录
     * 第一次进来需要进行同步请求数据并初始化内存和SharedPreferences数据
     *
     */
    public void getSSOLoginInfoAsync(@NonNull SSOLoginInfoListener ssoLoginInfoListener){
        // When needToUpdate is true, both flags are non-null and unexpired, so they are passed
        // back without waiting.
        if (needToUpdate()){
            ssoLoginInfoListener.onInfo(taobaoSupported,alipaySupported);
        }else {
            // Otherwise the refresh runs on the executor while this thread blocks for up to two
            // seconds; on timeout or interrupt the listener still fires, and the Cached getters
            // turn a still-null flag into false.
            CountDownLatch countDownLatch = new CountDownLatch(1);

            TaskExecutor2.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    syncUpdateSSOSupportInfo();
                    countDownLatch.countDown();
                }
            });
            try {
                boolean await = countDownLatch.await(2,TimeUnit.SECONDS);
                AppLog.logInfo("AliSSOLoginSupporter","getSSOLoginInfoAsync: "+ (await?"completed":"timeout") );
            } catch (InterruptedException e) {
               AppLog.warnText("AliSSOLoginSupporter","getSSOLoginInfoAsync: "+ e.getMessage());
            }
            ssoLoginInfoListener.onInfo(isTaobaoSupportedCached(),isAlipaySupportedCached());
        }

    }
    /**
     * For a stored 1 or 2 it returns that value at once, while a background task asks the SDK and
     * rewrites the stored state, so a change shows up on a later call.
     */
    public boolean isAlipaySupported() {

        if (alipaySupported != null) {
            return alipaySupported;
        }

        int alipaySpState = prefs.getInt("alipaySpState", 0);
        if (alipaySpState == 1) {
            if (!alipayAsyncRequested) {
                TaskExecutor2.post((new Runnable() {
                    @Override
                    public void run() {

                        //先赋值true，避免重复调用
                        alipaySupported = true;
                        alipaySupported = SsoLogin.isSupportAliaySso();
                        saveSpState("alipaySpState",alipaySupported);
                    }
                }));
                alipayAsyncRequested = true;
            }
            return true;
        } else if (alipaySpState == 2) {
            if (!alipayAsyncRequested) {
                TaskExecutor2.post((new Runnable() {
                    @Override
                    public void run() {
                        //先赋值false，避免重复调用
                        alipaySupported = false;
                        alipaySupported = SsoLogin.isSupportAliaySso();
                        saveSpState("alipaySpState",alipaySupported);
                    }
                }));
                alipayAsyncRequested = true;
            }
            return false;
        } else {
            // Nothing stored: refresh synchronously on the calling thread, possibly waiting on
            // lock and the SDK, then persist the result in the background.
            syncUpdateSSOSupportInfo();
            TaskExecutor2.post((new Runnable() {
                @Override
                public void run() {
                    saveSpState("alipaySpState",alipaySupported);
                }
            }));
            alipayAsyncRequested = true;
            return isAlipaySupportedCached();
        }
    }

    /**
     * Treats an unknown flag as unsupported.
     */
    public boolean isAlipaySupportedCached(){
        return alipaySupported!=null && alipaySupported;
    }



    /**
     * Same scheme as isAlipaySupported, using taobaoSpState and the Taobao SDK check.
     */
    public boolean isTaobaoSupported() {
        if (taobaoSupported != null) {
            return taobaoSupported;
        }

        int taobaoSpState = prefs.getInt("taobaoSpState", 0);
        if (taobaoSpState == 1) {
            if (!taobaoAsyncRequested) {
                TaskExecutor2.post((new Runnable() {
                    @Override
                    public void run() {
                        //先赋值true，避免重复调用
                        taobaoSupported = true;
                        taobaoSupported = SsoLogin.isSupportTBSsoV2(AppUtil.getApplication());
                        saveSpState("taobaoSpState",taobaoSupported);
                    }
                }));
                taobaoAsyncRequested = true;
            }
            return true;
        }
        else if (taobaoSpState == 2) {
            if (!taobaoAsyncRequested) {
                TaskExecutor2.post((new Runnable() {
                    @Override
                    public void run() {
                        //先赋值false，避免重复调用
                        taobaoSupported = false;
                        taobaoSupported = SsoLogin.isSupportTBSsoV2(AppUtil.getApplication());
                        saveSpState("taobaoSpState",taobaoSupported);
                    }
                }));
                taobaoAsyncRequested = true;
            }
            return false;
        }
        else {
            syncUpdateSSOSupportInfo();
            TaskExecutor2.post(new Runnable() {
                @Override
                public void run() {
                    saveSpState("taobaoSpState",taobaoSupported);
                }
            });
            taobaoAsyncRequested = true;
            return isTaobaoSupportedCached();
        }
    }

    public boolean isTaobaoSupportedCached(){
        return taobaoSupported!=null && taobaoSupported;
    }


    /**
     * 检查缓存的值是否仍然有效
     *
     * @return true表示缓存有效，不需要更新值
     */
    public boolean needToUpdate() {

        // Reaching cacheExpiredTime exactly already counts as expired, since the comparison uses
        // >=.
        AppLog.logInfo("AliSSOLoginSupporter", String.format("checkNeedToUpdate. taobaoSupported=%s, alipaySupported=%s, cacheExpiredTime=%s", taobaoSupported,alipaySupported,cacheExpiredTime));

        // 相关变量已经赋值并且没有过期返回true
        // 反之，要通过sdk重新获取是否支持SSO登录
        return !(alipaySupported == null || taobaoSupported == null || System.currentTimeMillis() >= cacheExpiredTime);
    }

    /**
     * 更新SSO的登录信息，内部实现需用lock保持原子性
     */
    public void syncUpdateSSOSupportInfo() {
        synchronized (lock) {
            AppLog.logInfo("AliSSOLoginSupporter", String.format("syncUpdateSSOSupportInfo: isUseAsyncSSO=%s, sCacheExpiredThreshold=%s",
                    LoginConfigs.isUseAsyncSso(),cacheExpiredThreshold));

            // Checked again inside the lock, so a thread that waited behind another refresh reuses
            // that fresh result instead of calling the SDK again.
            boolean noNeedToUpdate = needToUpdate();
            if (noNeedToUpdate) { // 不需要更新，没有过期 直接结束该方法
                AppLog.logInfo("AliSSOLoginSupporter", "syncUpdateSSOSupportInfo: noNeedToUpdate=true");
                return;
            }

            // Only memory is updated here; the stored states are written separately through
            // saveSpState.
            taobaoSupported = SsoLogin.isSupportTBSsoV2(AppUtil.getApplication());
            alipaySupported = SsoLogin.isSupportAliaySso();
            // With the default threshold, a refresh at time T stays valid until T plus 259,200,000
            // ms.
            cacheExpiredTime = System.currentTimeMillis() + cacheExpiredThreshold;


            AppLog.logInfo("AliSSOLoginSupporter", String.format("syncUpdateSSOSupportInfo: taobaoSupported=%s, alipaySupported=%s, cacheExpiredTime=%s", taobaoSupported,alipaySupported,cacheExpiredTime));

        }
    }


    /**
     * Encodes the flag as 1 or 2 so that 0 stays reserved for never stored; apply writes the
     * change asynchronously.
     */
    public void saveSpState(String keyName, boolean isSupport) {
        if (isSupport) {
            prefs.edit().putInt(keyName, 1).apply();
        } else {
            prefs.edit().putInt(keyName, 2).apply();
        }
    }


}
