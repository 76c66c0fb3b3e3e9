/*
 * Wraps a DataCallback to report each API call to the monitor adapter: success on onComplete,
 * failure with code and info on onError, and a slow-load error when onData arrives more than 3000
 * ms after the wrapper was built. Every event is still delegated to the wrapped callback. Timing
 * starts in the constructor, so the wrapper should be created right before the request is issued.
 */
package com.taobao.message.datasdk.service.callback;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MonitorCallback<T> implements com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<T> {
    protected static String MODULE = "MessagePlatform";
    static String TAG = "MonitorCallbackV2";
    private final String monitorPoint;
    private final String monitorAPI;
    protected final com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<T> originalCallback;
    private String stackTrace;
    protected String mChannelType;
    private long startTime;
    protected Object reqParam;
    private final String orginalAPIName;

    public MonitorCallback(String channelType, String monitorPoint, String monitorAPI, com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<T> callback) {
    	this.monitorPoint = monitorPoint;
    	// Keys success and failure reports by API and channel, e.g. "updateRelations" on channel
    	// "c" gives "updateRelations#c"; the bare name is kept separately for the slow-load key.
    	this.monitorAPI = monitorAPI + "#" + channelType;
    	originalCallback = callback;
        mChannelType = channelType;
        orginalAPIName = monitorAPI;
        startTime = System.currentTimeMillis();
        MessageLog.e(TAG, " call api " + monitorAPI + " " + channelType);
	}
    
    public MonitorCallback(String channelType, String monitorPoint, String monitorAPI, Object reqParam,  com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<T> callback) {
        this.monitorPoint = monitorPoint;
        this.monitorAPI = monitorAPI + "#" + channelType;
        originalCallback = callback;
        this.reqParam = reqParam;
        if (Env.isDebug()) {
            // Captured only in debug builds; otherwise it stays null and appears as "null" in the
            // error log.
            this.stackTrace = Arrays.toString(Thread.currentThread().getStackTrace());
        }
        mChannelType = channelType;
        orginalAPIName = monitorAPI;
        startTime = System.currentTimeMillis();
        MessageLog.e(TAG, " call api " + monitorAPI);
    }


    @Override
    public void onData(T data) {
        if (originalCallback != null) {
            originalCallback.onData(data);
        }
        // Runs after delegating, so the wrapped callback's own onData work counts toward the
        // elapsed time. Each onData call is measured, so several slow onData calls each report.
        monitorTimeError();
    }

    @Override
    public void onComplete() {
        // Success is committed before the wrapped callback runs, so the report is sent even if
        // that callback then throws.
        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, monitorPoint, monitorAPI);
        if (originalCallback != null) {
            originalCallback.onComplete();
        }
    }

    @Override
    public void onError(final String code, final String info, final Object extra) {
        // The log line carries the creation-time stack trace when one was captured, which ties a
        // failure to the call site that issued it.
        MessageLog.e(TAG, monitorAPI + " : " + code + " " + info + " " + extra + "; stackTrace = " + stackTrace);
        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, monitorPoint, monitorAPI,code,info);
        if (originalCallback != null) {
            originalCallback.onError(code, info ,extra);
        }
    }

    private void monitorTimeError() {
        long useTime = System.currentTimeMillis() - startTime;
        // Example: onData 3500 ms after construction reports useTime 3500 under point "loadTime"
        // with code "-1002" and key "listRelationsByCursor_c" for channel "c"; at 3000 ms or less
        // nothing is reported.
        if (useTime > 3000) {
            MonitorErrorParam errorParam = new MonitorErrorParam.Builder("loadTime", orginalAPIName + "_" + mChannelType,
                    "-1002", " load time too later ").build();
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("useTime", useTime);
            errorParam.extInfo = extInfo;
            MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
            // The slow-load report is skipped when no monitor adapter is configured.
            if (monitorAdapter != null) {
                monitorAdapter.monitorError(errorParam);
            }
        }
    }
}
