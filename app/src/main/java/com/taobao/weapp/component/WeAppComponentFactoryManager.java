/*
 * Keeps a static map from component class to a custom factory, letting WeAppComponentFactory build
 * registered classes without reflection; a class with no entry makes getWeAppComponent return
 * null.
 */
package com.taobao.weapp.component;

import android.app.Activity;
import android.view.View;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.HashMap;
import java.util.Map;

public class WeAppComponentFactoryManager {
	
	protected static Map<Class, IWeAppComponentFactory> registry = new HashMap<Class, WeAppComponentFactoryManager.IWeAppComponentFactory>();
	
	/**
	 * 工厂注册方法
	 * @param clazz
	 * @param factory
	 */
	public static void register(Class clazz, IWeAppComponentFactory factory) {
		// Registering again for the same class replaces the earlier factory.
		registry.put(clazz, factory);
	}
	
	public static IWeAppComponentFactory getWeAppComponentFactory(Class clazz) {
		// A null class short-circuits instead of looking up the HashMap's null key.
		if(clazz == null) return null;
		
		return registry.get(clazz);
	}
	
	public static WeAppComponent getWeAppComponent(Class clazz,Activity context, WeAppComponentDO cv, View parentView, WeAppEngine engine, Map<String, Object> initData) {
		IWeAppComponentFactory factory = getWeAppComponentFactory(clazz);
		if(factory!=null) {
			return factory.getWeAppComponent(context, cv, parentView, engine, initData);
		}
		// A null result tells WeAppComponentFactory to fall back to the reflective constructor.
		return null;
	}

	/**
	 * 工厂方法接口
	 */
	public interface IWeAppComponentFactory {
		public WeAppComponent getWeAppComponent(Activity context, WeAppComponentDO c, View parentView, WeAppEngine engine, Map<String, Object> initData);
	}

}
