/*
 * Checks a value against an inclusive numeric interval written as min-max in the rule expression.
 * Each bound is trimmed and then resolved by the inherited data-pool helper, so it can be a
 * literal number or a "$" key. Subclasses decide which number to compare by implementing
 * getComparedNumber.
 */
package com.taobao.weapp.form.validate.defaults;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

/**
 * 区间校验抽象实现
 * <P>
 * <LI>区间表达式为:number1-number2
 * <LI> value大于number1,同时小于number2时,校验通过
 * <LI> value等于number1或者等于number2时,校验也通过
 */
public abstract class AbstractWeAppFormValidatorRange extends WeAppFormValidatorRegex {
    private static final String RANGE_SEP = "-";

    @Override
    public boolean validate(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, String expression, Object value) {
        boolean result = false;
        // An empty expression or empty value passes, so emptiness has to be rejected by a separate
        // notNull rule.
        if (StringUtils.isEmpty(expression) || value == null || StringUtils.isEmpty(value.toString())) {
            //用户设置为空的认为都是可以的,因为判断非空由notnull完成
            return true;
        }
        //区间表达式为1-9
        int flagIndex = expression.indexOf(RANGE_SEP);
        // An expression without a "-" is logged and fails the rule.
        if (flagIndex < 0 || flagIndex + 1 > expression.length()) {
            WeAppLogUtils.print("form validate exception,expression is " + expression);
            return false;
        }
        // The split is at the first "-". For example, " 2 - 9 " gives min 2.0 and max 9.0 after
        // trimming. "5-" gives min 5.0 and a null max, so only the lower bound is checked.
        String minString = expression.substring(0, flagIndex);
        String maxString = expression.substring(flagIndex + 1, expression.length());
        Double min = getNumberFromDataPool(engine, minString.trim());
        Double max = getNumberFromDataPool(engine, maxString.trim());
        result = compare(value, min, max);
        return result;
    }

    /**
     * 比较待比较的值与最小值、最大值的关系
     * 
     * @param compareValue      待比较的值
     * @param min               最小值
     * @param max               最大值
     * @return                  
     */
    protected boolean compare(Object compareValue, Double min, Double max) {
        boolean res = true;
        // If the subclass returns null, no bound is checked and the rule passes.
        Double comparedNumber = getComparedNumber(compareValue);
        if (comparedNumber != null) {
            //开始比较
            if (min != null) {
                // Both bounds are inclusive. With 2-9, the values 2.0 and 9.0 pass and 9.5 fails.
                // A null bound is skipped.
                res = comparedNumber >= min ? true : false;
            }
            if (res && max != null) {
                res = res && comparedNumber <= max ? true : false;
            }
        }
        return res;
    }

    /**
     * 获取需要进行比较的数字
     * 
     * @param compareValue        待比较的值
     * @return                    用于比较的数字
     */
    abstract Double getComparedNumber(Object compareValue);
}
