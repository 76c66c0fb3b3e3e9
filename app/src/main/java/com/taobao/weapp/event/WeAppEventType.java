/*
 * Lists the built-in event types and ties each lookup name to the class that handles it. Through
 * the register-type interface the types give their name and class, and values() is passed to the
 * event registry's register and lookup calls.
 */
package com.taobao.weapp.event;

import com.taobao.weapp.event.defaults.WeAppClickEvent;
import com.taobao.weapp.event.defaults.WeAppOnBlurEvent;
import com.taobao.weapp.event.defaults.WeAppOnChangeEvent;
import com.taobao.weapp.event.defaults.WeAppOnFocusEvent;
import com.taobao.weapp.event.defaults.WeAppOnInputEvent;
import com.taobao.weapp.event.defaults.WeAppOnLoadEvent;
import com.taobao.weapp.event.defaults.WeAppOnScrollEvent;
import com.taobao.weapp.event.defaults.WeAppOnScrollStopEvent;
import com.taobao.weapp.event.defaults.WeAppOnTimerDidEndEvent;
import com.taobao.weapp.register.WeAppRegisterType;

public enum WeAppEventType implements WeAppRegisterType {
	click(WeAppClickEvent.class),
	onload(WeAppOnLoadEvent.class),
	onScroll(WeAppOnScrollEvent.class),
	onScrollStop(WeAppOnScrollStopEvent.class),
	focus(WeAppOnFocusEvent.class),
	input(WeAppOnInputEvent.class),
	blur(WeAppOnBlurEvent.class),
	change(WeAppOnChangeEvent.class),
	onTimerDidEnd(WeAppOnTimerDidEndEvent.class)
	;
	
	private Class<? extends WeAppEvent> mEventClazz;
	
	/**
	 * 生成Class到事件的映射
	 * @param eventClazz
	 */
	private WeAppEventType(Class<? extends WeAppEvent> eventClazz){
		mEventClazz = eventClazz;
	}
	
	/**
	 * 获得clazz类
	 * @return
	 */
	public Class<? extends WeAppEvent> getEventClass(){
		return mEventClazz;
	}
	
	@Override
	public String getName() {
		return name();
	}

	@Override
	public boolean isEqualTo(String typeName) {
		if (typeName == null){
			// name() of an enum constant is never null, so a null typeName always yields false.
			return name() == null;
		}
		// The comparison is exact: "onload" matches onload, but "onLoad" matches no constant.
		return getName().equals(typeName);
	}

	public Class<? extends WeAppEvent> getRegisteredClass() {
		return getEventClass();
	}

	@Override
	public Object getType() {
		// Returns the handler class, the same object that getEventClass gives.
		return getRegisteredClass();
	}
}
