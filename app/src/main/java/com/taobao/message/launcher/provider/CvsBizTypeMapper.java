/*
 * Resolves a numeric business-type string into a Types record holding conversation type, entity
 * type and data-source type. It tries remote configuration first, then a built-in JSON table, then
 * fixed numeric ranges. Every static lookup parses the config JSON, picks the entry for the key
 * and keeps successful results in a static synchronized cache. The lookup, preload and an Orange
 * update listener all share that cache. preload seeds a few keys and registers the listener, which
 * only rewrites keys already cached; lookups made before or without preload still work on demand.
 */
package com.taobao.message.launcher.provider;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the provider interface through a single instance method. All state and the other
 * lookups are static, so every instance shares one cache and one recorded config version.
 */
public class CvsBizTypeMapper implements ICvsBizTypeMapperProvider{
    /**
     * Key under which both ConfigCenterManager and the Orange namespace hold the mapping JSON.
     */
    private static final String KEY_CVS_BIZ_TYPE = "cvsBizTypeMap";
    /**
     * Built-in table keyed by bizType, giving cvsType, entityType and dataSourceType as strings.
     * It serves as the default when config has no value and as the per-key fallback. Numbers it
     * does not list, such as "22" or "20002", resolve only through remote config or the range
     * rules in getTypesFromBizTypeAllowDegrade.
     */
    public static final String CVS_BIZ_TYPE_DEFAULT = "{\n" +
            "    \"0\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"1\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"2\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"3\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"4\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"5\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"6\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"7\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"8\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"9\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"11\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"12\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"13\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"14\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"15\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"16\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"17\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"18\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"19\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"20\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"21\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"23\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"24\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"G\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10001\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10002\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10003\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10004\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10005\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10006\": {\n" +
            "        \"cvsType\": \"2\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10007\": {\n" +
            "        \"cvsType\": \"3\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10008\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10009\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10010\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10011\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10012\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"10013\": {\n" +
            "        \"cvsType\": \"5\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"11001\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_bc\"\n" +
            "    },\n" +
            "    \"12001\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_dingtalk\"\n" +
            "    },\n" +
            "    \"13000\": {\n" +
            "        \"cvsType\": \"4\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    },\n" +
            "    \"20000\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"PU\",\n" +
            "        \"dataSourceType\": \"imba\"\n" +
            "    },\n" +
            "    \"20001\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"PU\",\n" +
            "        \"dataSourceType\": \"imba\"\n" +
            "    },\n" +
            "    \"20003\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"PU\",\n" +
            "        \"dataSourceType\": \"imba\"\n" +
            "    },\n" +
            "    \"20004\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"PU\",\n" +
            "        \"dataSourceType\": \"imba\"\n" +
            "    },\n" +
            "    \"20007\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"PU\",\n" +
            "        \"dataSourceType\": \"imba\"\n" +
            "    },\n" +
            "    \"20207\": {\n" +
            "        \"cvsType\": \"0\",\n" +
            "        \"entityType\": \"VU\",\n" +
            "        \"dataSourceType\": \"imba\"\n" +
            "    },\n" +
            "    \"-1\": {\n" +
            "        \"cvsType\": \"1\",\n" +
            "        \"entityType\": \"U\",\n" +
            "        \"dataSourceType\": \"im_cc\"\n" +
            "    }\n" +
            "}";

    /**
     * Static synchronised map shared by the listener callback and every lookup.
     * Values may be null; see the listener below.
     */
    private static Map<String, Types> typesCache = Collections.synchronizedMap(new HashMap<String, Types>());

    /**
     * Last configVersion the listener acted on. It starts as "0", so an update whose version is
     * "0" is ignored.
     */
    private static String sLastVersion = "0";
    /**
     * Checks the cache first. On a miss it parses the whole config JSON again, takes the entry for
     * bizType and falls back to the built-in table for that key. Only non-null results are cached,
     * so a bizType found in neither source is parsed afresh on every call and returns null each
     * time.
     */
    @Deprecated
    @Nullable
    public static Types getTypesFromBizType(String bizType){
        // containsKey is used before get so that a key the listener stored as null returns null
        // here without consulting config again. That null sends getTypesFromBizTypeAllowDegrade to
        // its range rules.
        if (typesCache.containsKey(bizType)){
            return typesCache.get(bizType);
        }
        // CVS_BIZ_TYPE_DEFAULT is passed as the default, so when config holds no value the
        // built-in table is what gets parsed here.
        Map<String,Object> innerMap = JSON.parseObject(ConfigCenterManager.getDataConfig(KEY_CVS_BIZ_TYPE, CVS_BIZ_TYPE_DEFAULT)).getInnerMap();
        // An empty JSON object from config yields no entries, so the key is resolved from the
        // built-in table alone.
        if (innerMap == null || innerMap.isEmpty()){
            Types types = getTypesFromBizTypeLocal(bizType);
            if (types!=null){
                typesCache.put(bizType,types);
            }
            return types;
        }
        // The entry is round-tripped through a JSON string to bind the generic map value to Types.
        // A missing key serialises to "null", which parses back to null.
        Types types = JSON.parseObject(JSON.toJSONString(innerMap.get(bizType)),Types.class);
        // Config may hold only a subset of keys; keys it lacks still resolve from the built-in
        // table.
        if (types == null){
            types = getTypesFromBizTypeLocal(bizType);
        }
        if (types!=null){
            typesCache.put(bizType,types);
        }
        return types;
    }

    /**
     * Looks bizType up only in CVS_BIZ_TYPE_DEFAULT, parsing the constant on every call. Returns
     * null when the key is absent, for example "22".
     */
    @Nullable
    private static Types getTypesFromBizTypeLocal(String bizType) {
        Map<String,Object> innerMap = JSON.parseObject(CVS_BIZ_TYPE_DEFAULT).getInnerMap();
        if (innerMap == null || innerMap.isEmpty()){
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(innerMap.get(bizType)),Types.class);
    }

    public static void preload(){
        // Same config read as in getTypesFromBizType. If the map is empty nothing is cached here,
        // and the built-in table is not consulted at this step.
        Map<String,Object> innerMap = JSON.parseObject(ConfigCenterManager.getDataConfig(KEY_CVS_BIZ_TYPE, CVS_BIZ_TYPE_DEFAULT)).getInnerMap();
        if (innerMap != null && !innerMap.isEmpty()){
            // If the config lacks one of these keys, it is left uncached, and later lookups
            // fall back to the local default.
            Types types = JSON.parseObject(JSON.toJSONString(innerMap.get("10001")),Types.class);
            if (types != null) typesCache.put("10001",types);
            types = JSON.parseObject(JSON.toJSONString(innerMap.get("0")),Types.class);
            if (types != null) typesCache.put("0",types);
            types = JSON.parseObject(JSON.toJSONString(innerMap.get("11001")),Types.class);
            if (types != null) typesCache.put("11001",types);
            types = JSON.parseObject(JSON.toJSONString(innerMap.get("12001")),Types.class);
            if (types != null) typesCache.put("12001",types);
        }

        // The listener refreshes only keys already present in typesCache. Keys first requested
        // later are resolved on demand by getTypesFromBizType.
        OrangeConfig.getInstance().registerListener(new String[]{"mpm_data_switch"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // An update proceeds only if its configVersion differs from sLastVersion and its
                // "fromCache" value is null or exactly "false". For example, {configVersion:"7",
                // fromCache:"true"} is dropped and sLastVersion keeps its old value.
                String newVersion = configs.get("configVersion");
                if (newVersion.equals(sLastVersion) || (configs.get("fromCache") != null && !"false".equals(configs.get("fromCache")))) {
                    return;
                }
                // The version is recorded before the content is read. If the content proves empty,
                // the same version will not be processed again.
                sLastVersion = newVersion;
                // Reads directly from the Orange namespace handed to the callback, not through
                // ConfigCenterManager as the lookups do.
                String configString =  OrangeConfig.getInstance().getConfig(namespace, KEY_CVS_BIZ_TYPE, CVS_BIZ_TYPE_DEFAULT);
                // An empty config string or an empty JSON object leaves the cache untouched.
                if (TextUtils.isEmpty(configString)) return;
                Map<String,Object> innerMap = JSON.parseObject(configString).getInnerMap();
                if (innerMap == null || innerMap.isEmpty()){
                    return;
                }
                // Iterating a synchronizedMap's entry set requires holding the map's own lock.
                // Holding it also keeps other threads' lookups and puts out until the refresh
                // completes.
                synchronized (typesCache) {
                    for (Map.Entry<String,Types> entry:typesCache.entrySet()){
                        // A key missing from the new config serialises to "null" and parses to
                        // null; the local default for that key is then stored instead.
                        Types types = JSON.parseObject(JSON.toJSONString(innerMap.get(entry.getKey())),Types.class);
                        if (types == null) types = getTypesFromBizTypeLocal(entry.getKey());
                        // Only the value of an existing key is replaced, so the key set stays the
                        // same during the loop. The stored value is null when neither the new
                        // config nor the built-in table knows the key.
                        typesCache.put(entry.getKey(),types);
                    }
                }
            }
        }, true);

    }

    /**
     * 从bizType中提取出entityType，cvsType和dataSourceType
     */
    @Override
    @Nullable
    public Types getTypesFromBizTypeAllowDegrade(String bizType){
        long begin = System.currentTimeMillis();
        // Cache, remote config and built-in table are tried first; the range rules below run only
        // if all of them give nothing.
        Types types = getTypesFromBizType(bizType);
        // Reached both when no table has the key and when the listener cached null for it. Results
        // built below are returned fresh each time and never cached.
        if (types == null){
            types = new Types();
            try {
                // A non-numeric or null bizType throws NumberFormatException here. It is caught
                // below and the method returns null.
                int type = Integer.valueOf(bizType);
                // Worked example: "10500" lies in [10000,11000) and becomes U, cvsType 1, im_cc.
                // "22" falls through to [0,10000) and becomes G, cvsType 0, im_cc.
                if (type>= 10000 && type < 11000){
                    // U
                    types.dataSourceType = "im_cc";
                    types.cvsType = 1;
                    types.entityType = "U";
                }else if (type >= 0 && type < 10000){
                    // G
                    types.dataSourceType = "im_cc";
                    types.cvsType = 0;
                    types.entityType = "G";
                }else if (type >= 11000 && type < 12000){
                    // mc U
                    types.dataSourceType = "im_bc";
                    types.cvsType = 0;
                    types.entityType = "U";
                }else if (type >= 12000 && type < 13000){
                    // dingtalk U
                    types.dataSourceType = "im_dingtalk";
                    types.cvsType = 0;
                    types.entityType = "U";
                }else if (type >= 20000 && type < 30000) {
                    // PU
                    types.dataSourceType = "imba";
                    types.cvsType = 0;
                    types.entityType = "PU";
                }else {
                    // Numbers outside every listed range, such as "-5", "15000" or "30000", get no
                    // mapping. Those listed in a config table were already resolved above.
                    return null;
                }
            }catch (Exception e){
                // Logs the parse failure with its full stack trace under the class tag before
                // returning null.
                MessageLog.e("CvsBizTypeMapper",Log.getStackTraceString(e));
                return null;
            }
        }
        // This is either the cached, config or built-in result, or a newly built degraded record;
        // it is null only on the two early returns.
        return types;
    }
}
