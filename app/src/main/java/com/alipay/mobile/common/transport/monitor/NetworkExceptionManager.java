/*
 * Counts failed requests whose URL contains a fixed CDN IPv6 host and turns CDN IPv6 off once
 * three have built up. recordError and resetError apply the same filter: error types 2, 3 and 4,
 * and a URL that contains the host. recordError adds to the shared counter. resetError clears it.
 * The third counted error calls closeCdnIPv6, which writes the off value to the transport
 * configuration on an IO thread. All callers share one lazily created instance.
 */
package com.alipay.mobile.common.transport.monitor;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.NwSharedSwitchUtil;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

import java.util.HashMap;
import java.util.Map;

public class NetworkExceptionManager {


    /**
     * Substring matched against each request URL; only URLs containing it affect the counter.
     */
    private String cdnIPv6Host = "gw6.alipayobjects.com";

    /**
     * Running failure tally for matching requests. It returns to 0 after reaching 3 or when
     * resetError clears it.
     */
    private int cdnIPv6ErrCount = 0;

    private static NetworkExceptionManager INSTANCE;

    private NetworkExceptionManager() {
    }

    /**
     * The second null check inside the lock stops two racing first callers from each building an
     * instance.
     */
    public static NetworkExceptionManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        synchronized (NetworkExceptionManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new NetworkExceptionManager();
            }
        }
        return INSTANCE;
    }


    /**
     * Example: with the counter at 2, one more type-3 error on a matching URL makes it 3, which
     * calls closeCdnIPv6 and starts the count again at 0. Error types other than 2, 3 and 4 return
     * before the counter is touched.
     */
    public void recordError(byte errType, HttpUrlRequest originRequest) {
        if (errType == 2
                || errType == 4
                || errType == 3) {
            //do nothing
        } else {
            return;
        }

        if (!originRequest.getUrl().contains(cdnIPv6Host)) {
            return;
        }
        LogCatUtil.debug("NetworkExceptionManager", "recordError,cdnIPv6ErrCount= " + cdnIPv6ErrCount);
        cdnIPv6ErrCount++;
        if (cdnIPv6ErrCount >= 3) {
            closeCdnIPv6();
            // Cleared even when closeCdnIPv6 returns early because the strategy already reports
            // CDN IPv6 as off.
            cdnIPv6ErrCount = 0;
        }
    }

    /**
     * 重置 CDN IPv6 错误计数。
     */
    public void resetError(byte errType, HttpUrlRequest originRequest) {
        // Same filter as recordError, so only the requests that can raise the counter can clear
        // it.
        if (errType == 2
                || errType == 4
                || errType == 3) {
            //do nothing
        } else {
            return;
        }
        if (!originRequest.getUrl().contains(cdnIPv6Host)) {
            return;
        }

        // Logs only when a nonzero count was actually cleared.
        if (cdnIPv6ErrCount > 0) {
            cdnIPv6ErrCount = 0;
            LogCatUtil.debug("NetworkExceptionManager", "resetError,cdnIPv6ErrCount=0");
        }

    }

    /**
     * Does nothing when the strategy says CDN IPv6 is already disabled. Otherwise, on an IO
     * thread, it sets the in-memory item to "0", passes the same key and value through
     * updateConfig, and then notifies shared-switch listeners. The catch only covers scheduling
     * the task; exceptions thrown inside run happen on the executor thread.
     */
    private void closeCdnIPv6() {
        try {
            if (!TransportStrategy.enableCDNIPv6()) {
                return;
            }
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    LogCatUtil.info("NetworkExceptionManager", "RSRC fail many times, close CDN IPv6");
                    TransportConfigureManager.getInstance().setValue(TransportConfigureItem.CDN_USE_IPV6, "0");

                    //0 close IPv6
                    Map<String, String> config = new HashMap<String, String>();
                    config.put(TransportConfigureItem.CDN_USE_IPV6.getConfigName(), "0");
                    TransportConfigureManager.getInstance().updateConfig(TransportEnvUtil.getContext(), config, "android_network_core");
                    NwSharedSwitchUtil.notifySwitchUpdate();
                }
            });
        } catch (Throwable ex) {
            LogCatUtil.error("NetworkExceptionManager", "closeCdnIPv6 ex=" + ex.toString());
        }
    }
}
