/*
 * Contract for a form parameter handler: write the parameter's value into the given map and return
 * any validation error messages.
 */
package com.taobao.weapp.form.param;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface WeAppFormParamParser {

    public List<String> parseAndPutToMap(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO item,
            Map<String, Serializable> map);
}
