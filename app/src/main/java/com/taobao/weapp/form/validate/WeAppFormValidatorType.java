/*
 * Lists the built-in validator types. Each constant's name is the key a rule uses in its type
 * field, and the constant is bound to the class that implements that check. Through the
 * WeAppRegisterType methods the registry manager matches a key string with isEqualTo and obtains
 * the class with getType.
 */
package com.taobao.weapp.form.validate;

import com.taobao.weapp.form.validate.defaults.WeAppFormValidatorEmail;
import com.taobao.weapp.form.validate.defaults.WeAppFormValidatorLength;
import com.taobao.weapp.form.validate.defaults.WeAppFormValidatorNotNull;
import com.taobao.weapp.form.validate.defaults.WeAppFormValidatorNumberRange;
import com.taobao.weapp.form.validate.defaults.WeAppFormValidatorRegex;
import com.taobao.weapp.register.WeAppRegisterType;

/**
 * 校验器类型
 */
public enum WeAppFormValidatorType implements WeAppRegisterType<Class<? extends WeAppFormValidator>> {
    /** 正则校验 **/
    regex(WeAppFormValidatorRegex.class),
    /** Email校验 **/
    email(WeAppFormValidatorEmail.class),
    /** 空值校验 **/
    notNull(WeAppFormValidatorNotNull.class),
    /** 长度校验 **/
    length(WeAppFormValidatorLength.class),
    /** 范围校验 **/
    range(WeAppFormValidatorNumberRange.class);

    /**
     * Set once in the constructor; the getValidatorClass and getType accessors both return it.
     */
    private Class<? extends WeAppFormValidator> mClazz;

    private WeAppFormValidatorType(Class<? extends WeAppFormValidator> clazz) {
        mClazz = clazz;
    }

    public Class<? extends WeAppFormValidator> getValidatorClass() {
        return mClazz;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public boolean isEqualTo(String type) {
        // Matching is case-sensitive on the constant name, so "notNull" matches but "notnull" does
        // not. A null type yields false.
        return type==null?this==null:getName().equals(type);
    }

    @Override
    public Class<? extends WeAppFormValidator> getType() {
        return getValidatorClass();
    }
}
