/*
 * Shared base for form param parsers. It resolves a dotted key into nested maps inside the output
 * map, and fills missing validates and value from the bound view component. It then hands the
 * innermost map to the subclass, which stores and validates the value. Subclasses only implement
 * validateAndPutToMap. The validate helper delegates to WeAppFormValidateManager.
 */
package com.taobao.weapp.form.param.defaults;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.form.param.WeAppFormParamParser;
import com.taobao.weapp.form.validate.WeAppFormValidateManager;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractWeAppFormParamParser implements WeAppFormParamParser {

    public List<String> parseAndPutToMap(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO item,
            Map<String, Serializable> map) {
        ParseResult result = parse(engine, form, item, map);
        if (result == null) {
            return null;
        }
        Map<String, Serializable> tempMap = result.finalMap;
        // The item object itself is modified here and in setDefaults, so realKey and any filled
        // defaults stay on it after the call. validateAndPutToMap reads the last key segment from
        // realKey instead of the full dotted key.
        item.realKey = result.realKey;
        setDefaults(engine, form, item, tempMap);
        return validateAndPutToMap(engine, form, item, tempMap);
    }

    public ParseResult parse(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO item,
            Map<String, Serializable> map) {
        ParseResult result = null;
        if (item == null) {
            return result;
        }
        String key = item.key;
        if (StringUtils.isEmpty(key)) {
            return result;
        }
        String realKey = key;
        Map<String, Serializable> tempMap = map;
        int dotIndex = realKey.indexOf(".");
        // For key user.address.city, the first pass takes user, creating a HashMap under it if
        // absent, and leaves address.city. The second pass descends into address and leaves city.
        // So realKey is city and finalMap is the address map. A leading dot (index 0) never enters
        // the loop.
        while (dotIndex > 0) {
            String pkey = StringUtils.substring(realKey, 0, dotIndex);
            if (tempMap.get(pkey) == null) {
                HashMap<String, Serializable> temp = new HashMap<String, Serializable>();
                tempMap.put(pkey, temp);
            }
            Object obj = tempMap.get(pkey);
            // If a non-map value already sits under that segment, descent stops here. realKey
            // still holds the whole remaining key with its dots, so for a.b with a already a
            // string, the value lands under a.b in the current map.
            if (!(obj instanceof Map)) {
                WeAppLogUtils
                        .print("parse form exception,try to use the key already exist and it's not a map,key is " + pkey);
                break;
            }
            tempMap = (Map<String, Serializable>) obj;
            realKey = StringUtils.substring(realKey, dotIndex + 1, realKey.length());
            dotIndex = realKey.indexOf(".");
        }
        result = new ParseResult();
        result.finalMap = tempMap;
        result.realKey = realKey;
        return result;
    }

    public class ParseResult {
        public Map<String, Serializable> finalMap;
        public String realKey;
    }

    protected abstract List<String> validateAndPutToMap(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param,
            Map<String, Serializable> map);

    protected List<String> validate(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, Object value) {
        return WeAppFormValidateManager.valdateAll(engine, form, param, value);
    }

    /**
     * Only fills fields that are still null, so settings given on the parameter win over the
     * component's configured validates and form element value key. A missing view or view config
     * leaves the item unchanged.
     */
    protected void setDefaults(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO item,
            Map<String, Serializable> map) {
        String viewId = item.viewId;
        WeAppComponent wac = engine.findViewById(viewId);
        if (wac == null) {
            return;
        }
        if (wac.configurableViewDO == null) {
            return;
        }
        if (item.validates == null) {
            item.validates = wac.configurableViewDO.validates;
        }
        if (item.value == null) {
            item.value = wac.configurableViewDO.getFormElementValueKey();
        }
    }

}
