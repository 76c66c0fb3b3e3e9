package com.taobao.weapp.form.validate;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;

/**
 * 验证器接口
 */
public interface WeAppFormValidator {
    /**
     * 验证接口
     * @param engine 全局Engine
     * @param form 验证器对应的Form配置
     * @param param 验证器对应的Form配置参数
     * @param expression 校验表达式
     * @param value 校验值
     * @return true or false
     */
    public boolean validate(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, String expression, Object value);
}
