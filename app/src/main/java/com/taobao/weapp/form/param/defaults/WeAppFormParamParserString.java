/*
 * Stores a parameter's value as a string under its resolved key, then validates that string.
 */
package com.taobao.weapp.form.param.defaults;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.utils.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WeAppFormParamParserString extends AbstractWeAppFormParamParser {

    public List<String> validateAndPutToMap(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param,
            Map<String, Serializable> map) {
        List<String> list = null;
        if (form == null || param == null || map == null) {
            return list;
        }
        // realKey, set by parse, is the last dotted segment. The full key is the fallback when it
        // is empty.
        String key = param.realKey;
        if (StringUtils.isEmpty(key)) {
            key = param.key;
        }
        Object value = param.value;
        if (StringUtils.isEmpty(key) || value == null) {
            return list;
        }
        String realValue = value.toString();
        // The whole string, $ included, is the data pool key. A missing entry becomes an empty
        // string, so the key is still written and validation runs on it.
        if (realValue.startsWith("$")) {//从数据池中读取数据
            Object obj = engine.getFromDataPool(realValue);
            if (obj != null) {
                realValue = obj.toString();
            } else {
                realValue = "";
            }
        }
        if (realValue == null) {
            return list;
        }
        map.put(key, realValue);
        list = validate(engine, form, param, realValue);
        return list;
    }

}
