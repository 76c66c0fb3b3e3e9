/*
 * Evaluates expression strings against one row of a ROC model in a single shared V8 runtime.
 * execute stores the model and row index on the singleton and wraps the expression as the body of
 * a JavaScript function named mvvm. It then defines that function, calls it and returns the result
 * as a string. While the function runs, scripts can call get(path) or pget(path) to read the
 * current row from the model or its root model, and log(value) to write a warning. The runtime is
 * created on the first execute and then reused.
 */
package com.alibaba.wireless.ioc.test;

import android.os.Looper;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.IROCScriptRender;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCShadowListModel;
import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

import java.math.BigDecimal;

/**
 * MVVM script engine wrapper for V8
 */
public class V8Script implements IROCScriptRender {

	private static final String TAG = "mvvm";
	private static V8Script inst = null;
	/**
	 * Static runtime shared by every call; prepareV8Engine creates it on the first execute.
	 */
	private static V8 v8 = null;
	
	private IROCModel model;
	/**
	 * Read by the get and pget callbacks, so the model and row index hold meaning only while
	 * execute runs a script.
	 */
	private int rowIndex;
	
	private V8Script() {
	}
	
	private V8 prepareV8Engine() {
		v8 = V8.createV8Runtime(TAG);
		
		// Inject some Java callback functions
		v8.registerJavaMethod(new JavaCallback() {
			
			@Override
			public Object invoke(V8Object receiver, V8Array parameters) {
				String path = parameters.getString(0);
				Object ret = model.getValueOfRow(rowIndex, new ROCXPath(path));
				return checkResult(ret);
			}
		}, "get");
		
		v8.registerJavaMethod(new JavaCallback() {
			@Override
			public Object invoke(V8Object receiver, V8Array parameters) {
				String path = parameters.getString(0);
				// pget works only on a shadow list model, whose root model supplies the value; any
				// other model throws.
				if( !(model instanceof ROCShadowListModel) ) {
					throw new IllegalArgumentException("No parent model");
				}
				
				IROCModel parentModel = ((ROCShadowListModel)model).getRootModel();
				Object ret = parentModel.getValueOfRow(rowIndex, new ROCXPath(path));
				return checkResult(ret);
			}
		}, "pget");
		
		v8.registerJavaMethod(new JavaVoidCallback() {
			@Override
			public void invoke(V8Object receiver, V8Array parameters) {
				Object ret = parameters.get(0);
				// A null argument is logged as the text NULL.
				String msg = (ret == null) ? "NULL" : ret.toString();
				Log.w(TAG, msg);
			}
		}, "log");
		
		return v8;
	}
	
	private static Object checkResult(Object ret) {
		if (ret == null) {
			// Null becomes an empty string, and a BigDecimal becomes a double so the script gets a
			// number, for example 12.50 arrives as 12.5.
			ret = "";
		} else if (ret instanceof BigDecimal) {
			ret = ((BigDecimal) ret).doubleValue();
		}
		return ret;
	}

	@Override
	public String execute(IROCModel model, int rowIndex, String expr) {
		// Only a warning; the script still runs on any thread.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			Log.w("V8Script", "Not execute in UI thread: " + expr);
		}
		if (v8 == null) {
			inst.prepareV8Engine();
		}
		String result ;
		try {
			this.model = model;
			this.rowIndex = rowIndex;
			// For example, return get('price') * 2; becomes function mvvm() {return get('price') *
			// 2;}. Each call redefines the function, replacing the previous one.
			String jsCode = "function " + TAG + "() {" + expr + "}";
			v8.executeVoidScript(jsCode);
			// An expression with no return makes mvvm() yield undefined, whose toString throws, so
			// the result falls back to " -- ".
			result = v8.executeStringScript(TAG + "().toString()");
		}
		catch (Exception e) {
			Log.w(TAG, expr, e);
			// Any failure is logged and returns " -- " instead of propagating.
			result = " -- ";
		}
		return result;
	}
	
	
	public static IROCScriptRender getInstance() {
		// Creates only the wrapper; the runtime itself is created later, on the first execute.
		if (inst == null) {
			inst = new V8Script();
		}
		return inst;
	}
	
}
