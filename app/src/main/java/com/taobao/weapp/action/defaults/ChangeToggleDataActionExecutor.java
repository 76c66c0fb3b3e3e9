/*
 * Switches a shared "ToggleData" value between two choices and writes the chosen one into a target
 * key of the component's data pool. Parameters whose key contains "ToggleData1" or "ToggleData2"
 * give the two choices; any other key names the target and gives a fallback value. When both
 * choices are present the stored state flips on each call; otherwise the target simply gets the
 * fallback. Expressions run first and every value passes through special, as in
 * ChangeDataActionExecutor.
 */
package com.taobao.weapp.action.defaults;

import android.text.TextUtils;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.expression.WeAppExpressionManager;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 选项卡切换
 */
public class ChangeToggleDataActionExecutor extends WeAppActionExecutor {

    @SuppressWarnings("unchecked")
    @Override
    public boolean execute(WeAppComponent view, WeAppActionDO action) {
        boolean result = false;
        if (view != null && action != null && view.getDataManager() != null) {

            // The previous state comes from the engine's data pool, while the target key is
            // written through the component's data manager.
            Object ToggleData = view.getEngine().getFromDataPool("ToggleData");
            Object ToggleData1 = null;
            Object ToggleData2 = null;
            String toggleData = null;
            Object data = null;
            executeExpression(view, action);
            Map<String, Object> params = action.param;
            if (params == null || params.isEmpty()) {
                return false;
            }
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (!TextUtils.isEmpty(key)) {
                    Object _value = params.get(key);
                    Object value = special(view, key, _value);
                    if (key.contains("ToggleData1")) {
                        ToggleData1 = value;
                    } else if (key.contains("ToggleData2")) {
                        ToggleData2 = value;
                    } else {
                        // If several other keys exist, only the last one iterated is kept as
                        // target and value, so the map's order decides which.
                        toggleData = key;
                        data = value;
                    }
                }
            }

            Object ToggleData2Change = "";
            //如果ToggleData1,ToggleData2都存在，走以下处理，否则只处理toggleData
            if (ToggleData1 != null && ToggleData2 != null) {
                //判断ToggleData为null或为"",则将ToggleData2Change的值设置为ToggleData1的值
                if (ToggleData == null || ToggleData.toString().length() <= 0) {
                    ToggleData2Change = ToggleData1;
                } else {
                    //如果ToggleData不为空，则判断ToggleData的值与ToggleData1值是否一致，
                    //一致则将ToggleData2Change和ToggleData1赋值为ToggleData2的值，否则将ToggleData2Change赋值为ToggleData1的值
                    if (ToggleData.equals(ToggleData1)) {
                        ToggleData2Change = ToggleData2;
                        ToggleData1 = ToggleData2;
                    } else {
                        ToggleData2Change = ToggleData1;
                    }
                }
            } else {
                //避免后面ToggleData放入null值，用""代替
                ToggleData2Change = "";
                //如果ToggleData1,ToggleData2有一个为null则用data作为DataPool中toggleData的值
                ToggleData1 = data;
            }
            //更新ToggleData的数据
            if (ToggleData2Change != null) {
                view.getEngine().putToDataPool("ToggleData", ToggleData2Change);
            }

            //更新toggleData的数据
            view.getDataManager().putToDataPool(toggleData, ToggleData1);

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
        // A "+" or "-" value adjusts the number stored under the key: with 10 stored and a rest
        // that parses as 4, "+" gives 14 and "-" gives 6, as a long. A parse failure is logged and
        // the value returned unchanged.
        if (!TextUtils.isEmpty(key) && view != null && value != null && (value.toString().startsWith("+") || value.toString().startsWith("-"))) {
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
        // Evaluates each map value and stores its result under the same key, skipping empty keys
        // and non-map values; returns false only when there is no expression map.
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
