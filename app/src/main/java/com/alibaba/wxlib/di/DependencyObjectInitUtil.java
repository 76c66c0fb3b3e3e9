package com.alibaba.wxlib.di;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 通过反射类名初始化Dependency
 *
 */
public class DependencyObjectInitUtil extends ClsInstanceCreator {

	static {
		ReportUtil.addClassCallTime(-2046621798);
	}

	/**
	 * Returns null when no class name is bound, creation fails, or the object is not a
	 * BaseDependency.
	 */
	public static BaseDependency initDependency(DIEnum name) {
		String clsName = DIBinder.getDependencyByDIEnumName(name);
		if(!TextUtils.isEmpty(clsName)) {
			Object obj = createInstance(clsName);
			if(obj instanceof BaseDependency) {
				return (BaseDependency) obj;
			}
		}
		return null;
	}

}
