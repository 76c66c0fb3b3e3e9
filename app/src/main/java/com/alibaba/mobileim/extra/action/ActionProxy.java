/*
 * Entry point that takes an ActionParam and runs its URI through a PipelineActionExecutor, which
 * wraps an ActionBridge. Every proxy shares one static rule manager but builds its own executor
 * and bridge. callAction runs doAction either on a new thread or on the caller's thread, as the
 * param asks. doAction applies the param's context, skips empty URIs and passes the URI, callback,
 * intent flag and extra object to the executor.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;

/**
 * API交互的代理对象，可调用<code>setContext()</code>方法以初始化上下文。
 */
public class ActionProxy {

	/**
	 * Shared by every proxy instance, so handler objects registered there are visible to all of
	 * them.
	 */
	private static ActionRuleManager ruleManager = ActionRuleManager.getAcitonRuleManager();
	private PipelineActionExecutor pipelineExecutor = new PipelineActionExecutor(new ActionBridge(ActionProxy.ruleManager));

	private ActionProxy() {
	}

	/**
	 * 初始化，设置上下文
	 */
	public void setContext(Context context) {
		pipelineExecutor.getActionBridge().setContext(context);
	}

	/**
	 * 获取代理实例（每次返回新的实例）
	 */
	public static synchronized ActionProxy getInstance(){
		// Each call builds a fresh proxy, so a context set on one instance does not reach another.
		return new ActionProxy();
	}



	/**
	 * 调用API， 使用需要返回Intent类型，请将<code>ActionParam.setReturnIntent</code>方法设置为true.<br>
	 * <code>callAction(ActionParam param, null)</code>等价于 <code>callAction(param)</code>.
	 * 请注意：当ActionParam.setReturnIntent设置为true时，回调函数callback中data既返回两个参数：<br>
	 * 1. context :当前的 Context;<br>
	 * 2. intent : 将要调用startActivity(Context, Intent)的Intent，而非Activity对象.
	 * @param param 封装了调用API的参数及回调函数，详细请参考{@link ActionParam}
	 */
	public void callAction(ActionParam param) {
		callAction(param, null);
	}

	/**
	 * 调用API，结果在callback中被回调。调用后反馈的是一个对象，如果需要返回的是一个Intent，请将<code>ActionParam.setReturnIntent</code>方法设置为true.<br>
	 * 请注意：当ActionParam.setReturnIntent设置为true时，回调函数callback中data既返回了两个参数：<br>
	 * 1. context :当前的 Context;<br>
	 * 2. intent : 将要调用startActivity(Context, Intent)的Intent，而非Activity对象.<br>
	 * @param param ：API调用时的参数，参考{@link ActionParam}.
	 * @param callback : 事件的回调
	 */
	public void callAction(final ActionParam param, final IActionCallback callback) {
		if (param.isAsync()) {
			// Async calls start an unmanaged thread per call; the callback then runs off the
			// caller's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					doAction(param, callback);
				}
			}).start();
		} else {
			doAction(param, callback);
		}
	}

	private void doAction(ActionParam param, IActionCallback callback) {
		Context context = param.getContext();
		if (context != null) {
			pipelineExecutor.setContext(context);
		}

		String uriString = param.getUri();
		if (TextUtils.isEmpty(uriString)) {
			return;
		}
		
		// Without a callback, the returned Intent would have no receiver, so the intent flag is
		// forced off on the caller's param.
		if(callback == null)
			param.setReturnIntent(false);
		
		pipelineExecutor.pipelineCallAction(uriString, callback,param.isReturnIntent(),param.getObjectParam());
	}
}
