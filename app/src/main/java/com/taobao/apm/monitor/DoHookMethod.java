/*
 * Empty hook entry point, called by TaobaoApm.init when HookMethod.sNeedHook is set.
 */
package com.taobao.apm.monitor;

public class DoHookMethod {

	
	static void doHookMethod(){
	}
	
}
