/*
 * Binds one view by evaluating each dynamic property expression against the given params and
 * merging in the fixed properties. It passes the resulting map and the evaluated names to the
 * constructor registered for the view's identifier. Event binding is a separate second step that
 * runs only when event properties exist.
 */
package com.taobao.android.dinamic;

import android.view.View;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.expression.DinamicExpression;
import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.android.dinamic.property.DinamicProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class DinamicDataBinder {

    static void bindData(View view, DinamicParams dinamicParams) {
        DinamicProperty dinamicProperty = DinamicViewUtils.getViewProperty(view);

        Map<String, String> dinamicPropertyMap = dinamicProperty.dinamicProperty;

        Map<String, String> eventPropertyMap = dinamicProperty.eventProperty;

        DinamicViewAdvancedConstructor dinamicViewAdvancedConstructor = Dinamic
                .getViewConstructor(dinamicProperty.viewIdentify);

        // An empty dynamic map skips the whole data step, so fixed properties alone never reach
        // bindDataImpl.
        if (!dinamicPropertyMap.isEmpty()) {
            Map<String, Object> result = new HashMap<>();
            ArrayList<String> changedName = new ArrayList<>(10);
            for (String name : dinamicPropertyMap.keySet()) {
                Object value = DinamicExpression.getValue(
                        dinamicPropertyMap.get(name), dinamicProperty.viewIdentify, dinamicParams);
                result.put(name, value);
                if (value == null && Dinamic.isDebugable()) {
                    DinamicLog.i("Dinamic",
                            String.format("表达式 %s=%s 解析出来的结果为null", name, dinamicPropertyMap.get(name)));
                }
            }
            // only the evaluated expressions count as changed; fixed properties are merged afterwards
            changedName.addAll(result.keySet());
            // Fixed values overwrite evaluated ones of the same name, while that name stays in
            // changedName. For example, a dynamic {text} plus a fixed {text, color} yields text
            // from the fixed map, plus color, with changedName [text].
            result.putAll(dinamicProperty.fixedProperty);
            dinamicViewAdvancedConstructor.bindDataImpl(view, result, changedName, dinamicParams);
        }
        if (!eventPropertyMap.isEmpty()) {
            //add the currentData to view's tag
            view.setTag(DinamicConstant.SUBDATA, dinamicParams.getCurrentData());
            dinamicViewAdvancedConstructor.setEvents(view, dinamicParams);
        }
    }

}
