/*
 * Extends a template data source so that placeholders can resolve security factors, a ttid and a
 * utdid. The constructor sets up the unified security component once. It then walks the config
 * array and keeps only entries of type securityguard that have a non-empty key and params. For
 * each such entry it expands the params through TemplateParser with this provider as the source,
 * converts the known fields to typed values, and stores the result of getSecurityFactors under the
 * entry's key. Later lookups by module and property read that map first and fall back to the
 * parent provider.
 */
package app.pha.security;

import android.net.Uri;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.ta.utdid2.device.UTDevice;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.TemplateParser;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.HashMap;
import java.util.Map;

import logging.AppLogger;

public final class SecurityFactorProvider extends DataSourceProvider {
    /**
     * Maps each config key to the object returned by getSecurityFactors, which
     * getWithModuleAndProperty later casts to a Map. It stays null when the config array is null
     * or empty, so lookups then go straight to the parent.
     */
    public HashMap securityFactors;

    public SecurityFactorProvider(@NonNull Uri uri, @NonNull JSONObject data, @Nullable JSONArray securityConfigs) {
        super(uri, data);
        if (securityConfigs != null && securityConfigs.size() > 0) {
            this.securityFactors = new HashMap(securityConfigs.size());
            long currentTimeMillis = System.currentTimeMillis();
            IUnifiedSecurityComponent securityComponent = null;
            try {
                // Any exception here, including one from init, is only logged. If getInterface
                // already returned a component, the factors loop below still runs even when init
                // then threw.
                securityComponent = SecurityGuardManager.getInstance(com.taobao.pha.core.a_2.c()).getInterface(IUnifiedSecurityComponent.class);
                HashMap initParams = new HashMap();
                initParams.put("authCode", "");
                securityComponent.init(initParams);
            } catch (Exception e) {
                AppLogger.d("a", "fail to init IUnifiedSecurityComponent");
            }
            AppLogger.d("a", "init securityComponent cost " + (System.currentTimeMillis() - currentTimeMillis) + "ms.");
            // With no component, securityFactors stays an empty map, so every property lookup
            // falls through to the parent.
            if (securityComponent != null) {
                for (Object item : securityConfigs) {
                    if (item instanceof JSONObject) {
                        JSONObject itemConfig = (JSONObject) item;
                        if (!TextUtils.equals(itemConfig.getString("type"), "securityguard")) {
                            continue;
                        }
                        JSONObject params = itemConfig.getJSONObject("params");
                        String key = itemConfig.getString("key");
                        if (params == null || TextUtils.isEmpty(key)) {
                            AppLogger.d("a", "key or params is empty");
                        } else {
                            // Params are expanded with this provider passed as the data source for
                            // their templates.
                            JSONObject parsedParams = new TemplateParser().parseJsonObjectTemplate(params, this);
                            HashMap factorParams = new HashMap();
                            try {
                                // bizId and env become Integers, useWua becomes a Boolean,
                                // extendParas is copied into a HashMap, and any other value passes
                                // through unchanged. A parse failure stops the whole loop, for
                                // example env set to "abc" throwing NumberFormatException, and
                                // only the names handled before it in keySet order are kept.
                                for (String name : parsedParams.keySet()) {
                                    if (!TextUtils.isEmpty(name)) {
                                        if ("bizId".equals(name) || "env".equals(name)) {
                                            factorParams.put(name, Integer.valueOf(Integer.parseInt(parsedParams.getString(name))));
                                        } else if ("useWua".equals(name)) {
                                            factorParams.put(name, Boolean.valueOf(parsedParams.getString(name)));
                                        } else {
                                            if ("extendParas".equals(name)) {
                                                factorParams.put(name, new HashMap(parsedParams.getJSONObject(name)));
                                            } else {
                                                factorParams.put(name, parsedParams.get(name));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.d("a", "parsing value error: " + e.toString());
                            }
                            // useWua defaults to true when it is absent or when parsing stopped
                            // before reaching it. appkey is always set last, so it overwrites any
                            // appkey that came from params.
                            if (!factorParams.containsKey("useWua")) {
                                factorParams.put("useWua", Boolean.TRUE);
                            }
                            factorParams.put("appkey", GlobalConfig.getInstance().getAppKey());
                            long factorsStartTime = System.currentTimeMillis();
                            try {
                                // On SecException this key gets no entry, so lookups for it fall
                                // back to the parent.
                                this.securityFactors.put(key, securityComponent.getSecurityFactors(factorParams));
                            } catch (SecException e) {
                                AppLogger.d("a", "received an exception when getSecurityFactors: errorCode=" + e.getErrorCode());
                            }
                            AppLogger.d("a", "getSecurityFactors cost " + (System.currentTimeMillis() - factorsStartTime));
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers the ttid module from global config and the utdid module from UTDevice; any other
     * module goes to the parent.
     */
    @Override
    public final String getWithModule(String module) {
        if ("ttid".equals(module)) {
            return GlobalConfig.getInstance().getTtid();
        }
        if ("utdid".equals(module)) {
            return UTDevice.getUtdid(com.taobao.pha.core.a_2.c());
        }
        return super.getWithModule(module);
    }

    /**
     * Returns the property only when the factors map, the module's entry and the property value
     * all exist. For example, module "k" with property "p" returns factors[k][p] when it is
     * non-null and otherwise the parent's answer. Stored values must be Maps holding Strings, or
     * the casts throw ClassCastException.
     */
    @Override
    public final String getWithModuleAndProperty(String module, String property) {
        Map map;
        String value;
        HashMap factors = this.securityFactors;
        if (!(factors == null || (map = (Map) factors.get(module)) == null || (value = (String) map.get(property)) == null)) {
            return value;
        }
        return super.getWithModuleAndProperty(module, property);
    }
}
