/*
 * Sends one business error report built from a caller's id, parameter map and key string to
 * BizErrorReporter, using the same business type, exception id, aggregation and groupKey that
 * ExceptionReportUtil applies.
 */
package com.alibaba.wireless.jarvan4;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

public class SceneExceptionAdapter {

	private static final String KEY_1688_OD_ERROR = "WEEX2_JS_ERROR";

	public void sendError(Context context, String id, Map<String, Object> params, String keys) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, id, params, keys});
			return ;
		}

		// A null params map fails before sending; like any exception here it is printed and
		// logged, not rethrown, so the caller sees no failure.
		try {
			BizErrorModule errorModule = new BizErrorModule();
			errorModule.thread = Thread.currentThread();
			errorModule.aggregationType = AggregationType.CONTENT;
			errorModule.businessType = KEY_1688_OD_ERROR;
			errorModule.exceptionId = "10018";
			errorModule.exceptionDetail = id;
			errorModule.exceptionCode = id;
			errorModule.exceptionArg1 = keys;
			params.put("groupKey", "OD_ERROR");
			errorModule.exceptionArgs = params;
			BizErrorReporter.getInstance().send(context, errorModule);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("reportError", "reportError: " + e.getMessage());
		}

	}

	private static transient ISurgeon $surgeonFlag;
}
