/*
 * One observability record for the SDK, serialized to JSON under the key names given in the
 * JSONField annotations. The constructor stamps device data and the current time, and also the app
 * name, version and app key when a context is given. The static factories then add liveNumId and a
 * module label, and callers set the remaining fields. toString returns the JSON string, which is
 * the form WuKongEasyTrackManager.submitLog buffers and uploads.
 */
package com.alibaba.security.client.smart.core.track.model;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.security.client.smart.core.sg.SecurityGuardManager;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.common.util.SystemUtils;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 端观测日志对象
 */
public class TrackLog implements Serializable {
    /**
     * Each name attribute sets the JSON key used for its field.
     */
    @JSONField(name = "deviceModel")
    private String deviceModel;
    @JSONField(name = "deviceBrand")
    private String deviceBrand;
    /**
     * Preset to Android; the constructor does not change it.
     */
    @JSONField(name = "osName")
    private String osName = "Android";
    @JSONField(name = "osVersion")
    private String osVersion;
    /**
     * Creation time in epoch milliseconds from System.currentTimeMillis, set once in the
     * constructor.
     */
    @JSONField(name = "ts")
    private long ts;
    /**
     * Every factory sets this from its liveNumId argument. A log built only through the
     * constructor keeps 0.
     */
    @JSONField(name = "liveNumId")
    private long liveNumId;
    @JSONField(name = "appName")
    private String appName;
    @JSONField(name = "appVersion")
    private String appVersion;
    @JSONField(name = "sdkVersion")
    private String sdkVersion;
    @JSONField(name = "module")
    private String module;
    @JSONField(name = "subModule")
    private String subModule;
    @JSONField(name = "operator")
    private String operator;
    /**
     * Stays null until addExtension first puts a value.
     */
    @JSONField(name = "extension")
    private Map<String, Object> extension;
    @JSONField(name = "result")
    private int result;        // 结果: 成功=0, 失败=-1
    @JSONField(name = "errorMsg")
    private String errorMsg;
    /**
     * An empty string rather than null when the security SDK cannot supply a key through
     * getAppKeyFromSecurityGuard.
     */
    @JSONField(name = "appKey")
    private String appKey;

    /**
     * Reads the OS release, brand and model through Build accessors, so every log carries device
     * data even without a context.
     */
    public TrackLog(Context context) {
        this.osVersion = Build.VERSION.getRELEASE();
        this.deviceBrand = Build.getBRAND();
        this.deviceModel = Build.getMODEL();
        this.ts = System.currentTimeMillis();

        // The app name, version and key need a context. With a null context they stay null and the
        // security SDK is not queried.
        if (context != null) {
            this.appVersion = SystemUtils.getAppVersion(context);
            this.appName = SystemUtils.getApplicationName(context);
            this.appKey = SecurityGuardManager.getInstance().getAppKeyFromSecurityGuard(context);
        }

        // Fixed SDK version, the same literal that ClientInfoGenerate reports.
        this.sdkVersion = "2.12.0";
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getLiveNumId() {
        return liveNumId;
    }

    public void setLiveNumId(long liveNumId) {
        this.liveNumId = liveNumId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSubModule() {
        return subModule;
    }

    public void setSubModule(String subModule) {
        this.subModule = subModule;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    /**
     * Creates the map on first use. A repeated key overwrites the earlier value, as HashMap.put
     * does.
     */
    public void addExtension(final String key, final Object value) {
        if (this.extension == null) {
            this.extension = new HashMap<String, Object>();
        }

        this.extension.put(key, value);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Serializes the whole log through JsonUtils. submitLog relies on this to get the JSON string
     * it buffers.
     */
    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }

    /**
     * The factories differ only in the labels they preset. Each builds a fresh log through the
     * constructor, so each one queries the app data again whenever the context is non-null.
     */
    public static TrackLog createMnnLog(final Context context, final long liveNumId) {
        final TrackLog trackLog = new TrackLog(context);
        trackLog.setLiveNumId(liveNumId);
        trackLog.setModule("mnn");
        return trackLog;
    }

    public static TrackLog createFDownloadLog(final Context context, final long liveNumId) {
        final TrackLog trackLog = new TrackLog(context);
        trackLog.setLiveNumId(liveNumId);
        trackLog.setModule("liveFm_download");
        return trackLog;
    }

    public static TrackLog createAsrDownloadLog(final Context context, final long liveNumId) {
        final TrackLog trackLog = new TrackLog(context);
        trackLog.setLiveNumId(liveNumId);
        trackLog.setModule("asr_download");
        return trackLog;
    }

    public static TrackLog createAlgoLog(final Context context, final long liveNumId) {
        final TrackLog trackLog = new TrackLog(context);
        trackLog.setLiveNumId(liveNumId);
        trackLog.setModule("algo");
        return trackLog;
    }

    /**
     * Takes subModule and operator as given, for example TrackConstants.SubModule.WUKONG_INIT and
     * TrackConstants.Operator.ERROR.
     */
    public static TrackLog createWuKongLog(final Context context, final long liveNumId,
                                           final String subModule, final String operator) {
        final TrackLog trackLog = new TrackLog(context);
        trackLog.setLiveNumId(liveNumId);
        trackLog.setModule("wukong");
        trackLog.setSubModule(subModule);
        trackLog.setOperator(operator);
        return trackLog;
    }

    /**
     * The module used by SecurityGuardManager.reportError for LiteVM failures.
     */
    public static TrackLog createLiteVmLog(final Context context, final long liveNumId) {
        final TrackLog trackLog = new TrackLog(context);
        trackLog.setLiveNumId(liveNumId);
        trackLog.setModule("liteVm");
        return trackLog;
    }

    /**
     * The only factory that presets subModule without taking it as an argument; it fixes the value
     * to sdk.
     */
    public static TrackLog createCommonLog(final Context context, final long liveNumId) {
        final TrackLog trackLog = new TrackLog(context);
        trackLog.setLiveNumId(liveNumId);
        trackLog.setModule("common");
        trackLog.setSubModule("sdk");
        return trackLog;
    }
}
