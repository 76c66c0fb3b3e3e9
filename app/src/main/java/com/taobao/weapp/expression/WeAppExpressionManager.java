/*
 * Keeps the registry of expression classes by type name and evaluates expressions. Registration
 * and lookup go through the inherited WeAppRegisterManager helpers, which are also given the
 * built-in WeAppExpressionType values. Instances come from WeAppExpressionFactory, which caches
 * them, so unregister and clearAllCustom clear both the class map and that cache. Expressions
 * arrive as WeAppExpressionDO trees, or as maps converted into one, and are evaluated from the
 * leaves up.
 */
package com.taobao.weapp.expression;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppExpressionDO;
import com.taobao.weapp.register.WeAppRegisterManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Expression 管理类
 *
 */
public class WeAppExpressionManager extends WeAppRegisterManager{

    private static Map<String, Class<? extends WeAppExpression>> mExpressionClass = new ConcurrentHashMap<String, Class<? extends WeAppExpression>>();

    public static boolean register(String type, Class<? extends WeAppExpression> clazz) {
        if(type == null || TextUtils.isEmpty(type) || clazz == null){
            return false;
        }
        return register("expression", mExpressionClass, type, clazz, WeAppExpressionType.values());
    }

    public static boolean unregister(String type) {
        if (mExpressionClass != null && !TextUtils.isEmpty(type)) {
            mExpressionClass.remove(type);
            // Without this, the factory would keep returning its cached instance of the removed
            // class for this name.
            WeAppExpressionFactory.remove(type);
        } else {
            return false;
        }
        return true;
    }


    public static boolean executorBooleanExpression(String name, Object left, Object right) {
        // The result is true only when name and both operands are all absent. For example, ("",
        // null, null) gives true, while ("", 1, null) finds no expression and gives false. A
        // non-Boolean result is also false.
        if (TextUtils.isEmpty(name) && left == null && right == null) {
            return true;
        }

        WeAppExpression expression = WeAppExpressionFactory.getExpression(name);
        if (expression != null) {
            Object temp = expression.execute(left, right);
            return (temp != null && temp instanceof Boolean) ? (Boolean) temp : false;
        }
        return false;
    }

    public static Object executeExpression(WeAppExpressionDO expressionDO, WeAppComponent cv) {
        Object left = null;
        Object right = null;
        Object result = null;
        if (expressionDO != null) {
            WeAppExpression expression = WeAppExpressionFactory.getExpression(expressionDO.type);
            // An unknown type returns null without evaluating either sub-expression.
            if (expression != null) {
                left = expressionDO.left;
                right = expressionDO.right;
                // Sub-expressions replace the literal operands on whichever side they are present;
                // a side without one uses its literal.
                if (expressionDO.leftExpression != null) {
                    left = executeExpression(expressionDO.leftExpression, cv);
                }
                if (expressionDO.rightExpression != null) {
                    right = executeExpression(expressionDO.rightExpression, cv);
                }
                // Each operand, whether a literal or a sub-expression result, is turned into a
                // string and used as a key into the component's data pool. The looked-up values,
                // not the operands, go to execute. For example, left "price" passes the pool value
                // stored under "price", and a sub-expression result 5 is looked up under "5". A
                // null operand passes null.
                result = expression.execute(((left == null) ? null : cv.getDataManager().getObjectFromDataPool(left.toString())), ((right == null) ? null : cv.getDataManager().getObjectFromDataPool(right.toString())));
            }

        }

        return result;
    }


    public static Object executeExpression(Map<String, Object> expressionData, WeAppComponent cv) {
        Object result = null;
        if (expressionData != null && cv != null) {
            // fastjson serializes the map and parses it back to bind its keys onto
            // WeAppExpressionDO fields; a null map or component returns null.
            WeAppExpressionDO expressionDO = JSON.parseObject(JSON.toJSONString(expressionData), WeAppExpressionDO.class);
            result = executeExpression(expressionDO, cv);
        }
        return result;
    }

    public static Class<? extends WeAppExpression> getExpression(String type) {
        // Passes the built-in types to the inherited get helper together with the registered
        // classes.
        return get(mExpressionClass, type, WeAppExpressionType.values());
    }

    public static void clearAllCustom(){
        clearAllCustom(mExpressionClass);
        WeAppExpressionFactory.clearAllCustom();

    }
}
