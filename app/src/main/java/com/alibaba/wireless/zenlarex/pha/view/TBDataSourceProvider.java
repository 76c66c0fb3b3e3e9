/*
 * Supplies values for page templates, adding device identifiers and security-component factors to
 * what the base provider resolves. At construction, each datasource entry of type securityguard
 * has its params resolved through this same provider. Those params are then converted into typed
 * arguments and passed to the security component. The returned factor map is cached under the
 * entry's key. Later lookups by module and property read that cache first and fall back to the
 * base provider.
 */
package com.alibaba.wireless.zenlarex.pha.view;

import android.net.Uri;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.ta.utdid2.device.UTDevice;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TemplateParser;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * TB的数据提供者
 */
public class TBDataSourceProvider extends DataSourceProvider {

    private static final String TAG = "TBDataSourceProvider";

    private static final String TTID = "ttid";
    private static final String UTDID = "utdid";
    /**
     * Factor maps keyed by datasource key. This stays null when no datasource was given, and every
     * lookup then goes to the base provider. A later entry with the same key replaces the earlier
     * map.
     */
    private Map<String, Map<String, String>> mSecurityValues;
    private static final String KEY_BIZID = "bizId";
    private static final String KEY_APPKEY = "appkey";
    private static final String KEY_ENV = "env";
    private static final String KEY_USE_WUA = "useWua";
    private static final String KEY_EXTEND_PARAS = "extendParas";
    private static final String KEY_AUTH_CODE = "authCode";

    public TBDataSourceProvider(Uri pageUri, JSONObject jsonObject, JSONArray datasource) {
        super(pageUri, jsonObject);
        if (datasource != null && datasource.size() > 0) {
            initSecurityMaps(datasource);
        }
    }

    private void initSecurityMaps(JSONArray datasource) {
        // Created before the component is checked, so a failed component leaves an empty map
        // rather than null.
        mSecurityValues = new HashMap<>(datasource.size());
        long start = System.currentTimeMillis();
        IUnifiedSecurityComponent securityComponent = null;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(PHASDK.context());
            securityComponent = securityGuardManager.getInterface(IUnifiedSecurityComponent.class);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put(KEY_AUTH_CODE, "");
            securityComponent.init(param);
        } catch (Exception e) {
            LogUtils.loge(TAG, "fail to init IUnifiedSecurityComponent");
        }
        long cost1 = System.currentTimeMillis() - start;
        LogUtils.loge(TAG, "init securityComponent cost " + cost1 + "ms.");
        // Returns early only when no component was obtained; the map then stays empty and no entry
        // is processed.
        if (null == securityComponent) {
            return;
        }

        for (Object objectDs : datasource) {
            if (!(objectDs instanceof JSONObject)) {
                continue;
            }
            JSONObject ds = (JSONObject) objectDs;
            String type = ds.getString("type");
            // Entries of any other type are skipped here and left to the base provider.
            if (!TextUtils.equals(type, "securityguard")) {
                continue;
            }
            JSONObject dsParams = ds.getJSONObject("params");
            String key = ds.getString("key");
            if (null == dsParams || TextUtils.isEmpty(key)) {
                LogUtils.loge(TAG, "key or params is empty");
                continue;
            }

            TemplateParser templateParser = new TemplateParser();
            // Placeholders inside params are resolved with this provider as the value source.
            JSONObject convertedJoParams = templateParser.parseJsonObjectTemplate(dsParams, this);
            HashMap<String, Object> targetParams = new HashMap<>();
            try {
                Set<String> paramSet = convertedJoParams.keySet();
                for (String sItem : paramSet) {
                    if (TextUtils.isEmpty(sItem)) {
                        continue;
                    }
                    // The component takes typed arguments: bizId and env as Integer, useWua as
                    // Boolean, extendParas as a HashMap copy, and anything else unchanged. For
                    // example, params {bizId:"12", useWua:"false"} become {bizId:12,
                    // useWua:false}. Boolean.valueOf turns any text other than "true" (ignoring
                    // case) into false.
                    if (KEY_BIZID.equals(sItem) || KEY_ENV.equals(sItem)) {
                        targetParams.put(sItem, Integer.parseInt(convertedJoParams.getString(sItem)));
                    } else if (KEY_USE_WUA.equals(sItem)) {
                        targetParams.put(sItem, Boolean.valueOf(convertedJoParams.getString(sItem)));
                    } else if (KEY_EXTEND_PARAS.equals(sItem)) {
                        targetParams.put(sItem, new HashMap<>(convertedJoParams.getJSONObject(sItem)));
                    } else {
                        targetParams.put(sItem, convertedJoParams.get(sItem));
                    }
                }
            } catch (Exception e) {
                LogUtils.loge(TAG, "parsing value error: " + e.toString());
            }
            // useWua defaults to true when absent or when conversion stopped before reaching it.
            if (!targetParams.containsKey(KEY_USE_WUA)) {
                targetParams.put(KEY_USE_WUA, true);
            }
            // The app key always comes from global config, overriding any appkey given in params.
            targetParams.put(KEY_APPKEY, GlobalConfig.getInstance().getAppKey());
            long startTime = System.currentTimeMillis();
            try {
                Map<String, String> secMap = securityComponent.getSecurityFactors(targetParams);
                mSecurityValues.put(key, secMap);
            } catch (SecException e) {
                LogUtils.loge(TAG, "received an exception when getSecurityFactors: errorCode=" + e.getErrorCode());
            }
            long end = System.currentTimeMillis();
            long cost = end - startTime;
            LogUtils.loge(TAG, "getSecurityFactors cost " + cost);
        }
    }

    @Override
    public String getWithModule(String moduleName) {
        if (TTID.equals(moduleName)) {
            return GlobalConfig.getInstance().getTtid();
        } else if (UTDID.equals(moduleName)) {
            return UTDevice.getUtdid(PHASDK.context());
        }
        return super.getWithModule(moduleName);
    }

    @Override
    public String getWithModuleAndProperty(String moduleName, String property) {
        if (mSecurityValues != null) {
            Map<String, String> securityMap = mSecurityValues.get(moduleName);
            if (securityMap != null) {
                String result = securityMap.get(property);
                if (result != null) {
                    return result;
                }
            }
        }
        return super.getWithModuleAndProperty(moduleName, property);
    }
}
