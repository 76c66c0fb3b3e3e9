/*
 * Builds ROCAnimateBinding instances for the three ways one can be described: by JSON, by view id
 * with ease settings, or by ease settings alone.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import com.alibaba.wireless.library.ioc.mvc.core.IROCAnimateBinding;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;
import com.alibaba.wireless.mvvm.anim.listener.AnimationAdapter;

/**
 * 动画绑定帮助类
 */
public class ROCAnimateBindingFactory {
	public IROCAnimateBinding create(String json) {
		try{
			return new ROCAnimateBinding(json);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only when the constructor threw: its stack trace is printed and the failure is
		// reported as UnsupportedOperationException, as in the other create methods.
		throw new UnsupportedOperationException("IROCAnimateBinding throw Exception ");
	}
	
	public IROCAnimateBinding create(int viewId,EaseType easeType, int duration , AnimationAdapter animationAdapter){
		try{
			return new ROCAnimateBinding(viewId,easeType,duration,animationAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
		throw new UnsupportedOperationException("IROCAnimateBinding throw Exception ");
	}
	
	public IROCAnimateBinding create(EaseType easeType, int duration , AnimationAdapter animationAdapter){
		try{
			return new ROCAnimateBinding(easeType,duration,animationAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
		throw new UnsupportedOperationException("IROCAnimateBinding throw Exception ");
	}
}
