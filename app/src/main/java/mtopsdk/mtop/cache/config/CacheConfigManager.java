/*
 * Keeps the runtime cache rules for mtop APIs in one process-wide singleton, with per-block
 * settings in one table keyed by block name and per-API rules in another keyed by lowercased API
 * key. Block settings come from the config center group mtopsdk_apicache_blockinfo. Each block's
 * detail document is either read back from ConfigStoreManager by initLoaclCacheSetting, or fetched
 * by CacheConfigReceiver, applied through updateRuntimeApiCache and then stored by
 * saveApiCacheDetail. initCacheConfigReceiverRegister must run for later config-center changes to
 * reach the tables. The lookup methods only read the tables and never touch storage or the
 * network.
 */
package mtopsdk.mtop.cache.config;

import android.content.Context;
import android.content.IntentFilter;

import anetwork.network.cache.ApiCache;
import anetwork.network.cache.CacheBlockConfig;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.domain.ApiCacheBlockConfig;
import mtopsdk.mtop.cache.domain.ApiCacheBlockDo;
import mtopsdk.mtop.cache.domain.ApiCacheDetailDo;
import mtopsdk.mtop.cache.domain.ApiCacheDo;
import mtopsdk.mtop.global.SDKConfig;

public class CacheConfigManager {
    private static final String TAG = "mtopsdk.CacheConfigManager";
    /**
     * Created lazily by setCacheBlockConfig for the first valid block, so it stays null until a
     * block detail has been applied.
     */
    private ApiCache apiCache;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile CacheConfigManager instance = null;
    /**
     * Holds the receiver last created by registerCacheConfigReceiver so that
     * unRegisterCacheConfigReceiver can unregister it; it is cleared only after a successful
     * unregister.
     */
    private static CacheConfigReceiver cacheConfigReceiver = null;
    /**
     * Maps a lowercased API key to its cache rule. Hashtable rejects null keys and values, which
     * is why the add helpers screen both, and its synchronized methods let the receiver's pool
     * thread write while callers read.
     */
    private Hashtable<String, ApiCacheDo> apiCacheGroup = new Hashtable<>();
    /**
     * Maps a block name, exactly as given by the config center key, to that block's settings; the
     * v field of these entries decides whether the receiver refetches a block.
     */
    private Hashtable<String, ApiCacheBlockConfig> apiCacheBlockConfigGroup = new Hashtable<>();

    private CacheConfigManager() {
    }

    /**
     * The unsynchronized first check keeps the common path lock-free, and the second check inside
     * the lock stops two racing threads from each creating an instance.
     */
    public static CacheConfigManager getInstance() {
        if (instance == null) {
            synchronized (CacheConfigManager.class) {
                if (instance == null) {
                    instance = new CacheConfigManager();
                }
            }
        }
        return instance;
    }

    public void registerCacheConfigReceiver(Context context, String actionName) {
        if (context == null) {
            TBSdkLog.e(TAG, "[registerCacheConfigReceiver] Context is null");
            return;
        }
        cacheConfigReceiver = new CacheConfigReceiver();
        try {
            if (StringUtils.isBlank(actionName)) {
                TBSdkLog.e(TAG, "[registerCacheConfigReceiver] actionName is blank");
                return;
            }
            IntentFilter filter = new IntentFilter(actionName);
            // A registration error is caught below and only logged, so the caller gets no signal
            // that it failed.
            context.registerReceiver(cacheConfigReceiver, filter);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "[registerCacheConfigReceiver]registerCacheConfigReceiver succeed.actionName=" + actionName);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, "registerCacheConfigReceiver failed", e);
        }
    }

    public void unRegisterCacheConfigReceiver(Context context) {
        if (context == null) {
            TBSdkLog.e(TAG, "[unRegisterCacheConfigReceiver] Context is null");
            return;
        }
        try {
            if (cacheConfigReceiver != null) {
                // Android throws IllegalArgumentException for a receiver that is not registered on
                // this context; that is caught below, and the field then stays set.
                context.unregisterReceiver(cacheConfigReceiver);
                cacheConfigReceiver = null;
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, "unRegisterCacheConfigReceiver failed", e);
        }
    }

    private void addApiCacheBlockConfigToGroup(String blockName, ApiCacheBlockConfig apiCacheBlockConfig) {
        // Blank names and null configs are dropped silently, and an existing entry with the same
        // name is replaced, so the latest update wins.
        if (!StringUtils.isBlank(blockName) && apiCacheBlockConfig != null) {
            this.apiCacheBlockConfigGroup.put(blockName, apiCacheBlockConfig);
        }
    }

    private void addApiCacheDoToGroup(String key, ApiCacheDo apiCacheDo) {
        // Blank keys and null rules are dropped silently, and a rule with the same key is
        // replaced.
        if (!StringUtils.isBlank(key) && apiCacheDo != null) {
            this.apiCacheGroup.put(key, apiCacheDo);
        }
    }

    /**
     * Rebuilds the tables from stored data without any network call. For each block the config
     * center lists, it loads the detail JSON saved under that block name and applies it with the
     * block's config-center settings. Blocks with no saved detail, or with JSON that fails to
     * parse, are skipped. setCacheBlockConfig is not called here, so only the lookup tables are
     * restored.
     */
    protected void initLoaclCacheSetting() {
        Map<String, ApiCacheBlockConfig> apiCacheBlockConfigMap = queryCacheBlockConfigFromConfigCenter();
        if (apiCacheBlockConfigMap != null && !apiCacheBlockConfigMap.isEmpty()) {
            for (Map.Entry<String, ApiCacheBlockConfig> entry : apiCacheBlockConfigMap.entrySet()) {
                String cacheBlockName = entry.getKey();
                ApiCacheBlockConfig cacheBlockConfig = entry.getValue();
                ApiCacheDetailDo apiCacheDetailDo = queryApiCacheDetail(cacheBlockName);
                if (apiCacheDetailDo != null) {
                    updateRuntimeApiCache(cacheBlockName, apiCacheDetailDo, cacheBlockConfig);
                }
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "initLoaclCacheSetting succeed.");
                return;
            }
            return;
        }
        // Reached when the group is missing, has no data, or none of its entries parsed.
        TBSdkLog.d(TAG, "[initLoaclCacheSetting]apiCacheBlockConfigMap queryed from ConfigCenter is blank");
    }

    public void initCacheConfigReceiverRegister() {
        // The group name must be mapped before getIntentActionName can return its broadcast
        // action; when that action is blank, no receiver is registered.
        ConfigContainer.getInstance().addIntentActionNameMapping(new String[]{"mtopsdk_apicache_blockinfo"});
        String cacheActionName = ConfigContainer.getInstance().getIntentActionName("mtopsdk_apicache_blockinfo");
        if (StringUtils.isNotBlank(cacheActionName)) {
            registerCacheConfigReceiver(SDKConfig.getInstance().getGlobalContext(), cacheActionName);
        }
    }

    /**
     * Stores the whole detail as JSON under its own cacheBlock.blockName. queryApiCacheDetail
     * reads it back by the config-center key, so both names must match for initLoaclCacheSetting
     * to find it. Serialization and storage errors are logged and swallowed.
     */
    protected void saveApiCacheDetail(ApiCacheDetailDo apiCacheDetailDo) {
        if (apiCacheDetailDo != null && apiCacheDetailDo.cacheBlock != null) {
            try {
                String apiCacheDetailJson = JSON.toJSONString(apiCacheDetailDo);
                ConfigStoreManager.getInstance().saveConfigItem(SDKConfig.getInstance().getGlobalContext(), "MtopConfigStore", "CACHE_CONFIG_STORE.", apiCacheDetailDo.cacheBlock.blockName, apiCacheDetailJson);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[saveApiCacheDetail]serialize and save ApiCacheDetailDo  error ---" + e.toString());
            }
        }
    }

    /**
     * Pushes one block's size, compression, encryption and removable flags into ApiCache, which is
     * created on first use from the global context and the save root directory.
     */
    protected void setCacheBlockConfig(ApiCacheBlockDo apiCacheBlock) {
        if (apiCacheBlock != null && !StringUtils.isBlank(apiCacheBlock.blockName)) {
            if (this.apiCache == null) {
                this.apiCache = new ApiCache(SDKConfig.getInstance().getGlobalContext(), SDKConfig.getInstance().getGlobalSaveFileRootDir());
            }
            CacheBlockConfig blockConfig = new CacheBlockConfig(apiCacheBlock.blockName, apiCacheBlock.blockSize, apiCacheBlock.isCompress, apiCacheBlock.isEncrypt, apiCacheBlock.isRemovable);
            this.apiCache.setBlockConfig(blockConfig);
        }
    }

    /**
     * Returns null for a blank name, for nothing stored, or for JSON that fails to parse; the
     * debug log still runs after a parse failure.
     */
    private ApiCacheDetailDo queryApiCacheDetail(String cacheBlockName) {
        String apiCacheDatailJson;
        ApiCacheDetailDo acdd = null;
        if (!StringUtils.isBlank(cacheBlockName) && !StringUtils.isBlank((apiCacheDatailJson = ConfigStoreManager.getInstance().getConfigItem(SDKConfig.getInstance().getGlobalContext(), "MtopConfigStore", "CACHE_CONFIG_STORE.", cacheBlockName)))) {
            try {
                acdd = JSON.parseObject(apiCacheDatailJson, ApiCacheDetailDo.class);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[queryApiCacheDetail] query and deserialize ApiCacheDetail error." + e.toString());
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[queryApiCacheDetail]query ApiCacheDetail with cacheBlockName=" + cacheBlockName);
            }
        }
        return acdd;
    }

    /**
     * Parses each entry of the group, a block name mapped to a JSON value, into an
     * ApiCacheBlockConfig. Returns null when the group is missing or has no data, but an empty map
     * when every entry is blank or fails to parse, so callers check both.
     */
    protected Map<String, ApiCacheBlockConfig> queryCacheBlockConfigFromConfigCenter() {
        Config config = ConfigContainer.getInstance().getConfigByGroupName("mtopsdk_apicache_blockinfo");
        if (config == null) {
            return null;
        }
        Map<String, String> configData = config.getData();
        if (configData == null || configData.isEmpty()) {
            return null;
        }
        Map<String, ApiCacheBlockConfig> parsedConfigMap = new HashMap<>();
        for (Map.Entry<String, String> entry : configData.entrySet()) {
            if (StringUtils.isBlank(entry.getKey()) || StringUtils.isBlank(entry.getValue())) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[queryCacheBlockConfigFromConfigCenter] invalid apiblock config.  key=" + entry.getKey() + ",value=" + entry.getValue());
                }
            } else {
                try {
                    ApiCacheBlockConfig apiCacheBlock = JSON.parseObject(entry.getValue(), ApiCacheBlockConfig.class);
                    if (apiCacheBlock != null) {
                        // The entry key overwrites any blockName in the JSON body, so later
                        // lookups by name line up with the config center.
                        apiCacheBlock.blockName = entry.getKey();
                        parsedConfigMap.put(entry.getKey(), apiCacheBlock);
                    }
                } catch (Throwable e) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                        TBSdkLog.w(TAG, "[queryCacheBlockConfigFromConfigCenter] parse apiblock config error. key=" + entry.getKey() + ",value=" + entry.getValue());
                    }
                }
            }
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "[queryCacheBlockConfigFromConfigCenter]  queryCacheBlockConfigFromConfigCenter succeed!");
        }
        return parsedConfigMap;
    }

    /**
     * Links the block settings to the detail's cacheBlock and stores them, then tags each API rule
     * with the block name and stores it under its lowercased key. The passed config and rule
     * objects are changed in place. Rules for an API already present are overwritten, and rules
     * the new detail no longer lists stay in the table.
     */
    public void updateRuntimeApiCache(String blockName, ApiCacheDetailDo apiCacheDetailDo, ApiCacheBlockConfig apiCacheBlockConfig) {
        if (!StringUtils.isBlank(blockName) && apiCacheDetailDo != null && apiCacheBlockConfig != null) {
            apiCacheBlockConfig.cacheBlock = apiCacheDetailDo.cacheBlock;
            getInstance().addApiCacheBlockConfigToGroup(blockName, apiCacheBlockConfig);
            Map<String, ApiCacheDo> apiCacheDoMap = apiCacheDetailDo.apiInfo;
            if (apiCacheDoMap != null && !apiCacheDoMap.isEmpty()) {
                for (Map.Entry<String, ApiCacheDo> entry : apiCacheDoMap.entrySet()) {
                    if (!StringUtils.isBlank(entry.getKey()) && entry.getValue() != null) {
                        entry.getValue().blockName = blockName;
                        // Lowercasing here matches getApiCacheDoByApiInfo, which lowercases its
                        // concatenated name and version, so the case used in the detail document
                        // does not matter.
                        getInstance().addApiCacheDoToGroup(entry.getKey().toLowerCase(), entry.getValue());
                    }
                }
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[updateRuntimeApiCache] update RuntimeApiCache with blockName=" + blockName);
            }
        }
    }

    public ApiCacheDo getApiCacheDoByKey(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        // An exact match, so the key must already be in lowercase to hit.
        return this.apiCacheGroup.get(key);
    }

    public ApiCacheDo getApiCacheDoByApiInfo(String apiName, String apiVersion) {
        if (StringUtils.isBlank(apiName) || StringUtils.isBlank(apiVersion)) {
            return null;
        }
        // Builds the key in the same lowercase form the table uses, so inputs that differ only in
        // case find the same rule.
        return getApiCacheDoByKey(StringUtils.concatStr2LowerCase(apiName, apiVersion));
    }

    public ApiCacheBlockConfig getApiCacheBlockConfigByBlockName(String blockName) {
        if (StringUtils.isBlank(blockName)) {
            return null;
        }
        // Null here means the block has not been applied yet, which the receiver treats as needing
        // a fetch.
        return this.apiCacheBlockConfigGroup.get(blockName);
    }
}
