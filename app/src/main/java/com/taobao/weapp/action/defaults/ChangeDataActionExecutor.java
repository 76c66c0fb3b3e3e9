/*
 * Writes the action's parameters into the component's data pool. execute first evaluates each map
 * in expressionParam through WeAppExpressionManager and stores the result under its key, then
 * stores every parameter with a non-empty key, passing each value through special so that a "+" or
 * "-" value adjusts the number already stored. Because expressions run first, a parameter with the
 * same key overwrites an expression result.
 */
package com.taobao.weapp.action.defaults;

import android.text.TextUtils;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.expression.WeAppExpressionManager;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.Map;

/**
 * 修改数据
 *
 */
public class ChangeDataActionExecutor extends WeAppActionExecutor {

    @SuppressWarnings("unchecked")
    @Override
    public boolean execute(WeAppComponent view, WeAppActionDO action) {
        // Returns false when the view, action or data manager is missing, or when the parameters
        // are empty; in that last case the expressions have still run.
        boolean result = false;
        if (view != null && action != null && view.getDataManager() != null) {
            executeExpression(view, action);
            Map<String, Object> params = action.param;
            if (params == null || params.isEmpty()) {
                return false;
            }
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    Object value = params.get(key);
                    value = special(view, key, value);
                    view.getDataManager().putToDataPool(key, value);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 特殊值处理
     *
     * @param view
     * @param key
     * @param value
     * @return
     */
    protected Object special(WeAppComponent view, String key, Object value) {
        // A value starting with "+" or "-" changes the number stored under the key: with 10 stored
        // and a rest that parses as 4, "+" stores 14 and "-" stores 6, as a long. If either number
        // fails to parse, the exception is logged and the value is stored unchanged.
        if (!TextUtils.isEmpty(key) && view != null && value != null
                && (value.toString().startsWith("+") || value.toString().startsWith("-"))) {
            String v = value.toString();
            String oldV;
            long oldNumber = 0;
            long number = 0;
            long result = 0;
            try {
                oldV = view.getDataManager().getStringFromDataPool(key);
                oldNumber = Long.parseLong(oldV);
                v = StringUtils.substring(v, 1, -1);
                number = Long.parseLong(v);
                if (value.toString().startsWith("+")) {
                    result = oldNumber + number;
                } else if (value.toString().startsWith("-")) {
                    result = oldNumber - number;
                }
                value = result;
            } catch (Exception e) {
                WeAppLogUtils.printStackTrace(e);
            }
        }
        return value;
    }

    /**
     * 执行表达式
     */
    protected boolean executeExpression(WeAppComponent view, WeAppActionDO action) {
        // Only map values are evaluated; other entries and empty keys are skipped. Returns false
        // only when there is no expression map.
        Map<String, Object> expression = action.expressionParam;
        if (expression == null || expression.isEmpty()) {
            return false;
        }

        for (String key : expression.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                Object value = expression.get(key);
                if (value != null && value instanceof Map) {
                    value = WeAppExpressionManager.executeExpression((Map<String, Object>) value, view);
                    view.getDataManager().putToDataPool(key, value);
                }
            }
        }

        return true;
    }
}
