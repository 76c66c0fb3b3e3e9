// Stand-in for the message SDK class com.taobao.message.container.common.expression.ExpressionManager (outside code, not in the tree):
// the expression engines by name: registered as classes, made (and given their context) when asked for; and the
// script functions shared by the engines (none unless set).
package com.taobao.message.container.common.expression;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpressionManager {
    private static final ExpressionManager INSTANCE = new ExpressionManager();

    private final Map<String, Class> mEngines = new ConcurrentHashMap<>();
    private String mAllJDFFunc;

    public static ExpressionManager instance() { return INSTANCE; }

    public String getAllJDFFunc() { return mAllJDFFunc; }

    public void registerExpressionEngine(String name, Class engineClass) {
        if (name != null && engineClass != null) {
            mEngines.put(name, engineClass);
        }
    }

    /** A new engine of the class registered under this name, set up with the context; null when none is registered. */
    public IExpression getExpressionEngine(String name, Context context) {
        Class engineClass = name == null ? null : mEngines.get(name);
        if (engineClass == null) {
            return null;
        }
        try {
            IExpression engine = (IExpression) engineClass.newInstance();
            engine.init(context);
            return engine;
        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
            return null;
        }
    }
}
