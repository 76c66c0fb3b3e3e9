/*
 * Checks that the value's full string form matches the rule expression as a Java regular
 * expression. Empty expressions or values pass.
 */
package com.taobao.weapp.form.validate.defaults;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class WeAppFormValidatorRegex extends AbstractWeAppFormValidator {
    @Override
    public boolean validate(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, String expression, Object value) {
        // Emptiness passes here, so an empty value has to be rejected by a separate notNull rule.
        if (StringUtils.isEmpty(expression) || value == null || StringUtils.isEmpty(value.toString())) {
            return true;
        }
        return validateRegex(expression, value.toString());
    }

    /**
     * 验证目标值是否完整匹配正则表达式
     * @param regx
     * @param validateString
     * @return
     */
    protected boolean validateRegex(String regx, String validateString) {
        if (StringUtils.isEmpty(regx) || StringUtils.isEmpty(validateString)) {
            return true;
        }
        boolean res = false;
        try {
            // The pattern is compiled on every call. matches() requires the whole string to match,
            // so "\\d+" accepts "123" but rejects "12a". A pattern that fails to compile or match
            // is caught and gives false.
            Pattern patt = Pattern.compile(regx);
            Matcher mat = patt.matcher(validateString);
            res = mat.matches();
        } catch (Exception e) {
            res = false;
        }
        return res;
    }
}
