/*
 * Answers config lookups from the "ariver_common_config" group, read through the IConfigProxy that
 * RVProxy returns, and falls back to the caller's default when the group map is null or the key
 * has no usable value. Each getter fetches the group map again on every call. The string getters
 * treat an empty string as missing, while the boolean getter treats only null as missing. The JSON
 * getters parse the raw value with fastjson and return null when the value is absent or fails to
 * parse. The listener overload also subscribes to OrangeConfig updates for the group, keeping one
 * OConfigListener per caller listener in a shared map.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class TriverRVConfigService implements RVConfigService {

    // Registers the module dependencies with belrevia
    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    private static String TAG = "TriverRVConfigService";

    /**
     * Maps each caller listener to the OConfigListener registered for it, so that a repeat call
     * with the same caller listener can unregister the earlier one. The shown code reads and
     * writes this map only while synchronized on it.
     */
    private final Map<OnConfigChangeListener, OConfigListener> registeredListeners = new HashMap<>();

    /**
     * Resolves the value the same way as the two-argument getConfig, but without logging the
     * lookup.
     */
    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        // The default survives both a missing key and an empty value: a key mapped to "" still
        // returns defaultValue.
        String ret = defaultValue;
        Map<String, String> tempMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (tempMap != null) {
            String tempVal = tempMap.get(key);
            if(!TextUtils.isEmpty(tempVal)) {
                ret = tempVal;
            }
        }
        return ret;
    }

    @Override
    @Nullable
    public String getConfig(String key, @Nullable String defaultValue) {
        String result = defaultValue;
        Map<String, String> tempMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if( tempMap != null) {
            String tempVal = tempMap.get(key);
            RVLogger.e(TAG,key+":"+tempVal);
            if(!TextUtils.isEmpty(tempVal)) {
                result = tempVal;
            }
        }
        return result;
    }

    @Override
    @Nullable
    public String getConfig(final String key, @Nullable final String defaultValue, final OnConfigChangeListener onConfigChangeListener) {
        String result = defaultValue;
        Map<String, String> tempMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if(onConfigChangeListener != null) {
            String[] configGroupStr = new String[]{"ariver_common_config"};
            OConfigListener configListener = new OConfigListener() {
                @Override
                public void onConfigUpdate(String group, Map<String, String> configs) {
                    if ("ariver_common_config".equals(group)) {
                        final  OrangeConfig orangeConfig = OrangeConfig.getInstance();
                        final Map<String, String> tmpMap =  orangeConfig.getConfigs("ariver_common_config");

                        if (tmpMap != null) {
                            String tempVal = tmpMap.get(key);
                            String n = defaultValue;
                            if (!TextUtils.isEmpty(tempVal)) {
                                n = tempVal;
                            }
                            RVLogger.e(TAG,key+":"+n);
                            onConfigChangeListener.onChange(n);
                        }
                    }

                }
            };
            synchronized (registeredListeners) {
                // put returns the listener already stored for an equal caller listener.
                // Unregistering it before registering the new one keeps a single update from
                // reaching the caller twice.
                OConfigListener previous = registeredListeners.put(onConfigChangeListener, configListener);
                if (previous != null) {
                    OrangeConfig.getInstance().unregisterListener(configGroupStr, previous);
                }
                OrangeConfig.getInstance().registerListener(configGroupStr, configListener, true);
            }
        }
        // The returned value comes from the map read before the listener was registered. Later
        // changes reach the caller only through onChange.
        if( tempMap != null) {
            String tempVal = tempMap.get(key);
            RVLogger.e(TAG,key+":"+tempVal);
            if(!TextUtils.isEmpty(tempVal)) {
                result = tempVal;
            }
        }
        return result;
    }

    @Override
    public  boolean getConfigBoolean(String key, boolean defaultValue){
        boolean result = defaultValue;
        Map<String, String> tempMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if( tempMap != null) {
            String tempVal = tempMap.get(key);
            RVLogger.e(TAG,key+":"+tempVal);
            if(tempVal !=null) {
                // The match is exact for "true" but ignores case for "yes". For example, "TRUE"
                // yields false, "Yes" yields true, and "" yields false rather than the default,
                // because only null keeps defaultValue.
                result = "true".equals(tempVal) || "yes".equals(tempVal.toLowerCase());
            }
        }
        return result;
    }

    /**
     * 获取 json 格式的配置
     */
    @Nullable
    @Override
    public JSONObject getConfigJSONObject(String configNode) {
        JSONObject jsonObject = null;
        Map<String, String> tempMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if( tempMap != null) {
            String tempVal = tempMap.get(configNode);
            RVLogger.e(TAG,configNode+":"+tempVal);
            if (!TextUtils.isEmpty(tempVal)) {
                try {
                    // When parsing throws, the error is logged under the "AriverTriver" tag
                    // instead of TAG, and null is returned just as for a missing key.
                    jsonObject = JSONObject.parseObject(tempVal);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getConfigJSONObject json parse error", e);
                }
            }
        }
        return jsonObject;
    }

    /**
     * 获取 json array
     */
    @Nullable
    @Override
    public JSONArray getConfigJSONArray(String configNode) {
        JSONArray jsonArray = null;
        Map<String, String> tempMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if( tempMap != null) {
            String tempVal = tempMap.get(configNode);
            RVLogger.e(TAG,configNode+":"+tempVal);
            if(!TextUtils.isEmpty(tempVal)) {
                try {
                    // The same null-on-failure rule applies here, so callers cannot tell a
                    // malformed array from an absent one.
                    jsonArray = JSONArray.parseArray(tempVal);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getConfigJSONArray json parse error", e);
                }
            }
        }
        return jsonArray;
    }

    @Override
    public void clearProcessCache(){

    }

    @Override
    public void putConfigCache(String key, String value){

    }
}
