/*
 * Describes one action from a page definition: a type name resolved to an action class, an
 * optional guard condition, parameters whose values are looked up in a component's data pool, and
 * nested callback actions. isCaseSupport gates the action on its condition, getAction resolves the
 * class, and getParam or getParamString read values through the component. clone yields a copy
 * whose condition and callbacks are copied element by element.
 */
package com.taobao.weapp.data.dataobject;

import android.text.TextUtils;

import com.taobao.weapp.action.WeAppAction;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.condition.WeAppConditionManager;
import com.taobao.weapp.utils.CloneUtils;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.WeAppCloneable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppActionDO implements WeAppCloneable, Serializable {

	private static final long serialVersionUID = 8833729110922624117L;
    public String              type;

    public WeAppConditionDO    condition;

    public Map<String, Object> param;
    
    public Map<String, Object> expressionParam;

    public List<WeAppActionDO> callback;
    
    public String 			   script;
    
    public boolean isBreak  = false;
    
    @Override
	public Object clone() throws CloneNotSupportedException {
    	WeAppActionDO wac = null;
		try {
			wac = (WeAppActionDO)super.clone();
			if (type != null) {
				wac.type = type;
			}
			if (condition != null) {
				wac.condition = condition.clone();
			}
			if (param != null) {
				wac.param = (Map<String,Object>)((HashMap<String,Object>)param).clone();
			}
			if(expressionParam != null) {
				wac.expressionParam = (Map<String,Object>)((HashMap<String,Object>)expressionParam).clone();
			}
			if (callback != null) {
				wac.callback = CloneUtils.cloneList(callback);
			}
			if(script!= null){
				wac.script = script;
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return wac;
	}


	/**
	 * Returns null when type is empty or when the lookup throws, so callers must handle a missing
	 * action class.
	 */
	public Class<? extends WeAppAction> getAction() {
        Class<? extends WeAppAction> object = null;
        if (!TextUtils.isEmpty(type)) {
            try {
                object = WeAppActionManager.getAction(type);
            } catch (Exception e) {
            }
        }
        return object;
    }

    public boolean isCaseSupport(WeAppComponent component) {
    	// No condition means the action always applies; otherwise the condition is evaluated
    	// against the component.
    	return condition == null || WeAppConditionManager.executorBooleanException(condition, component);
    }

    public Object getParam(String key, WeAppComponent component) {
        Object result = null;
        // Returns null when the component, key or param map is missing or the key has no entry.
        if (component != null && !TextUtils.isEmpty(key) && param != null) {
            result = param.get(key);
            if (result == null) {
            	result = null;
            } else if (result instanceof Map) {
            	// Map 值原样返回
            } else {
                // Non-map values are passed as a string to the component's data pool, and the
                // pool's result is returned in place of the stored value.
                result = component.mDataManager.getObjectFromDataPool(result.toString());
                
                if (ConfigUtils.isApkDebugable()) {
                    LogUtils.print(component.LOG_TAG + " action " + getClass().getSimpleName() + " get param: " + key + "=" + result);
                }
            }
        }
        return result;
    }

    public String getParamString(String key, WeAppComponent component) {
        Object object = getParam(key, component);

        return object == null ? null : object.toString();
    }
    
    /**
     * Skips the param map and passes the key straight to the data pool; component must be non-null
     * here, unlike in getParam.
     */
    public Object getParamWithRealKey(String key, WeAppComponent component){
    	return component.mDataManager.getObjectFromDataPool(key);
    }

}
