/*
 * Passes only when the value is non-null and its toString is non-empty; the rule expression is
 * ignored.
 */
package com.taobao.weapp.form.validate.defaults;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.utils.StringUtils;

/**
 * 非空校验
 */
public class WeAppFormValidatorNotNull extends WeAppFormValidatorRegex {

    @Override
    public boolean validate(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, String expression, Object value) {
        return (value != null && !StringUtils.isEmpty(value.toString()));
    }
}
