/*
 * Base class for the bundled validators. It resolves an operand string from a rule expression into
 * a value. Operands that start with "$" are read from the engine's data pool, and any other
 * operand is used as a literal. The helpers layer on each other: the object lookup, then its
 * toString, then a parse to Double. Subclasses supply the actual check in validate.
 */
package com.taobao.weapp.form.validate.defaults;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.form.validate.WeAppFormValidator;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

public abstract class AbstractWeAppFormValidator implements WeAppFormValidator {
    /**
     * 提高Key,用于获取值
     * @param engine 全局Engine
     * @param key key
     * @return key对应的值
     */
    protected Object getFromDataPool(WeAppEngine engine, String key) {
        // A missing engine returns null even for literal keys, so every operand resolves to null
        // when no engine is given.
        if (engine == null || StringUtils.isEmpty(key)) {
            return null;
        }
        // For example, "$maxLen" is looked up in the data pool, while "9" comes back as the string
        // "9".
        if (key.startsWith("$")) {
            return engine.getFromDataPool(key);
        }
        return key;
    }

    protected String getStringFromDataPool(WeAppEngine engine, String key) {
        Object result = getFromDataPool(engine, key);
        return result == null ? null : result.toString();
    }

    /**
     * Yields null when the operand is missing, empty or not a number. For example, "9" gives 9.0
     * and "abc" gives null. Parse failures are logged only in debuggable builds.
     */
    protected Double getNumberFromDataPool(WeAppEngine engine, String key) {
        Double res = null;
        String string = getStringFromDataPool(engine, key);
        if (!StringUtils.isEmpty(string)) {
            try {
                res = Double.parseDouble(string);
            } catch (Exception e) {
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.print("weapp form validate exception!");
                    WeAppLogUtils.printStackTrace(e);
                }
            }
        }
        return res;
    }

    @Override
    public abstract boolean validate(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, String expression, Object value);
}
