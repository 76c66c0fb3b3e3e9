/*
 * Builds a loading layout from a class set at runtime through setLoadingViewClass. When no class
 * is set or reflection fails, it uses Loading1688Layout instead.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;

import com.alibaba.wireless.widget.loadinglayout.ILoadingLayout;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

import java.lang.reflect.InvocationTargetException;

public class LoadingViewCreator {
	/**
	 * Static and shared by all callers; null means no custom class is set, so createView falls
	 * back to the default.
	 */
	private static Class LoadingViewClass;
	
	public static Class getLoadingViewClass() {
		return LoadingViewClass;
	}
	
	public static void setLoadingViewClass(Class loadingViewClass) {
		LoadingViewClass = loadingViewClass;
	}
	
	public static ILoadingLayout createView(Context context) {
		ILoadingLayout view = getCustomView(context);
		if(view == null) {
			view = getDefaultView(context);
		}
		return view;
	}
	/**
	 * The class needs a public constructor taking a Context and must implement ILoadingLayout. The
	 * four reflective exceptions are printed and turn into null, but a failed cast is not caught
	 * here.
	 */
	private static ILoadingLayout getCustomView(Context context) {
		if(LoadingViewClass == null) {
			return null;
		}
		try {
			return (ILoadingLayout) LoadingViewClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static ILoadingLayout getDefaultView(Context context) {
		return new Loading1688Layout(context);
	}
}
