/*
 * Keeps a static registry from param type names to parser classes and hands it, together with the
 * WeAppFormParamType constants, to the inherited WeAppRegisterManager helpers for registration and
 * lookup. For each form parameter it creates a new parser instance of that parameter's type and
 * delegates the parse to it. Because the registry is static, every caller shares it.
 */
package com.taobao.weapp.form.param;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.register.WeAppRegisterManager;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppFormParamManager extends WeAppRegisterManager {

    protected static Map<String, Class<? extends WeAppFormParamParser>> registry = new HashMap<String, Class<? extends WeAppFormParamParser>>();

    public static boolean register(String key, Class<? extends WeAppFormParamParser> validatorClass) {
        return register("formValidator", registry, key, validatorClass, WeAppFormParamType.values());
    }

    public static Class<? extends WeAppFormParamParser> getValidatorClass(String type) {
        return get(registry, type, WeAppFormParamType.values());
    }

    /**
     * Removes the key from the registry map directly, and returns true only if the key was
     * present.
     */
    public static boolean unRegister(String key) {
        boolean result = false;
        if (registry.containsKey(key)) {
            registry.remove(key);
            result = true;
        }
        return result;
    }

    public static void clearAllCustom() {
        clearAllCustom(registry);
    }

    /**
     * Returns null, not an empty list, when engine, param or map is null or no parser exists for
     * param.type, so callers must treat null as no errors.
     */
    public static List<String> parseParamAndPutToMap(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, Map<String, Serializable> map) {
        if (engine == null || param == null || map == null) {
            return null;
        }
        WeAppFormParamParser parser = getParser(param.type);
        if (parser == null) {
            return null;
        }
        return parser.parseAndPutToMap(engine, form, param, map);
    }
    
    /**
     * Creates a fresh instance on every call through the no-argument constructor, so each parser
     * class needs one. An empty type, an unknown type or a failed instantiation gives null, and
     * the failure is only logged.
     */
    public static WeAppFormParamParser getParser(String type) {
        WeAppFormParamParser parser = null;
        if (StringUtils.isEmpty(type)) {
            return parser;
        }
        Class<? extends WeAppFormParamParser> clazz = WeAppFormParamManager.getValidatorClass(type);
        if (clazz != null) {
            try {
                parser = clazz.newInstance();
            } catch (Exception e) {
                WeAppLogUtils.print("can not instance form param parser " + type);
                WeAppLogUtils.printStackTrace(e);
            }
        }
        return parser;
    }

}
