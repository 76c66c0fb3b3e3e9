/*
 * Creates a new executor instance for an action name, using the class that WeAppActionManager
 * finds for it.
 */
package com.taobao.weapp.action;

/**
 * actonFactory   action与对应的执行类匹配关系
 * 
 */
public class WeAppActionFactory {
	public static WeAppActionExecutor getActionExecutor(String name) {
		WeAppActionExecutor handler = null;
		Class<? extends WeAppActionExecutor> action = WeAppActionManager.getAction(name);
		if (action != null) {
			try {
				// newInstance needs an accessible no-argument constructor. If it fails, the error
				// is printed and null is returned, just as for an unknown name.
				handler = action.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return handler;
	}
}
