package com.taobao.weapp.form.validate.defaults;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.utils.StringUtils;

/**
 * Email校验
 */
public class WeAppFormValidatorEmail extends WeAppFormValidatorRegex {
    private static final String EMAIL_REGEX = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";

    @Override
    public boolean validate(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, String expression, Object value) {
        // Empty values pass, as with the regex check; whether a value is required is enforced by notNull.
        if (value == null || StringUtils.isEmpty(value.toString())) {
            return true;
        }
        return validateRegex(EMAIL_REGEX, value.toString());
    }
}
