/*
 * Lists the built-in action kinds, each tied to the executor class that handles it. As a register
 * type, each constant gives its enum name as the lookup key and its executor class as the
 * registered value. This lets the registry helpers match a name against these defaults.
 */
package com.taobao.weapp.action;

import com.taobao.weapp.action.defaults.CascadeSelectorActionExecutor;
import com.taobao.weapp.action.defaults.ChangeDataActionExecutor;
import com.taobao.weapp.action.defaults.ChangeStyleActionExecutor;
import com.taobao.weapp.action.defaults.ChangeToggleDataActionExecutor;
import com.taobao.weapp.action.defaults.DismissPopWindowActionExecutor;
import com.taobao.weapp.action.defaults.OpenBrowserActionExecutor;
import com.taobao.weapp.action.defaults.OpenPopWindowActionExecutor;
import com.taobao.weapp.action.defaults.OpenURLActionExecutor;
import com.taobao.weapp.action.defaults.PhoneCallActionExecutor;
import com.taobao.weapp.action.defaults.RefreshActionExecutor;
import com.taobao.weapp.action.defaults.RefreshViewActionExecutor;
import com.taobao.weapp.action.defaults.RunScriptActionExecutor;
import com.taobao.weapp.action.defaults.SendRequestActionExecutor;
import com.taobao.weapp.action.defaults.SubmitFormActionExecutor;
import com.taobao.weapp.action.defaults.ToastActionExecutor;
import com.taobao.weapp.action.defaults.UserTrackActionExecutor;
import com.taobao.weapp.register.WeAppRegisterType;

/**
 * The constant names are the action type strings that the lookup compares against. Renaming a
 * constant changes which name selects its executor.
 */
public enum WeAppActionType implements WeAppRegisterType<Class<? extends WeAppActionExecutor>>{
	changeData(ChangeDataActionExecutor.class),
	changeToggleData(ChangeToggleDataActionExecutor.class),
	refreshView(RefreshViewActionExecutor.class),
	refresh(RefreshActionExecutor.class),
	toast(ToastActionExecutor.class),
	phoneCall(PhoneCallActionExecutor.class),
	openPopWindow(OpenPopWindowActionExecutor.class),
	dismissPopWindow(DismissPopWindowActionExecutor.class),
	changeStyle(ChangeStyleActionExecutor.class),
	sendRequest(SendRequestActionExecutor.class),
	openBrowser(OpenBrowserActionExecutor.class),
	openURL(OpenURLActionExecutor.class),
	userTrack(UserTrackActionExecutor.class),
	submitForm(SubmitFormActionExecutor.class),
	cascadeSelector(CascadeSelectorActionExecutor.class),
	script(RunScriptActionExecutor.class);

	private Class<? extends WeAppActionExecutor> mActionExcutorClazz;

	WeAppActionType(Class<? extends WeAppActionExecutor> actionClazz) {
		mActionExcutorClazz = actionClazz;
	}

	public Class<? extends WeAppActionExecutor> getActionExecutorClass() {
		return mActionExcutorClazz;
	}


	@Override
	public String getName(){
		return name();
	}

	@Override
	public boolean isEqualTo(String name){
		// Enum names are never null, so a null name always gives false. The comparison is
		// case-sensitive, so "Toast" does not match toast.
		return name == null?name()==null:name().equals(name);
	}

	@Override
	public Class<? extends WeAppActionExecutor> getType(){
		return getActionExecutorClass();
	}
}
