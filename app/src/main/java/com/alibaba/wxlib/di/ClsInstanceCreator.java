package com.alibaba.wxlib.di;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Constructor;

public class ClsInstanceCreator {

	static {
		ReportUtil.addClassCallTime(265833387);
	}

	// 插件未找到时的提示，各插件的管理类给出自己的提示
	public String getPluginNotFoundHint() {
		return "未找到插件";
	}

	// 创建对象
	@SuppressWarnings("unchecked")
	protected static <T> T createInstance(String clsName) {
		return (T) getInstance(clsName);
	}

	/**
	 * Returns null when the class is missing, has no no-arg constructor, or its constructor
	 * throws; every exception is swallowed.
	 */
	private static Object getInstance(String clsname) {
		Object obj = null;
		try {
			Class<?> classObj = getclass(clsname);
			// Only the no-arg constructor is used, and setAccessible lets a private one be invoked
			// too.
			Constructor<?> cons = classObj.getDeclaredConstructor();
			cons.setAccessible(true); // 必须，
			obj = cons.newInstance();
		} catch (Exception e) {
		}
		return obj;
	}

	private static Class<?> getclass(String clsname) {
		Class<?> classObj = null;
		try {
			classObj = Class.forName(clsname);
		} catch (ClassNotFoundException e) {
		}
		return classObj;
	}
}
