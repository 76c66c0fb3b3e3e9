/*
 * Describes the SDK behind a log entry in nine slots, matching getDefault(9): platform, type,
 * version, inner version, API name and version, DRM version and two fixed "-" placeholders. Only
 * the DRM version is looked up by the class itself, at format time; the rest come from setters.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.content.Context;

import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.helper.GlobalHelper;

/**
 * 定义日志写入字段对象sdk
 */
public class LogFieldSDK extends LogField {

    private String sdkPlatform;

    private String sdkType;

    private String sdkVersion;

    private String sdkInnerVersion;
    private String apiName;
    private String apiVersion;
    private String drmVersion;

    public LogFieldSDK() {
        super("sdk");
    }

    @Override
    public String format() {

        // drmVersion is rewritten on every format call, replacing any earlier value; without a
        // global context the slot becomes "-".
        Context context = GlobalHelper.getInstance().getContext();
        if (context == null) {
            drmVersion = "-";
        } else {
            DrmManager manager = DrmManager.getInstance(context);
            drmVersion = manager.getVersion();
        }

        return format(sdkPlatform, sdkType, sdkVersion, sdkInnerVersion, apiName, apiVersion, drmVersion, "-", "-");
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getDefault() {
        return getDefault(9);
    }

    public void setSdkPlatform(String platform) {
        sdkPlatform = platform;
    }

    public void setSdkType(String type) {
        sdkType = type;
    }

    public void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public void setSdkInnerVersion(String innerVersion) {
        this.sdkInnerVersion = innerVersion;
    }

    public String getApiName() {
        // Read through the inherited getValue, unlike the raw field that format passes on.
        return getValue(apiName);
    }

    public void setApiName(String name) {
        apiName = name;
    }

    public void setApiVersion(String version) {
        apiVersion = version;
    }
}
