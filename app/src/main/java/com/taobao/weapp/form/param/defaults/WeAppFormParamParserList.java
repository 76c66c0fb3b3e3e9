/*
 * Builds a list-valued form parameter. It reads a list of row maps from the engine's data pool
 * under param.source. For each row it fills a fresh map by sending every sub-parameter template
 * from param.value through the normal parser dispatch. Non-empty row maps are collected into one
 * list, stored under the parameter's key and validated as a whole.
 */
package com.taobao.weapp.form.param.defaults;

import com.alibaba.fastjson.JSON;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.form.param.WeAppFormParamManager;
import com.taobao.weapp.form.validate.WeAppFormValidateManager;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppFormParamParserList extends AbstractWeAppFormParamParser {

    @Override
    public List<String> validateAndPutToMap(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param,
            Map<String, Serializable> map) {
        if (form == null || param == null || map == null) {
            return null;
        }
        String key = param.realKey;
        if (StringUtils.isEmpty(key)) {
            key = param.key;
        }
        Object value = param.value;
        if (StringUtils.isEmpty(key) || value == null) {
            return null;
        }
        if (StringUtils.isEmpty(param.source)) {// source不能为空
            return null;
        }
        Object obj = engine.getFromDataPool(param.source);
        if (obj == null || !(obj instanceof List)) {
            return null;
        }
        List dList = (List) obj;
        if (dList.size() == 0) {
            return null;
        }
        // param.value holds the sub-parameter templates. It is converted to JSON text and parsed
        // back as a list of WeAppFormParamDO objects.
        List<WeAppFormParamDO> pList = WeAppJsonUtils.getList(JSON.toJSONString(param.value), WeAppFormParamDO.class);
        if (pList == null || pList.size() == 0) {
            return null;
        }
        ArrayList<Map> destList = new ArrayList<Map>();//组装最终的结果
        for (int i = 0; i < dList.size(); i++) {//遍历值数据
            Map<String, Object> dataItem = (Map<String, Object>) dList.get(i);
            if (dataItem != null) {
                //拼装每次的值
                HashMap<String, Serializable> pMap = new HashMap<String, Serializable>();
                for (int j = 0; j < pList.size(); j++) {
                    WeAppFormParamDO paramTemplate = pList.get(j);
                    WeAppFormParamDO temp = paramTemplate.clone();
                    // The clone keeps the row value off the template, which later rows reuse. The
                    // template's value names the row field to read: a template with value price
                    // takes the row's price entry.
                    temp.value = dataItem.get(paramTemplate.value);
                    // Errors returned for the sub-parameters are discarded. Only the validation of
                    // the assembled list below is reported.
                    WeAppFormParamManager.parseParamAndPutToMap(engine, form, temp, pMap);
                }
                if (pMap.size() > 0) {
                    destList.add(pMap);
                }
            }
        }
        // Reached only with a non-empty source list, yet destList can still be empty if every row
        // produced an empty map. It is stored and validated anyway.
        map.put(key, destList);
        return WeAppFormValidateManager.valdateAll(engine, form, param, destList);
    }

}
