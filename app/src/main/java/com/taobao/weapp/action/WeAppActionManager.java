/*
 * Keeps a registry that maps action names to executor classes and runs the actions attached to a
 * component. Name lookups go through inherited helpers, which are given both the custom map and
 * the built-in WeAppActionType values. Each executed action gets a fresh executor from
 * WeAppActionFactory.
 */
package com.taobao.weapp.action;

import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.register.WeAppRegisterManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppActionManager extends WeAppRegisterManager {
	public static final String TAG = "ActionExcutorManager";

	/**
	 * One static map of custom registrations, shared by every caller of this class. Its entries
	 * stay until they are unregistered or cleared.
	 */
	protected static Map<String,Class<? extends WeAppActionExecutor>> registry = new HashMap<String,Class<? extends WeAppActionExecutor>>();

	public static boolean register(String actionName,Class<? extends WeAppActionExecutor> action){
		return register("actionExcutor", registry, actionName, action,WeAppActionType.values());
	}

	/**
	 * Returns true only when the name had a mapping. A second removal of the same name returns
	 * false.
	 */
	protected static boolean unRegister(String actionName) {
		boolean result = false;
		if(registry.containsKey(actionName)){
			registry.remove(actionName);
			result = true;
		}
		return result;
	}

	public static Class<? extends WeAppActionExecutor> getAction(String name) {
		return get(registry , name,WeAppActionType.values());
	}
	
	/**
	 * 顺序执行view的所有action
	 * 
	 * @param parentView
	 * @param actions
	 * @return
	 */
	public static boolean executeAll(WeAppComponent parentView, List<WeAppActionDO> actions) {
		if (actions == null || parentView == null) {
			return false;
		}

		// Actions run in list order. A null entry is skipped, and so is one whose case check fails
		// for this component.
		for (WeAppActionDO actionVO : actions) {
			if (actionVO == null)
				continue;
			boolean isAllowed = actionVO.isCaseSupport(parentView);
			if (isAllowed) {
				excute(parentView, actionVO);
			}

			// A break flag only stops the loop when its action was actually allowed to run. A
			// skipped action with the flag set does not stop later ones.
			if (isAllowed && actionVO.isBreak) {
				break;
			}
		}
		return false;
	}

	/**
	 * 执行单个action
	 * 
	 * @param parentView
	 * @param actionVO
	 * @return
	 */
	public static boolean excute(WeAppComponent parentView, WeAppActionDO actionVO) {
		if (actionVO == null || parentView == null) {
			return false;
		}

		boolean res = false;
		// A new executor is created on every call. An unknown type leaves res false, and the
		// action is silently not run.
		WeAppActionExecutor actionExcutor = WeAppActionFactory.getActionExecutor(actionVO.type);
		if(actionExcutor!=null){
			res = actionExcutor.execute(parentView, actionVO);
		}

		// The log line is written only in debuggable builds. A null param is logged as an empty
		// string.
		if (ConfigUtils.isApkDebugable()) {
			WeAppLogUtils.printViewStateLog(parentView, "executeAction", res, "type is ", actionVO.type, ", param is ",
					(actionVO.param != null) ? actionVO.param.toString() : "");
		}
		return res;
	}

	public static void clearAllCustom() {
		WeAppActionManager.clearAllCustom(registry);
	}
}
