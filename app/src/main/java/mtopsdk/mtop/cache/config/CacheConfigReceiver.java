/*
 * Handles the broadcast for the mtopsdk_apicache_blockinfo config group and refreshes
 * CacheConfigManager off the main thread. A type of "load" reapplies what is already stored. Any
 * other type, or none, compares each block's version with the one in use and downloads the block
 * detail when the block is new or its version is higher. Downloaded details are applied to
 * ApiCache, then to the lookup tables, and then stored.
 */
package mtopsdk.mtop.cache.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.domain.ApiCacheBlockConfig;
import mtopsdk.mtop.cache.domain.ApiCacheDetailDo;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class CacheConfigReceiver extends BroadcastReceiver {
    private static final String TAG = "mtopsdk.CacheConfigReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only a non-blank action that matches the current mapping for the group, ignoring
            // case, is handled; any other intent is ignored.
            if (!StringUtils.isBlank(action) && action.equalsIgnoreCase(ConfigContainer.getInstance().getIntentActionName("mtopsdk_apicache_blockinfo"))) {
                // The extra name is the package name plus ".type". A missing extra gives null,
                // which takes the download path below.
                String type = intent.getStringExtra(context.getPackageName() + ".type");
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[onReceive]  received cacheconfig broadcast. actionName=" + action + ", type=" + type);
                }
                parseCacheConfigBroadcast(type);
            }
        }
    }

    /**
     * onReceive runs on the main thread and the update may make a blocking network call, so the
     * work goes to the SDK thread pool and this method returns at once.
     */
    private void parseCacheConfigBroadcast(final String type) {
        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                if ("load".equalsIgnoreCase(type)) {
                    CacheConfigManager.getInstance().initLoaclCacheSetting();
                } else {
                    CacheConfigReceiver.this.updateApiCacheDetail();
                }
            }
        };
        MtopSDKThreadPoolExecutorFactory.submit(updateTask);
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "submit parse CacheConfig task to ThreadPool");
        }
    }

    /**
     * For example, if the table holds a block at v 3 and the config center now says 5, the detail
     * is fetched; if both are 5, nothing happens. A failed fetch leaves the old config in place,
     * so the next broadcast tries again.
     */
    private void updateApiCacheDetail() {
        Map<String, ApiCacheBlockConfig> apiCacheBlockConfigMap = CacheConfigManager.getInstance().queryCacheBlockConfigFromConfigCenter();
        if (apiCacheBlockConfigMap != null && !apiCacheBlockConfigMap.isEmpty()) {
            CacheConfigManager cacheConfigManager = CacheConfigManager.getInstance();
            for (Map.Entry<String, ApiCacheBlockConfig> entry : apiCacheBlockConfigMap.entrySet()) {
                String blockName = entry.getKey();
                ApiCacheBlockConfig newBlockConfig = entry.getValue();
                ApiCacheBlockConfig lastBlockConfig = cacheConfigManager.getApiCacheBlockConfigByBlockName(blockName);
                // newBlockConfig is never null here, because queryCacheBlockConfigFromConfigCenter
                // stores only parsed non-null values.
                if (lastBlockConfig == null || lastBlockConfig.v < newBlockConfig.v) {
                    ApiCacheDetailDo apiCacheDetailDo = getApiCacheDetailFromCDN(entry.getValue().url);
                    if (apiCacheDetailDo != null) {
                        // ApiCache gets the block settings first and the lookup tables come next.
                        // Storing comes last, so a later "load" finds only details that were
                        // already applied.
                        cacheConfigManager.setCacheBlockConfig(apiCacheDetailDo.cacheBlock);
                        cacheConfigManager.updateRuntimeApiCache(blockName, apiCacheDetailDo, newBlockConfig);
                        cacheConfigManager.saveApiCacheDetail(apiCacheDetailDo);
                    } else {
                        continue;
                    }
                }
            }
            return;
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "[updateApiCacheDetail]apiCacheBlockConfigMap queryed from ConfigCenter is blank");
        }
    }

    /**
     * Returns null for a blank url, a malformed url, a non-200 status, an empty body or JSON that
     * fails to parse; each of these cases is logged.
     */
    private ApiCacheDetailDo getApiCacheDetailFromCDN(String url) {
        URL cdnUrl;
        if (StringUtils.isBlank(url)) {
            TBSdkLog.e(TAG, "[getApiCacheDetailDoFromCDN] invalid cdn url");
            return null;
        }
        try {
            // A url that starts with neither protocol string gets the secure protocol prepended,
            // so a bare host and path is fetched over the secure scheme.
            if (!url.startsWith(ProtocolEnum.HTTP.getProtocol()) && !url.startsWith(ProtocolEnum.HTTPSECURE.getProtocol())) {
                cdnUrl = new URL(ProtocolEnum.HTTPSECURE.getProtocol() + url);
            } else {
                cdnUrl = new URL(url);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[getApiCacheDetailDoFromCDN] generate URL address error.---" + e.toString());
            return null;
        }
        ApiCacheDetailDo acdd = null;
        Network network = new HttpNetwork(SDKConfig.getInstance().getGlobalContext());
        Request request = new RequestImpl(cdnUrl);
        request.setBizId(4099);
        // syncSend blocks the calling pool thread until the response arrives.
        Response response = network.syncSend(request, null);
        if (response != null && response.getStatusCode() == 200 && response.getBytedata() != null) {
            try {
                // The body is decoded as UTF-8 before it is parsed into the detail object.
                String originalJson = new String(response.getBytedata(), "utf-8");
                acdd = JSON.parseObject(originalJson, ApiCacheDetailDo.class);
            } catch (Throwable e2) {
                TBSdkLog.e(TAG, "[getApiCacheDetailDoFromCDN]parse apiCacheDetailDo json from cdn error ---" + e2.toString());
            }
        } else {
            TBSdkLog.e(TAG, "[getApiCacheDetailDoFromCDN] get apiCacheDetailDo  from cdn failed.");
        }
        return acdd;
    }
}
