package com.taobao.weapp.event;

import com.taobao.weapp.register.WeAppRegisterManager;

import java.util.HashMap;
import java.util.Map;

/**
 * WeAppEventManager
 * 
 * 事件容器
 * 
 */
public class WeAppEventManager extends WeAppRegisterManager{
	/**
	 * 事件队列
	 */
	protected static Map<String, Class<? extends WeAppEvent>> registry = new HashMap<String, Class<? extends WeAppEvent>>();

	/**
	 * 注册事件
	 * 
	 * @param eventType
	 *            String
	 * @param eventClass
	 *            Class
	 * */
	public static boolean register(String eventType, Class<? extends WeAppEvent> eventClass) {
		// "event" names this registry for the shared register logic; the built-in WeAppEventType
		// values are passed along for checking against the name.
		return register("event", registry, eventType, eventClass,WeAppEventType.values());	
	}
	
	
	/**
	 * 获取事件
	 * 
	 * @param eventType
	 *            String
	 * */
	public static Class<? extends WeAppEvent> getEvent(String eventType) {
		// The built-in types are passed along so the shared lookup can fall back to them.
		return get(registry, eventType,WeAppEventType.values());
	}
	
	/*
	 * 卸载事件
	 * 
	 * @param eventType
	 *            String 事件类型
	 * @return boolean 是否卸载成功
	 */
	public static boolean unRegister(String eventType) {
		boolean flag = false;
		// Removes only custom entries held in the registry; built-in types in WeAppEventType
		// cannot be removed here.
		if (registry.containsKey(eventType)) {
			registry.remove(eventType);
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 清理所有custom事件
	 */
	public static void clearAllCustom(){
		// Clears the registry held by this class, which is shared by every caller because it is
		// static.
		clearAllCustom(registry);
	}

}
