/*
 * Gives every concrete action a shared way to build its parameter map from an action's
 * description. getParams reads the raw parameter under a key, which is either a Map or a JSON
 * string. It then resolves each entry's value through the action object against the component.
 * Four special keys are kept aside and joined into one "spm" value. Subclasses supply execute and
 * call getParams from inside it.
 */
package com.taobao.weapp.action;

import android.text.TextUtils;

import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.utils.WeAppJsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Action基类
 *
 */
public abstract class WeAppActionExecutor implements WeAppAction {

    /**
     * 获取参数map
     *
     * @param key
     * @param component
     * @param actionVO
     */
    @SuppressWarnings("unchecked")
    public Map<String, Serializable> getParams(String key, WeAppComponent component, WeAppActionDO actionVO) {
        // The value under the key is resolved against the component first. Only a Map or a String
        // is accepted after that, and any other value gives null.
        Object objParams = actionVO.getParam(key, component);
        Map<String, Object> params = null;

        if (objParams != null && objParams instanceof Map) {
            params = (Map<String, Object>) objParams;
        }
        else if (objParams != null && objParams instanceof String) {
            try {
                // If the string cannot be parsed, the method returns null and does not fall back
                // to an empty map.
                params = WeAppJsonUtils.parseToMap(objParams.toString());
            } catch (Exception e) {
                return null;
            }
        }
        else {
            return null;
        }

        Map<String, Serializable> paramsMap = null;
        if (params != null) {
            paramsMap = new HashMap<String, Serializable>();
        } else {
            // Parsing can still give a null map. In that case null is returned here.
            return paramsMap;
        }

        String app = null;
        String page = null;
        String module = null;
        String action = null;
        for (String keyName : params.keySet()) {
            if (!TextUtils.isEmpty(keyName)) {
                Object keyNameObj = params.get(keyName);
                if (keyNameObj != null) {
                    // Each value in the raw map is itself treated as a key and resolved again
                    // through getParamWithRealKey. Entries that resolve to null are left out.
                    Object paramObj = actionVO.getParamWithRealKey(keyNameObj.toString(), component);
                    if (paramObj != null) {
                        // The wp_app, wp_pk, wp_m and wp_p entries are never copied into the
                        // result. They only feed the spm value built below.
                        if (keyName.equals("wp_app")) {
                            app = paramObj.toString();
                        }
                        else if (keyName.equals("wp_pk")) {
                            page = paramObj.toString();
                        }
                        else if (keyName.equals("wp_m")) {
                            module = paramObj.toString();
                        }
                        else if (keyName.equals("wp_p")) {
                            action = paramObj.toString();
                        } else {
                            // A value that is not Serializable is stored as its toString() text,
                            // so every result value is Serializable.
                            if (paramObj instanceof Serializable) {
                                paramsMap.put(keyName, (Serializable) paramObj);
                            } else {
                                paramsMap.put(keyName, paramObj.toString());
                            }
                        }
                    }
                }
            }
        }

        //处理spm
        if (!TextUtils.isEmpty(app) && !TextUtils.isEmpty(page) && !TextUtils.isEmpty(module)) {
            // The spm value needs app, page and module. Only the last part may be missing, and it
            // defaults to "0". For example, wp_app "a1", wp_pk "p2", wp_m "m3" and no wp_p give
            // spm "a1.p2.m3.0".
            if (TextUtils.isEmpty(action)) {
                action = "0";
            }
            String spmStr = app + "." + page + "." + module + "." + action;
            paramsMap.put("spm", spmStr);
        }

        return paramsMap;
    }

    public Map<String, Serializable> getParams(WeAppComponent component, WeAppActionDO actionVO) {
        // Shorthand for reading the parameters under the "param" key.
        return getParams("param", component, actionVO);
    }

    @Override
    public abstract boolean execute(WeAppComponent parentView, WeAppActionDO actionVO);
}
