/*
 * Chooses how a form's rule loop reacts to a failure: ibreak stops at the first failing rule, all
 * runs every rule.
 */
package com.taobao.weapp.form.validate;

import com.taobao.weapp.utils.StringUtils;

/**
 * 校验器中断模式
 * <p>ibreak:发现验证不过时立刻终止 </p>
 * <p>all:完整验证一遍后,再统一返回错误信息</p>
 * <p>一般地,表单验证使用ibreak模式,更多状态的联动使用all模式</p>
 */
public enum WeAppFormValidateType {

    ibreak, all;

    public static WeAppFormValidateType getType(String validateType) {
        // An empty value or the literal "break" maps to ibreak. "all" and "ibreak" map by name.
        // Any other string makes valueOf throw and also falls back to ibreak.
        if (StringUtils.isEmpty(validateType) || StringUtils.equals("break", validateType)) {
            //如果用户不填,默认是ibreak
            return ibreak;
        }
        try {
            return valueOf(validateType);
        } catch (Exception e) {
            return ibreak;
        }
    }

    public boolean isBreak() {
        return this == ibreak;
    }

    public boolean isAll() {
        return this == all;
    }
}
