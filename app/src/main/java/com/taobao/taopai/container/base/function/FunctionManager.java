/*
 * Keeps a process-wide registry of named callbacks, split by shape: no argument and no result,
 * argument only, result only, or argument and result. Callers register a function object with
 * addFunction under the function's own mFunctionName, then trigger it by name through the matching
 * invokeFunction overload. Each shape has its own map, so one name can exist once per shape
 * without collision. A name that is not registered is not an error for the caller: a
 * FunctionException's stack trace is printed and the result-returning forms give null.
 */
package com.taobao.taopai.container.base.function;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * 以后，容器之前 触发事件 使用此function管理，便于事件管理。
 */
public class FunctionManager {

    /**
     * Created on the first getInstance call and never reset, so every caller shares the same four
     * maps.
     */
    private static FunctionManager instance;

    private HashMap<String, FunctionNoParamNoResult> mFunctionNoParamNoResultHashMap = new HashMap<>();
    private HashMap<String, FunctionWithParamOnly> mFunctionWithParamOnlyHashMap = new HashMap<>();
    private HashMap<String, FunctionWithResultOnly> mFunctionWithResultOnlyHashMap = new HashMap<>();
    private HashMap<String, FunctionWithParamAndResult> mFunctionWithParamAndResultHashMap = new HashMap<>();

    public static FunctionManager getInstance() {
        if (instance == null) {
            instance = new FunctionManager();
        }
        return instance;
    }

    private FunctionManager() {
    }

    /////////////////// FunctionNoParamNoResult /////////////////////////////////////////////

    public FunctionManager addFunction(@NonNull Fragment fragment, @NonNull FunctionNoParamNoResult function) {
        // Keyed only by the function's name, so registering a second function with the same name
        // replaces the first.
        mFunctionNoParamNoResultHashMap.put(function.mFunctionName, function);
        return this;
    }

    public void invokeFunction(String functionName) {
        // Null or empty names are dropped before any lookup, without logging.
        if (TextUtils.isEmpty(functionName)) return;
        if (mFunctionNoParamNoResultHashMap != null) {
            FunctionNoParamNoResult function = mFunctionNoParamNoResultHashMap.get(functionName);
            if (function != null) {
                function.function();
            }

            // A missing name is only logged: the exception is thrown and caught on the spot so its
            // stack trace prints, and nothing reaches the caller.
            if (function == null) {
                try {
                    throw new FunctionException(" has no this function:" + functionName);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    ///////////////////////// FunctionWithParamOnly /////////////////////

    public FunctionManager addFunction(@NonNull Fragment fragment, @NonNull FunctionWithParamOnly function) {
        mFunctionWithParamOnlyHashMap.put(function.mFunctionName, function);
        return this;
    }

    /**
     * A Class object passed as param goes to the result-only overload below instead, because Java
     * picks the more specific Class<Result> parameter.
     */
    public <Param> void invokeFunction(String functionName, Param param) {
        if (TextUtils.isEmpty(functionName)) return;
        if (mFunctionWithParamOnlyHashMap != null) {
            FunctionWithParamOnly function = mFunctionWithParamOnlyHashMap.get(functionName);
            if (function != null) {
                function.function(param);
            } else {
                try {
                    throw new FunctionException(" has no this function:" + functionName);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /////////////////////// FunctionWithResultOnly //////////////////////

    public FunctionManager addFunction(@NonNull Fragment fragment, @NonNull FunctionWithResultOnly function) {
        mFunctionWithResultOnlyHashMap.put(function.mFunctionName, function);
        return this;
    }


    public <Result> Result invokeFunction(String functionName, Class<Result> resultClass) {
        if (TextUtils.isEmpty(functionName)) return null;
        if (mFunctionWithParamOnlyHashMap != null) {
            FunctionWithResultOnly function = mFunctionWithResultOnlyHashMap.get(functionName);
            if (function != null) {
                if (resultClass != null) {
                    // cast throws ClassCastException if the function returns another type; a null
                    // result passes through as null.
                    return resultClass.cast(function.function());
                } else {
                    // Unchecked cast: with no class given, a type mismatch shows up only where the
                    // caller uses the value.
                    return (Result) function.function();
                }
            } else {
                try {
                    throw new FunctionException(" has no this function:" + functionName);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    //////////////////// FunctionWithParamAndResult ////////////////////////

    public FunctionManager addFunction(@NonNull Fragment fragment, @NonNull FunctionWithParamAndResult function) {
        mFunctionWithParamAndResultHashMap.put(function.mFunctionName, function);
        return this;
    }

    /**
     * Example: invokeFunction("x", p, String.class) calls the function registered under "x" with p
     * and casts its result to String; an unknown "x" logs and returns null.
     */
    public <Result, Param> Result invokeFunction(String functionName, Param param, Class<Result> resultClass) {
        if (TextUtils.isEmpty(functionName)) return null;
        if (mFunctionWithParamOnlyHashMap != null) {
            FunctionWithParamAndResult function = mFunctionWithParamAndResultHashMap.get(functionName);
            if (function != null) {
                if (resultClass != null) {
                    return resultClass.cast(function.function(param));
                } else {
                    return (Result) function.function(param);
                }
            } else {
                try {
                    throw new FunctionException(" has no this function:" + functionName);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
