/*
 * Configures remote log upload with short-lived credentials. init() first applies credentials
 * cached from an earlier run, so uploads can be configured before the network answers, and then
 * requests fresh ones. The response is parsed on a background task, applied through setSLSConfig
 * and written back to the cache. Each applied config registers a new SLSLauncher as the send
 * callback, and an unauthorized send result triggers another credential request, so expired tokens
 * get refreshed on demand.
 */
package com.alibaba.wireless.launcher.biz.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.dlog.sls.SLSConfig;
import com.alibaba.wireless.dlog.sls.SLSData;
import com.alibaba.wireless.dlog.sls.SLSInfoRequest;
import com.alibaba.wireless.dlog.sls.SLSInfoResponse;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerResult;


import logging.GlobalFlags;
import logging.TaskExecutor2;

import log.DebugLog;


public class SLSLauncher implements LogProducerCallback {

    /**
     * Project, endpoint and log store are fixed; only the three credentials change between
     * configs.
     */
    private static final String SLS_PROJECT = "wireless-app-log";

    private static final String SLS_ENDPOINT = "https://cn-hangzhou.log.aliyuncs.com";

    private static final String SLS_LOG_STORE = "1688android";

    /**
     * One cache namespace is shared by setSlsWithCache for reads and setToken for writes.
     */
    private static final String SLS_CACHE_SUFFIX = "SLS_CACHE_SUFFIX";

    private static final String CACHE_KEY_ACCESS_KEY_ID = "AccessKeyId";

    private static final String CACHE_KEY_ACCESS_KEY_SECRET = "AccessKeySecret";

    private static final String CACHE_KEY_SECURITY_TOKEN = "SecurityToken";

    public static void init() {
        // The order matters: cached credentials come first, and the network result later replaces
        // them through setSLSConfig.
        setSlsWithCache();
        requestSlsToken();
    }

    private static void requestSlsToken() {
        SLSInfoRequest slsInfoRequest = new SLSInfoRequest();
        NetClient.getInstance().asyncConnectCached(slsInfoRequest, SLSInfoResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
                // Parsing and the cache writes run on TaskExecutor2, not on the network callback
                // thread.
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        setToken(netResult);
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private static void setToken(NetResult netResult) {
        // Any other result code, or missing data, leaves the current config as it is.
        if ("SUCCESS".equals(netResult.errCode)
                && netResult.getData() != null) {
            try {
                // The parse has two levels: the response's data string is parsed as JSON, and the
                // text of its "result" field is parsed again into SLSData.
                SLSData slsData = JSON.parseObject(JSON
                        .parseObject(((SLSInfoResponse) netResult.getData())
                                .getData())
                        .getString("result"), SLSData.class);
                String accessKeyId = slsData.getAccessKeyId();
                String accessKeySecret = slsData.getAccessKeySecret();
                String securityToken = slsData.getSecurityToken();
                setSLSConfig(accessKeyId, accessKeySecret, securityToken);
                // The cached values are read back by setSlsWithCache on the next init().
                ContainerCacheFacade containerCacheFacade = new ContainerCacheFacade(SLS_CACHE_SUFFIX);
                containerCacheFacade.putObjectAsync(CACHE_KEY_ACCESS_KEY_ID, accessKeyId);
                containerCacheFacade.putObjectAsync(CACHE_KEY_ACCESS_KEY_SECRET, accessKeySecret);
                containerCacheFacade.putObjectAsync(CACHE_KEY_SECURITY_TOKEN, securityToken);
            } catch (JSONException | NullPointerException e) {
                Log.e("DLog", "error", e);
            }
        }
    }


    private static void setSLSConfig(String accessKeyId, String accessKeySecret, String securityToken) {//设置sls 配置
        // All three values are required; on a first launch with an empty cache this returns, and
        // nothing is configured until a token arrives.
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)
                || TextUtils.isEmpty(securityToken)) {
            return;
        }
        final SLSConfig config = new SLSConfig();
        config.setEndPoint(SLS_ENDPOINT);
        config.setProject(SLS_PROJECT);
        config.setLogStore(SLS_LOG_STORE);
        config.setAccessKeyId(accessKeyId);
        config.setAccessKeySecret(accessKeySecret);
        config.setSecurityToken(securityToken);
        // A new instance is created for each config; it holds no state and only reacts to send
        // results.
        config.setLogProducerCallback(new SLSLauncher());//由本类处理发送回调
        DLog.setSLSConfig(config);//设置sls config
    }

    private static void setSlsWithCache() {
        //读取缓存的配置
        ContainerCacheFacade containerCacheFacade = new ContainerCacheFacade(SLS_CACHE_SUFFIX);
        // The casts rely on setToken having stored these values as strings.
        String accessKeyId = (String) containerCacheFacade.getObject(CACHE_KEY_ACCESS_KEY_ID);
        String accessKeySecret = (String) containerCacheFacade.getObject(CACHE_KEY_ACCESS_KEY_SECRET);
        String securityToken = (String) containerCacheFacade.getObject(CACHE_KEY_SECURITY_TOKEN);
        setSLSConfig(accessKeyId, accessKeySecret, securityToken);
    }


    @Override
    public void onCall(int result, String errorMessage, String log, int code, int size) {
        // 返回结果并不一定是成功的，在回调中也需要处理错误
        LogProducerResult logProducerResult = LogProducerResult.fromInt(result);
        // Only an unauthorized result triggers a new credential request; other failures are just
        // logged below in debuggable builds.
        if (logProducerResult == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED) {
            requestSlsToken();
        }
        if (GlobalFlags.isDebuggable()) {
            DebugLog.logError(String.format("%s %s %s %s %s%n", logProducerResult, errorMessage, log, code, size));
        }
    }
}
