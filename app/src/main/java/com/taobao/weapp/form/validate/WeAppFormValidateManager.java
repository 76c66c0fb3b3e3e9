/*
 * Holds a static registry that maps a validator type key to a validator class, and runs form
 * validation rules against values. Each rule's type is resolved to a class through the inherited
 * lookup, which also receives the built-in WeAppFormValidatorType values. A fresh validator is
 * created for every check, and its expression and value are passed to it. A rule whose type
 * resolves to nothing counts as passed. The two batch methods gather the msg of each failed rule.
 * One takes a component's configured rules and data-pool value; the other takes a form param's
 * rules and honours the form's break mode.
 */
package com.taobao.weapp.form.validate;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.data.dataobject.WeAppFormValidateDO;
import com.taobao.weapp.register.WeAppRegisterManager;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 验证器管理器
 */
public class WeAppFormValidateManager extends WeAppRegisterManager {
    /** 验证器集合 <验证器类型,验证器类>**/
    protected static Map<String, Class<? extends WeAppFormValidator>> registry = new HashMap<String, Class<? extends WeAppFormValidator>>();

    /**
     * 注册验证器
     * @param type 验证器类型
     * @param value 验证器
     * @return true or false
     */
    public static boolean register(String type, Class<? extends WeAppFormValidator> value) {
        // Passes a category label, this class's registry map and the built-in types to the
        // inherited register, which decides whether the entry is accepted.
        return register("formValidator", registry, type, value, WeAppFormValidatorType.values());
    }

    /**
     * 获取验证器
     * @param type
     * @return
     */
    public static Class<? extends WeAppFormValidator> getValidatorClass(String type) {
        // Lookup is delegated to the inherited get, which receives the registry and the built-in
        // enum values.
        return get(registry, type, WeAppFormValidatorType.values());
    }

    /**
     * 删除注册
     * @param type 注册key值
     * @return true:删除注册成功 false:删除注册失败
     */
    public static boolean unRegister(String type) {
        boolean res = false;
        // Only entries in this class's registry map are removed; an absent key leaves the map
        // unchanged and returns false.
        if (registry.containsKey(type)) {
            registry.remove(type);
            res = true;
        }
        return res;
    }

    /**
     * 移除所有注册
     */
    public static void clearAllCustom() {
        /**
         * 默认验证器由系统自己维护
         * 这里只clear自定义注册的验证器
         */
        clearAllCustom(registry);
    }

    /**
     * 根据组件验证规则自动验证
     * @param component
     * @return
     */
    public static List<String> valdateByComponent(WeAppComponent component) {
        // Stays null when the component, its engine, its view config or its rule list is missing,
        // so callers can tell "nothing to check" from an empty list meaning every rule passed.
        List<String> res = null;
        if (component != null && component.getEngine() != null && component.getConfigurableViewDO() != null
                && component.getConfigurableViewDO().validates != null) {
            Object value = null;
            //如果定义了组件值，去取值
            String valueKey = component.getConfigurableViewDO().getFormElementValueKey();
            // With no value key the value stays null, so notNull rules fail while rules that
            // accept empty values pass.
            if (!StringUtils.isEmpty(valueKey)) {
                value = component.getDataManager().getObjectFromDataPool(valueKey);
            }
            //真正的校验
            List<WeAppFormValidateDO> vs = component.getConfigurableViewDO().validates;
            res = new ArrayList<String>();
            // Every rule is run with no break check, so every failing msg is collected; form and
            // param are passed as null.
            for (WeAppFormValidateDO validate : vs) {
                if (!validate(component.getEngine(), null, null, validate, value)) {
                    res.add(validate.msg);
                }
            }
        }
        return res;
    }

    /**
     * 验证一个参数的所有校验规则，并返回校验结果列表
     * @param engine 全局Engine
     * @param form 经过替换的form
     * @param param 要校验的param
     * @param value 要校验的value
     * @return 校验未通过
     */
    public static List<String> valdateAll(WeAppEngine engine, WeAppFormDO form, WeAppFormParamDO param, Object value) {
        List<String> res = null;
        // Returns null when there is no param or no rule list, and an empty list when all rules
        // pass.
        if (param != null && param.validates != null) {
            res = new ArrayList<String>();
            for (WeAppFormValidateDO validate : param.validates) {
                if (!validate(engine, form, param, validate, value)) {
                    res.add(validate.msg);
                }
                // The mode check follows each rule. In ibreak mode the loop stops at the first
                // failure, so the list holds one msg. For example, with rules [notNull, length
                // 1-9] and the value "", notNull fails and length is never run. In all mode every
                // failing rule adds its msg.
                if (res.size() > 0 && WeAppFormValidateType.getType(form.validateType).isBreak()) {
                    break;
                }
            }
        }
        return res;
    }

    /**
     * 验证一个参数
     * @param engine 全局Engine
     * @param form 经过替换的form
     * @param formParam 要校验的param
     * @param validate 校验规则
     * @param value 要校验的value
     * @return true 校验成功 false 校验失败
     */
    public static boolean validate(WeAppEngine engine,WeAppFormDO form, WeAppFormParamDO formParam, WeAppFormValidateDO validate, Object value) {
        boolean res = true;
        // A null rule, an unknown type or a class that cannot be created all leave res true, so
        // the rule passes.
        if (validate != null) {
            WeAppFormValidator validator = getValidator(validate.type);
            if (validator != null) {
                res = validator.validate(engine,form,formParam,validate.expression, value);
            }
        }
        return res;
    }

    /**
     * 获取一个验证器
     * @param type
     * @return
     */
    public static WeAppFormValidator getValidator(String type) {
        WeAppFormValidator validator = null;
        if (type != null) {
            Class<? extends WeAppFormValidator> vClazz = getValidatorClass(type);
            if (vClazz != null) {
                try {
                    // A new instance is made on every call through the public no-argument
                    // constructor; if construction throws, the error is logged and null is
                    // returned.
                    validator = vClazz.newInstance();
                } catch (Exception e) {
                    WeAppLogUtils.print("can not instance validator " + type);
                    WeAppLogUtils.printStackTrace(e);
                }
            }
        }
        return validator;
    }
}
