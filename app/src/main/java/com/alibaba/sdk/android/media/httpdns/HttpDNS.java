/*
 * Resolves host names to IPs through a per-network in-memory cache, and falls back to a lookup
 * task run on a five-thread pool. Callers call init once and switch resolving on with setEnable
 * before getInstance returns anything. Each lookup first checks the enable flag and the failure
 * counters in HttpDNSPolicy. Once those counters pass their threshold, lookups return null without
 * querying. Failure reports, the threshold and the expired-IP switch are forwarded to
 * HttpDNSPolicy.
 */
package com.alibaba.sdk.android.media.httpdns;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 解析域名并返回IP，该类提供同步和异步方法获取IP，并提供单例方法获取对象
 * 使用方法：<br>
 * 1. 调用该方法之前，需要首先调用{@link #init(Context)}进行初始化 <br>
 * 2. 默认情况下关闭，可调用{@link #setEnable(boolean)}控制是否开启 <br>
 * 3. 通过方法{@link HttpDNS#getInstance()}获取 HttpDNS 对象：<br>
 * *** 如果返回不为null，使用SDK获取的IP。
 * *** 如果返回为null，使用原有域名正常请求服务端
 */

public class HttpDNS {

    private static HttpDNS INSTANCE = null;

    private static boolean enable = false;

    private Context mContext;
    private volatile ExecutorService pool;

    private HttpDNS (Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
    }

    /**
     * HttpDNS 初始化方法，必须首先调用该方法初始化，并且只需要初始化一次
     * @param context 可以是 application context，也可以是 activity context
     */
    public static void init(Context context) {
        // Double-checked creation: only the first call's context is used, and later calls are
        // ignored.
        if (INSTANCE == null) {
            synchronized (HttpDNS.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpDNS(context);
                }
            }
        }
    }

    public static HttpDNS getInstance() {
        if (enable) {
            // The cache and the pool are created lazily on the first call made while enabled,
            // under the class lock. The volatile pool field makes the unlocked check see a
            // finished assignment.
            if (INSTANCE.pool == null) {
                synchronized (HttpDNS.class) {
                    if (INSTANCE.pool == null) {
                        HttpDNSCache.init(INSTANCE.mContext);
                        INSTANCE.pool = Executors.newFixedThreadPool(5);//设置5个异步线程
                    }
                }
            }
            return INSTANCE;
        }
        return null;
    }

    /**
     * 同步方法, 通过域名获取ip
     * @param hostName 待查询的域名
     * @return 查询的结果ip
     * @throws Exception SDK内部异常，比如未初始化、域名为空等，需要捕获并按Exception情况处理
     */
    public String resolve(String hostName) throws Exception {
        return getIpByHost(hostName, true);
    }

    /**
     * 异步方法，通过域名获取ip，异步方式，只会从已缓存的结果中获取，如果缓存中没有，会触发异步解析，下次调用即可获得新结果。
     * @param hostName 待查询的域名
     * @return 缓存过的查询结果ip
     * @throws Exception SDK内部异常，比如未初始化、域名为空等，需要捕获并按Exception情况处理
     */
    public String asyncResolve(String hostName) throws Exception {
        return getIpByHost(hostName, false);
    }

    /**
     * Exceptions from the cache query, such as an empty host name or no network connection, reach
     * the caller. Only failures while waiting on the task are turned into null.
     */
    String getIpByHost(String hostName, boolean isSyncRequest) throws Exception {
        if(!enable) {
            return null;
        }
        if (HttpDNSPolicy.isNeedDownGrading()) {
            HttpDNSLog.logD("[HttpDNS.getIpByHost] - The number of downgrading exceeds the threshold value! return null.");
            return null;
        }
        HostObject hostObject = HttpDNSCache.getInstance().query(hostName);
        if (hostObject != null && hostObject.isUsable()) {
            HttpDNSLog.logD("[HttpDNS.getIpByHost] - fetch result from cache, host: " + hostName + ", ip: " + hostObject.getIp());
            return hostObject.getIp();
        } else {
            HttpDNSLog.logD("[HttpDNS.getIpByHost] - fetch result from network, host: " + hostName);
            // On a miss or an unusable entry a lookup task is submitted. The async path returns
            // null at once without waiting for it.
            Future<HostObject> future = pool.submit(new QueryHostTask(hostName));
            if (isSyncRequest) {
                try {
                    // Blocks the calling thread until the task finishes, with no timeout.
                    HostObject obj = future.get();
                    if (obj != null) {
                        return obj.getIp();
                    }
                } catch (Exception e) {
                    if (HttpDNSLog.isEnabled()) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        }
        return null;
    }

    public static boolean isEnable() {
        return enable;
    }

    public static void setEnable(boolean enable) {
        HttpDNS.enable = enable;
    }

    /**
     * 控制 HttpDNS 日志输出的开关，建议在测试阶段全链路调试时打开，上线后请关闭
     * @param enable true-允许输出日志 false-不输出日志
     */
    public static void enableLog(boolean enable) {
        HttpDNSLog.enableLog(enable);
    }

    /**
     * 请求降级的通知方法，统一使用该方法来记录某种类型的降级情况, 请注意：需要避免本方法在 UI 线程中调用。
     * @param code {@link HttpDNSPolicy.Type}
     */
    public void callbackDownGrading(final int code) {
        // Runs on a new thread, so the synchronized counter update never blocks the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpDNSPolicy.callbackDownGrading(code);
            }
        }).start();
    }

    /**
     * HttpDNS 分错误类型对降级次数进行了统计，当错误次数之和大于该阀值，域名解析会直接返回空，不会尝试进行网络查询。
     * @param num 降级的最大次数，必须大于等于1
     * @return 设置是否成功 true-成功  false-入参异常，设置失败，不生效
     */
    public boolean setMaxDownGrading(int num) {
        if (num < 1) {
            return false;
        }
        HttpDNSPolicy.Max_Down_Grading_Num = num;
        return true;
    }

    /**
     * 控制缓存中对于过期IP的使用情况
     *
     * @param enable false-关闭 true-开启
     */
    public static void setExpiredIpEnable(boolean enable){
        HttpDNSPolicy.expiredIpEnable = enable;
    }

    /**
     * 获取过期IP缓存当前状态
     *
     * @return false-关闭 true-开启
     */
    public static boolean isExpiredIpEnable() {
        return HttpDNSPolicy.expiredIpEnable;
    }

    /**
     * 判断当前是否存在代理
     * @return true-存在代理
     */
    public boolean isProxyExist() {
        boolean isIcsOr = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        String proxyHost;
        int proxyPort;
        if (isIcsOr) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which counts as no proxy even when a host is
            // set.
            proxyPort = Integer.parseInt((port != null ? port : "-1"));
        } else {
            proxyHost = Proxy.getHost(mContext);
            proxyPort = Proxy.getPort(mContext);
        }

        // Both parts must be present: a host with port 8080 gives true, and a host with no port
        // gives false.
        return (proxyHost != null && (proxyPort != -1));
    }
}
