/*
 * Dispatches named native actions. callMethod fills a static registry of action names to classes
 * on first use, looks up the class and calls its public execute(String, HashMap, ActionCallback)
 * method by reflection, returning that method's Boolean result. Each failure it detects goes to
 * callback.failure with a FailReason entry and returns false. The registry and the init flag are
 * shared static state.
 */
package com.alibaba.wireless.actionCenter;

import android.text.TextUtils;

import com.alibaba.wireless.actionCenter.actions.DialogAction;
import com.alibaba.wireless.actionCenter.actions.LoadingAction;
import com.alibaba.wireless.actionCenter.actions.LoginAction;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 原生工具API扩展类，用于声明式调用原生api以及回调
 *
 */
public class ActionManager {
    private static final String FileName = "actionbridge";
    private static final String TAG = "ActionManager";
    /**
     * Registering a name again replaces its earlier class.
     */
    private static final HashMap<String,Class<? extends ActionInterface>> actions = new HashMap<String,Class<? extends ActionInterface>>();
    private static boolean isInit = false;
    public static final String FAIL_REASON = "FailReason";
    private static final String NAME_EMPTY = "actionName or methodName is empty";
    private static final String NOT_REGIST = "actionName or methodName not exists";

    /* ---- actionName name defines begin ---- */
    /** loading框 */
    public static final String LOADING_ACTION = "Loading";
    public static final String DIALOG_ACTION = "Dialog";
    public static final String LOGIN_ACTION = "Login";

    private static void init(){
        register(LOADING_ACTION, LoadingAction.class);
        register(DIALOG_ACTION, DialogAction.class);
        register(LOGIN_ACTION, LoginAction.class);
        isInit = true;
    }

    /**
     * Blank names and null classes are skipped without any error.
     */
    private static void register(String actionName,Class<? extends ActionInterface> clazz){
        if (!TextUtils.isEmpty(actionName) && clazz != null) {
            actions.put(actionName, clazz);
        }
    }

    /**
     * 调用次本地方法
     */
    public static boolean callMethod(String actionName,String methodName,HashMap<String,Object> params,ActionCallback callback){
        if(!isInit){
            init();
        }
        HashMap<String, Object> returnJson = new HashMap<String, Object>();

        // Checked before the lookup, so an empty methodName fails even for a registered action.
        if (TextUtils.isEmpty(actionName) || TextUtils.isEmpty(methodName)) {
            returnJson.put(FAIL_REASON,NAME_EMPTY);
            callback.failure(methodName,returnJson);
            return false;
        }
        Class<? extends ActionInterface> clazz = actions.get(actionName);
        if (clazz == null){
            returnJson.put(FAIL_REASON,NOT_REGIST);
            callback.failure(methodName,returnJson);
            return false;
        }else{
            try {
                // getMethod finds only public methods; a missing or differently typed execute
                // throws, and the catch below reports it.
                Method m = clazz.getMethod("execute", String.class,HashMap.class,ActionCallback.class);
                // execute is called on a fresh action instance unless it is static
                Object receiver = Modifier.isStatic(m.getModifiers()) ? null : clazz.newInstance();
                // An exception thrown inside execute arrives wrapped in InvocationTargetException,
                // so the reason shows the wrapper's text.
                return (Boolean)m.invoke(receiver,methodName,params,callback);
            } catch (Exception e) {
                // The action name and the exception text are joined with no separator.
                String error = "create action error :"+actionName+e.toString();
                returnJson.put(FAIL_REASON,error);
                callback.failure(methodName,returnJson);
            }
        }
        // Reached only after the catch has reported a failure.
        return false;
    }

    public static boolean isIsInit() {
        return isInit;
    }

    /**
     * Setting false makes the next callMethod register the three built-in actions again,
     * overwriting their entries.
     */
    public static void setIsInit(boolean isInit) {
        ActionManager.isInit = isInit;
    }


}
