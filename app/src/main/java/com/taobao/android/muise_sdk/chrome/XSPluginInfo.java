/*
 * Mutable record for one plugin: its name, scope description, extra JSON, type name and numeric
 * id. The id stays 0 until setId is called, and XSConnectManager copies it into every outgoing
 * message as pluginId.
 */
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public final class XSPluginInfo {
    private int mId;
    private String mPluginName;
    private String mScopeInfo;
    private JSONObject mExtraParams;
    private String mTypeName;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public int getId() {
        return mId;
    }

    /**
     * Leaves mId at 0 and mTypeName null; callers set them afterwards.
     */
    public XSPluginInfo(String pluginName, String scopeInfo, JSONObject extra) {
        this.mPluginName = pluginName;
        this.mScopeInfo = scopeInfo;
        this.mExtraParams = extra;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public String getScopeInfo() {
        return mScopeInfo;
    }

    public JSONObject getExtraParams() {
        return mExtraParams;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setPluginName(String pluginName) {
        this.mPluginName = pluginName;
    }

    public void setScopeInfo(String scopeInfo) {
        this.mScopeInfo = scopeInfo;
    }

    public void setExtraParams(JSONObject extraParams) {
        this.mExtraParams = extraParams;
    }
}
