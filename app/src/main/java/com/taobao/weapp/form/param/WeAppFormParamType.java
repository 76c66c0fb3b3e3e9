/*
 * Built-in form param types, each binding a type name to its default parser class. They are
 * exposed through WeAppRegisterType so the registry can match names to classes.
 */
package com.taobao.weapp.form.param;

import com.taobao.weapp.form.param.defaults.WeAppFormParamParserList;
import com.taobao.weapp.form.param.defaults.WeAppFormParamParserString;
import com.taobao.weapp.register.WeAppRegisterType;

public enum WeAppFormParamType implements WeAppRegisterType<Class<? extends WeAppFormParamParser>> {
    string(WeAppFormParamParserString.class) ,
    list(WeAppFormParamParserList.class)
    ;


    private Class<? extends WeAppFormParamParser> mClazz;

    private WeAppFormParamType(Class<? extends WeAppFormParamParser> clazz) {
        this.mClazz = clazz;
    }

    public Class<? extends WeAppFormParamParser> getValidatorClass() {
        return mClazz;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public boolean isEqualTo(String name) {
        // name() is never null for an enum constant, so a null argument always yields false.
        return name == null ? name() == null : getName().equals(name);
    }

    @Override
    public Class<? extends WeAppFormParamParser> getType() {
        return getValidatorClass();
    }

}
