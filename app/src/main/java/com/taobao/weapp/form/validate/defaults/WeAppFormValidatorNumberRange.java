/*
 * Applies the min-max range check to the value parsed as a number.
 */
package com.taobao.weapp.form.validate.defaults;

import com.taobao.weapp.utils.WeAppLogUtils;

/**
 * 数字范围校验
 *
 */
public class WeAppFormValidatorNumberRange extends AbstractWeAppFormValidatorRange {

    @Override
    Double getComparedNumber(Object value) {

        Double comparedNumber = null;
        try {
            // The value is non-null here because the inherited validate returns early for null.
            // For example, "12.5" gives 12.5. Unparsable text is logged and yields null, and null
            // passes the range check.
            comparedNumber = Double.parseDouble(value.toString());
        } catch (Exception e) {
            WeAppLogUtils.printStackTrace(e);
        }
        return comparedNumber;

    }
}
