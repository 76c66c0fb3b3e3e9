/*
 * Applies the min-max range check to the character count of a String or the element count of a
 * List.
 */
package com.taobao.weapp.form.validate.defaults;

import java.util.List;

/**
 * 长度校验器
 *
 */
public class WeAppFormValidatorLength extends AbstractWeAppFormValidatorRange {
    @Override
    Double getComparedNumber(Object value) {
        Double comparedNumber = null;
        //只有字符串或列表，才有长度校验
        if (value instanceof String) {
            String stringValue = (String) value;
            comparedNumber = (double) stringValue.length();
        } else if (value instanceof List) {
            List listValue = (List) value;
            comparedNumber = (double) listValue.size();
        }
        return comparedNumber;
    }
}
