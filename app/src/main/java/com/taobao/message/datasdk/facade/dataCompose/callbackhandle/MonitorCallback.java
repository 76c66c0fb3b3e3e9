/*
 * Wraps a DataCallback to monitor one API call, forwarding every event to the original callback
 * and reporting to the monitor adapter. The start time is taken at construction. Each onData runs
 * a size check, then reports a load-time error if more than 3000 ms have passed. onComplete
 * commits a success; onError commits a failure, logs it and hands it to MessageSlSReportHelper.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MonitorCallback<T> implements DataCallback<T> {
    protected static String MODULE = "MessagePlatform";//msg monitor module name
    static String TAG = "MonitorCallback";

    final private String orginalAPIName;
    final private String monitorPoint;
    final private String monitorAPI;
    protected String mChannelType;

    protected final DataCallback<T> originalCallback;
    /**
     * Runs on each onData with the request parameter, the data and both monitor names.
     */
    private CallbackSizeCheckStrategy<T> sizeCheckStrategy = new CallbackSizeCheckStrategy<>();
    private long startTime;
    /**
     * Captured only by the five-argument constructor, and only in debug builds, then appended to
     * error logs. Otherwise it stays null.
     */
    private String stackTrace;
    protected Object reqParam;

    @Override
    public void onData(T data) {
        // Data is delivered before the size and time checks, so monitoring does not delay the
        // caller.
        if (originalCallback != null) {
            originalCallback.onData(data);
        }
        sizeCheckStrategy.check(reqParam, data, monitorAPI, monitorPoint);
        monitorTimeError();
    }

    private void monitorTimeError() {
        long loadTime = System.currentTimeMillis() - this.startTime;
        // Example: an onData 3500 ms after construction sends a "loadTime" record with code
        // "-1002", the API name joined to the channel type by "_", and extInfo useTime 3500. At
        // 3000 ms or less nothing is sent.
        if(loadTime > 3000){
            MonitorErrorParam errorParam = new MonitorErrorParam.Builder("loadTime", this.orginalAPIName + "_" + this.mChannelType,"-1002"," load time too later ").build();
            Map<String,Object> extInfo = new HashMap<>();
            extInfo.put("useTime",loadTime);
            errorParam.extInfo = extInfo;
            MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
            if(monitorAdapter!=null){
                monitorAdapter.monitorError(errorParam);
            }
        }
    }

    @Override
    public void onError(String type, String errorCode, Object data) {


        MsgLog.e(TAG, this.monitorAPI + " : " + type + " " + errorCode + " " + data + "; stackTrace = " + stackTrace);
        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, monitorPoint, monitorAPI, type, errorCode);
        if(originalCallback != null){
            originalCallback.onError(type, errorCode, data);
        }

        // When errorCode is empty, type is reported as the code. data is passed as the error
        // result, so only a ResultCode payload gets reported.
        if (TextUtils.isEmpty(errorCode)) {
            MessageSlSReportHelper.messageAPISlsReport(this.mChannelType,this.orginalAPIName,data,type);
        } else {
            MessageSlSReportHelper.messageAPISlsReport(this.mChannelType,this.orginalAPIName,data,errorCode);
        }


    }

    public MonitorCallback(String channelType, String monitorPointName, String originalApiName, Object reqParam, DataCallback<T> originalCallback) {
        this.monitorPoint = monitorPointName;
        this.monitorAPI = originalApiName + "#" + channelType;
        this.originalCallback = originalCallback;
        this.reqParam = reqParam;
        if (Env.isDebug()) {
            stackTrace = Arrays.toString(Thread.currentThread().getStackTrace());
        }
        this.mChannelType = channelType;
        this.orginalAPIName = originalApiName;
        startTime = System.currentTimeMillis();
        MsgLog.d(TAG, " call api " + originalApiName);
    }

    /**
     * Leaves reqParam and stackTrace null, so the size check receives a null request.
     */
    public MonitorCallback(String channelType, String monitorPointName, String originalApiName, DataCallback<T> originalCallback) {
        this.monitorPoint = monitorPointName;
        this.monitorAPI = originalApiName + "#" + channelType;
        this.originalCallback = originalCallback;
        this.mChannelType = channelType;
        this.orginalAPIName = originalApiName;
        startTime = System.currentTimeMillis();
        MsgLog.d(TAG, " call api " + originalApiName + " " + channelType);
    }

    @Override
    public void onComplete() {
        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, monitorPoint, this.monitorAPI);
        if(originalCallback != null){
            originalCallback.onComplete();
        }

    }
}
