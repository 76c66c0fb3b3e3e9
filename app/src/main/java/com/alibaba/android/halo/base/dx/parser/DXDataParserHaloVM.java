/*
 * Resolves a dotted key from the first expression argument against the fields of the current
 * component's view model, walking one JSONObject level per segment. When a segment yields nothing,
 * it calls a no-argument method of that name declared on the view model's runtime class instead.
 * Status reports go to the alarm monitor under "halo-vm": "commit" first, then "success" when the
 * full path resolves or "failure" on an exception.
 */
package com.alibaba.android.halo.base.dx.parser;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.lang.reflect.Method;

/**
 * 按组件VM里属性对应的key取值（多个key，以"."符号分隔）
 * 例: 获取title的值，参数为 title，
 * 若想获取task.name的值，参数为 task.name，
 * 若想获取activity.params.code的值，参数为 activity.params.code
 * 取不到值时，尝试调用VM中与取值失败的key同名的无参方法
 */
public class DXDataParserHaloVM extends DXAbsDinamicDataParser {
    public static final long DX_PARSER_HALOVM = 9345451999608205L;
    public static final String TAG = "DXDataParserHaloVM";

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }

        HaloDXUserContext userContext = (HaloDXUserContext) context.getDxUserContext();
        HaloEngine haloEngine = userContext.getHaloEngine();
        commitDx(haloEngine, args[0].toString(), "commit");
        try {
            String content = args[0].toString();
            // split drops trailing empty strings, so input such as "." gives an empty array, and
            // the whole content is then used as one key.
            String[] keys = content.split("\\.");
            if (keys.length == 0) {
                keys = new String[]{content};
            }
            UltronComponentModel viewModel = userContext.getViewModel();
            Object value = viewModel.getData().getFields();

            // Each key steps one level down only through a JSONObject. Any other value means the
            // key cannot be found.
            for (String key : keys) {
                if (value instanceof JSONObject) {
                    value = ((JSONObject) value).get(key);
                } else {
                    value = null;
                }
                // For "activity.params.code", if "params" is absent the result is the return value
                // of viewModel.params(), and later segments are not walked; this path reports no
                // "success".
                if (value == null) {
                    return callApiOfViewModel(key, viewModel, haloEngine);
                }
            }

            HaloLog.d(TAG, value.toString());
            commitDx(haloEngine, args[0].toString(), "success");
            return value;
        } catch (Exception e) {
            commitDx(haloEngine, args[0].toString(), "failure");
        }

        return null;
    }

    private Object callApiOfViewModel(String key, UltronComponentModel viewModel, HaloEngine haloEngine) {
        try {
            // getDeclaredMethod only sees methods declared on the runtime class itself, not
            // inherited ones, and setAccessible lets private methods be called. Any reflection
            // failure is reported as an exception and yields null.
            Method method = viewModel.getClass().getDeclaredMethod(key);
            method.setAccessible(true);
            return method.invoke(viewModel);
        } catch (Exception e) {
            haloEngine.getAlarmMonitor().commitException(e);
        }
        return null;
    }

    private void commitDx(HaloEngine haloEngine, String key, String status) {
        haloEngine.getAlarmMonitor().commitDx("halo-vm", key, status);
    }
}
