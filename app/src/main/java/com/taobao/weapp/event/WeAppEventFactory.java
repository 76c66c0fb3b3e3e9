/*
 * Builds a fresh event object for a type name by looking up its registered class and calling that
 * class's no-argument constructor.
 */
package com.taobao.weapp.event;

/**
 * WeAppEventFactory
 * 事件工厂
 *
 */
public class WeAppEventFactory {
	/**
	 * 获取事件实例
	 * @param eventType String  事件类型
	 * @return WeAppEvent 当前事件执行类 
	 * */
	 public static WeAppEvent getEvent(String eventType) {
		 WeAppEvent mEventLoader = null;
		 if (null == eventType){
			return null;
		 }
		 Class<? extends WeAppEvent> clazzEvent = WeAppEventManager.getEvent(eventType);
		 // Null comes back when the type is null or unregistered, or when its class cannot be
		 // instantiated; a failure is only printed.
		 if (null != clazzEvent){
			try {
				//按照clazz创建事件执行类实例
				mEventLoader = clazzEvent.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return mEventLoader;
	}
}
