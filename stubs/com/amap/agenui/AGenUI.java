// Stand-in for the AGenUI (A2UI renderer) SDK class AGenUI: the SDK's entry: set up once with the app context (registers the
// built-in components) and holds the functions that surfaces may call by name.
package com.amap.agenui;

import android.content.Context;

import com.amap.agenui.function.FunctionCallContext;
import com.amap.agenui.function.FunctionResult;
import com.amap.agenui.function.IFunction;
import com.amap.agenui.render.component.BuiltInComponentRegistrar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AGenUI {
    private static final AGenUI INSTANCE = new AGenUI();
    private final Map<String, IFunction> functions = new ConcurrentHashMap<>();
    private volatile Context context;

    private AGenUI() {}

    public static AGenUI getInstance() { return INSTANCE; }

    public synchronized void initialize(Context context) {
        if (this.context != null) return;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BuiltInComponentRegistrar.registerAll();
    }

    public boolean isInitialized() { return context != null; }
    public Context getContext() { return context; }

    public void registerFunction(IFunction function) {
        if (function != null && function.getConfig() != null) functions.put(function.getConfig().getName(), function);
    }

    public void unregisterFunction(String name) { functions.remove(name); }

    /** Calls a registered function by name; an unknown name is an error result. */
    public FunctionResult callFunction(String name, FunctionCallContext callContext, String params) {
        IFunction f = functions.get(name);
        return f == null ? FunctionResult.createError("no function " + name) : f.execute(callContext, params);
    }
}
