/*
 * Caches one expression instance per name. On a miss, getExpression asks WeAppExpressionManager
 * for the registered class, creates it with its no-arg constructor and stores it, so later calls
 * share that object. remove and clearAllCustom drop cached instances, so the next lookup creates
 * them again from the current registration.
 */
package com.taobao.weapp.expression;

import android.text.TextUtils;

import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Expression 实例类，通过参数创建对应的实例
 */
public class WeAppExpressionFactory {
    private static Map<String, WeAppExpression> mExpression = new ConcurrentHashMap<String, WeAppExpression>();

    public static WeAppExpression getExpression(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        WeAppExpression expression = mExpression == null ? null : mExpression.get(name);
        if (expression == null) {
            Class<? extends WeAppExpression> clazzExpression = WeAppExpressionManager.getExpression(name);
            if (clazzExpression != null) {
                try {
                    // On failure the error is logged and null is returned; nothing is cached, so
                    // the next call tries again.
                    expression = clazzExpression.newInstance();
                    mExpression.put(name, expression);
                } catch (Exception e) {
                    WeAppLogUtils.print("can not instance exception,type is " + name);
                    WeAppLogUtils.printStackTrace(e);
                }
            }
        }
        return expression;
    }

    public static boolean remove(String name) {
        // True only when the name is non-empty and an instance was actually cached under it.
        return !StringUtils.isEmpty(name) && mExpression.remove(name) != null;
    }

    public static void clearAllCustom() {
        if (mExpression != null) {
            mExpression.clear();
        }
    }
}
