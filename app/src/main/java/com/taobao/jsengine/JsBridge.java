/*
 * Exposes a component's data pool and binding maps to script code as string reads and value
 * writes. A caller sets the current component with setComponent before a script runs; the getters
 * and setters then act on that component, or, in getComponentValue, on one the engine finds by
 * view id. Each read returns an empty string when state or input is missing. After destroy clears
 * both references, reads return empty and writes do nothing.
 */
package com.taobao.jsengine;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.utils.StringUtils;

import java.util.Map;

/**
 * Javascript支持
 * 
 */
public class JsBridge {

	private static final String TAG = "JsBridge";

	/**
	 * 引擎
	 */
	private WeAppEngine mEngine;

	/**
	 * 当前组件
	 */
	private WeAppComponent mComponent;

	/**
	 * The current component stays null until setComponent is called, so until then every read
	 * returns empty and every write is skipped.
	 */
	public JsBridge(WeAppEngine engine) {

		mEngine = engine;
	}

	/**
	 * 获取当前Component
	 */
	public WeAppComponent getComponent() {
		return mComponent;
	}

	/**
	 * 设置当前Component
	 * 
	 * @param component
	 */
	public void setComponent(WeAppComponent component) {
		this.mComponent = component;
	}

	/**
	 * 获取DataPool数据
	 * 
	 * @param key
	 */
	public String getPoolData(String key) {
		// This default is returned for any missing state and also when the pool has no value for
		// the key.
		String strValue = "";
		if (Global.isDebug()) {
			Log.d(TAG, "getPoolData >>> input key: " + key);
		}
		// Both the engine and a current component must be present before the pool is read.
		if (mEngine == null || mComponent == null) {
			return strValue;
		}

		// The value is returned through toString, so a number stored by setPoolData as a Double
		// comes back as text; 3 reads as "3.0".
		Object value = mComponent.getDataManager().getObjectFromDataPool(key);
		if (value != null) {
			strValue = value.toString();
		}
		if (Global.isDebug()) {
			Log.d(TAG, "getPoolData >>> return value: " + strValue);
		}
		return strValue;

	}

	/**
	 * 获取组件属性
	 * 
	 * @param viewId
	 * @param type
	 * @param key
	 */
	public String getComponentValue(String viewId, String type, String key) {
		String strValue = "";
		if (Global.isDebug()) {
			Log.d(TAG, "getComponentValue >>> input viewId:" + viewId + ", type : " + type + ", key:" + key);
		}
		if (mEngine == null) {
			return strValue;
		}
		if (StringUtils.isEmpty(type) || StringUtils.isEmpty(key)) {
			return strValue;
		}

		WeAppComponent component;
		// An empty viewId means the current component; any other id is looked up through the
		// engine.
		if (StringUtils.isEmpty(viewId)) {
			component = mComponent;
		} else {
			component = mEngine.findViewById(viewId);
		}

		// Only components with a configurableViewDO have binding maps to read.
		if (component == null || component.configurableViewDO == null) {
			return strValue;
		}
		// Type must be "dataBinding" or "styleBinding"; any other string yields null. A
		// styleBinding lookup also sets the component's styleChanged flag, even though this is
		// only a read.
		Map valueMap = WeAppJsManager.getValueType(type, component);
		if (valueMap == null) {
			return strValue;
		}
		Object value = valueMap.get(key);
		if (value != null) {
			strValue = value.toString();
		}
		if (Global.isDebug()) {
			Log.d(TAG, "getComponentValue >>> return value: " + strValue);
		}
		return strValue;

	}

	/**
	 * 设置DataPool
	 * 
	 * @param key
	 * @param value
	 */
	public void setPoolData(String key, final Object value) {
		if (Global.isDebug()) {
			Log.d(TAG, "setPoolData >>> input key:" + key + ", value : " + value);
		}
		if (mComponent == null || StringUtils.isEmpty(key)) {
			return;
		}
		// 脚本传入的数字以double数组形式到达，取第一个元素存入
		if (value instanceof double[] && ((double[]) value).length > 0) {
			if (Global.isDebug()) {
				Log.d("TAG", "setPoolData >>> input key:" + key + ", value :" + ((double[]) value)[0]);
			}
			// For value double[]{2.5, 7}, 2.5 is stored and the rest is dropped; an empty array
			// goes to the else branch and is stored as the array itself.
			mComponent.getDataManager().putToDataPool(key, ((double[]) value)[0]);
		} else {
			mComponent.getDataManager().putToDataPool(key, value);
		}
	}

	/**
	 * 设置组件属性
	 * 
	 * @param type
	 * @param key
	 * @param value
	 */
	public void setComponentValue(String type, String key, final Object value) {
		if (Global.isDebug()) {
			Log.d(TAG, "setComponentValue >>> input type :" + type + ",key:" + key + ", value : " + value);
		}
		if (mComponent == null || mComponent.configurableViewDO == null || StringUtils.isEmpty(key)
				|| StringUtils.isEmpty(type)) {
			return;
		}
		// For a styleBinding type this call sets styleChanged before the put, so the style change
		// is flagged.
		Map valueMap = WeAppJsManager.getValueType(type, mComponent);
		if (valueMap == null) {
			return;
		}

		// 脚本传入的数字以double数组形式到达，取第一个元素存入
		if (value instanceof double[] && ((double[]) value).length > 0) {
			if (Global.isDebug()) {
				Log.d("TAG", "setComponentValue >>> input key:" + key + ", value :" + ((double[]) value)[0]);
			}
			// Writes go straight into the component's own binding map, so later reads of this key
			// see the new value.
			valueMap.put(key, ((double[]) value)[0]);
		} else {
			valueMap.put(key, value);
		}
	}

	/**
	 * 执行action
	 * @param actionType
	 */
	public void callAction(String actionType) {
		// This only logs in debug builds and runs no action.
		if (Global.isDebug()) {
			Log.d(TAG, "callAction >>> input actionType :" + actionType);
		}
	}

	/**
	 * 执行脚本
	 * 
	 * @param methodname
	 */
	public native int runComponentScript(String methodname);

	/**
	 * 注册JsEngine
	 */
	public native int registerJsEngine();

	/**
	 * 解绑JsEngine
	 */
	public native int unRegisterJsEngine();

	/**
	 * 销毁JsBridge对象
	 */
	public void destroy() {
		// Dropping the engine and component makes later reads and writes on this bridge empty or
		// skipped.
		mEngine = null;
		mComponent = null;
	}
}
