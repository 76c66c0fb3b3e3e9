/*
 * Runs JavaScript on a single worker thread, the one owned by
 * WorkerThreads.getInstance().getHandler(). Construction prepares the JS engine and then creates
 * one V8 runtime plus a BusinessTracker bound to that runtime and handler. The post* and register*
 * methods run their work at once when called on that thread and otherwise queue it on the handler.
 * The execute/call methods do not switch threads themselves, so they must already be on the worker
 * thread. V8 objects handed to retainObject stay alive until releaseRetainedObjects or terminate
 * releases them. terminate releases those objects before the runtime.
 */
package com.alibaba.wireless.engine.script;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.service.WVEventService;

import com.alipay.mobile.jsengine.JSEngine2;
import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;

import jsworker.BusinessTracker;
import jsengine.WorkerThreads;
import jsworker.IpStackUtil;
import jsworker.StartupLatchListener;
import jsworker.PostScriptTask;

import app.launcher2.LegacyLaunchStub;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * JS引擎工作者<br />
 *
 * 本类使用JS引擎来执行脚本和方法<br />
 * 不在<b>WorkerThreads.getInstance().getHandler()</b>所在线程上的调用会被投递到该线程执行
 */
@TargetApi(24)
public final class V8Worker {

	/** 加载js的返回值回调 */
    public interface JsExecutorListener {
        public void onResult(Object object);
    }

	/** 持有对象集合 */
	public final ArrayList retainedObjects = new ArrayList();
	
	/** 是否支持JSEngine */
	public boolean engineReady;
	
	/** JS引擎的运行时对象 */
	public V8 v8;
	
	/** Java和JS的桥接器 */
	public BusinessTracker jsBridge;

	// === methods ===
	
	/**
	 * Construct a new worker. Initialization runs on the worker thread; if called from another thread it is posted there.
	 */
	public V8Worker(Application application) {
		// check enviroment
		final Handler hander = WorkerThreads.getInstance().getHandler();
		// Looper identity tells whether we are already on the worker thread; only then can the
		// engine and runtime be set up synchronously here.
		if (Looper.myLooper() == hander.getLooper()) {
			// JS engine must be initialized on current thread
			initJsEngine();
			
			// then initialize runtime context
			initRuntime();
		} else {
			// Off-thread construction returns before any setup has run, so v8 stays null and
			// engineReady false until the posted task runs; until then the methods that check v8
			// do nothing.
			hander.post(new IpStackUtil(this, application));
		}
	}
	
	/**
	 * 初始化JS运行时
	 */
	public final void initRuntime() {
		// initJsEngine must have succeeded first; otherwise no runtime is created and v8 remains
		// null.
		if (!engineReady) {
			AppLog.errorText("V8Worker",
					"JSEngine init failed,should not call doInit()");
			return;
		}

		// With V8 the argument names an alias for the global object, so scripts can reach the
		// global as self.
		v8 = V8.createV8Runtime("self");
		// The bridge gets the worker handler, the same thread that owns this runtime.
		jsBridge = new BusinessTracker(v8, WorkerThreads.getInstance().getHandler());

		Console.setup(v8);

		AppLog.logDebug("V8Worker", "doinit ---1");
	}
	/**
	 * 初始化V8引擎
	 */
	public final void initJsEngine() {
		// The calling thread must have a Looper before engine setup; the Looper.myLooper()
		// comparisons here and in the other methods depend on it.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		// 如果主线程的话，那就是坑啊
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AppLog.warnText("V8Worker",
					"*** ANR WARNING *** DO NOT instantiate V8Worker on main thread");
		}
		LegacyLaunchStub.getInstance().report("wing");
		AppLog.logDebug("V8Worker", "is UC Support = " + WVCore.getInstance().isUCSupport());
		// When UC is not supported, the thread waits for a count-1 latch handed to a
		// WVEventService listener before initializing the engine.
		if (!WVCore.getInstance().isUCSupport()) {
			long st = System.currentTimeMillis();
			final CountDownLatch countDownLatch = new CountDownLatch(1);
			StartupLatchListener latchListener = new StartupLatchListener(countDownLatch, st);
			WVEventService.getInstance().addEventListener(latchListener);
			try {
				// Returns true if the latch reached zero within 15000 ms and false on timeout;
				// engine init goes ahead in both cases.
				boolean result = countDownLatch.await(15000, TimeUnit.MILLISECONDS);
				AppLog.logDebug("V8Worker", "result = " + result);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The listener is removed on every path, including timeout and interrupt.
			WVEventService.getInstance().removeEventListener(latchListener);
		}
		final long startAt = System.currentTimeMillis();
		// engineReady records success, and initRuntime checks it.
		engineReady = JSEngine2.Initialize(new DefaultJSEngineDelegate());
		final long cost = System.currentTimeMillis() - startAt;
		if (!engineReady) {
			AppLog.errorText("V8Worker", "Failed to initialize JSEngine.");
		}
		AppLog.logDebug("V8Worker", "Initialize JSEngine cost = " + cost);
	}
	/**
	 * 注册方法
	 */
	public final void registerMethod(final JavaCallback javaCallback, final String jsMethodName) {
		// Calls made before the runtime exists are dropped, not queued for later.
		if (v8 == null) {
			return;
		}
		if (Looper.myLooper() == WorkerThreads.getInstance().getHandler().getLooper()) {
			v8.registerJavaMethod(javaCallback, jsMethodName);
		} else { // Dispatch to JS thread
			// The posted task reads the v8 field when it runs, not when it was posted.
			WorkerThreads.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					V8 v82 = v8;
					v82.registerJavaMethod(javaCallback, jsMethodName);
				}
			});
		}
	}
	/**
	 * 注册方法
	 */
	public final void registerMethodWithTypes(final Object receiver, final String methodName, final String javaMethodName, final Class<?>[] types) {
		if (v8 == null) {
			return;
		}
		if (Looper.myLooper() == WorkerThreads.getInstance().getHandler().getLooper()) {
			v8.registerJavaMethod(receiver, methodName, javaMethodName, types);
		} else { // Dispatch to JS thread
			WorkerThreads.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					V8 v82 = v8;
					v82.registerJavaMethod(receiver, methodName, javaMethodName, types);
				}
			});
		}
	}
	/**
	 * 在JS上下文中执行方法(方法名以字符串形式传入)
	 */
	public final void executeFunction(String functionName, Object... params) {
		// Does nothing once the runtime is missing or released, for example after terminate.
		if (v8 == null || v8.isReleased()) {
			return;
		}
		// The argument array is a native V8 handle, so it is released in finally even when a push
		// or the call throws.
		V8Array parameters = new V8Array(v8);
		try {
			for (Object obj : params) {
				parameters.push(obj);
			}
			AppLog.logInfo("V8Worker", "doExecuteFunction: " + v8.toString());
			v8.executeVoidFunction(functionName, parameters);

		} catch (Throwable t) {
			AppLog.errorThrowable("V8Worker", "Caught exception when executeFunction " + functionName + "\n", t);
		} finally {
			parameters.release();
		}
	}
	/**
	 * 在JS上下文中执行方法(以V8Function形式传入)
	 */
	public final void callFunction(V8Function function, Object... params) {
		if (v8 == null || v8.isReleased()) {
			return;
		}
		// The function is released after the call, so each V8Function can be passed here
		// only once; it and the arguments are released even when the call throws.
		if (function == null || function.isReleased()) {
			return;
		}
		V8Array parameters = null;
		try {
			parameters = new V8Array(v8);
            for(Object i : params){
                parameters.push(i);
            }


            function.call(v8, parameters);
		} catch (Throwable t) {
			AppLog.errorThrowable("V8Worker", "Caught exception when executeFunction \n", t);
		} finally {
			if (parameters != null && !parameters.isReleased()) {
				parameters.release();
			}
			if (!function.isReleased()) {
				function.release();
			}
		}

	}
	/**
	 * 在JS上下文中执行方法(方法名以字符串形式传入)
	 */
	public final void postExecuteFunction(final String functionName, final Object... params) {
		// The params array is captured by reference, so changes the caller makes before the task
		// runs are seen by it.
		if (Looper.myLooper() == WorkerThreads.getInstance().getHandler().getLooper()) {
			executeFunction(functionName, params);
		} else { // Dispatch to JS thread
			WorkerThreads.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					executeFunction(functionName, params);
				}
			});
		}
	}
	/**
	 * 在JS上下文中执行方法(以V8Function形式传入)
	 */
	public final void postCallFunction(final V8Function function,final Object... params) {
		if (Looper.myLooper() == WorkerThreads.getInstance().getHandler().getLooper()) {
			callFunction(function, params);
		} else { // Dispatch to JS thread
			WorkerThreads.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					callFunction(function, params);
				}
			});
		}
	}
	/**
	 * 在JS上下文中执行脚本
	 */
	public final void postScript(String script) {
		// Inline execution passes line offset 0 and no script name, which is what error messages
		// will show.
		if (Looper.myLooper() == WorkerThreads.getInstance().getHandler().getLooper()) {
			executeScript(0, script, null);
		} else { // Dispatch to JS thread
			WorkerThreads.getInstance().getHandler().post(new PostScriptTask(this, script));
		}
	}
	
	/**
	 * 执行脚本
	 */
	public final void executeScript(int lineNumber, String script, String scriptName) {
		// Script errors are logged and swallowed, so the caller gets no signal of failure.
		if (v8 == null || v8.isReleased()) {
			return;
		}
		try {
			v8.executeVoidScript(script, scriptName, lineNumber);
		} catch (Throwable t) {
			AppLog.errorThrowable("V8Worker", "Caught exception when executeScript " + scriptName + "\n", t);
		}
	}
	
	/**
	 * 持有对象，直到释放
	 */
	public final void retainObject(final V8Object object) {
		// retainedObjects is an unsynchronized ArrayList, so changes to it are kept on the worker
		// thread.
		final Handler hander = WorkerThreads.getInstance().getHandler();
		if (Looper.myLooper() == hander.getLooper()) {
			addObject(object);
		} else {
			hander.post(new Runnable() {
				@Override
				public final void run() {
					V8Worker.this.addObject(object);
				}
			});
		}
	}
	/**
	 * 持有对象，直到释放
	 */
	public final void addObject(V8Object object) {
		// Null or already released objects are ignored. Before adding, the list is pruned: with [a
		// (released), b], adding c leaves [b, c]. The same object can be added twice;
		// releaseRetainedObjects skips released entries, so no object is released twice.
		if (object != null && !object.isReleased()) {
			// Entries already released elsewhere are dropped from the list.
			Iterator it = retainedObjects.iterator();
			while (it.hasNext()) {
				V8Object retained = (V8Object) it.next();
				if (retained == null || retained.isReleased()) {
					it.remove();
				}
			}
			retainedObjects.add(object);
		}
	}
	
	/**
	 * 释放缓存
	 */
	public final void releaseRetainedObjects() {
		// Releases each live entry and then clears the list, so a second call finds nothing to
		// release.
		Iterator it = retainedObjects.iterator();		
		while (it.hasNext()) {
			V8Object localV8Object = (V8Object) it.next();
			if ((localV8Object != null) && (!localV8Object.isReleased()))
				localV8Object.release();
		}
		retainedObjects.clear();
	}

	// === release resources ===
	
	/**
	 * 释放资源
	 */
	public final void terminate() {
		AppLog.logDebug("V8Worker", "worker call terminate");
		// The release is always posted, even from the worker thread, so v8 is still unreleased
		// when this method returns.
		if (v8 != null && !v8.isReleased()) {
			WorkerThreads.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					try {
						// Checked again inside the task, because an earlier posted terminate may
						// already have released the runtime.
						if (!v8.isReleased()) {
							releaseRetainedObjects();
							jsBridge.a();
							// The runtime is released last, after the objects and the bridge that
							// use it.
							v8.release();
						}
					} catch (Exception e) {
						// Only a fixed message is logged; the exception itself is dropped.
						AppLog.errorText("terminate", "fail");
					}
				}
			});
		}
	}
	
	// 访问当前JS引擎实例的访问器
	public static V8 getRuntime(V8Worker worker) {
		// Returns null if the runtime has not been created yet.
		return worker.v8;
	}

	public static void releaseWorkerObjects(V8Worker worker) {
		worker.releaseRetainedObjects();
	}

	public static BusinessTracker getBridge(V8Worker worker) {
		return worker.jsBridge;
	}
}
