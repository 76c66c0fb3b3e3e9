// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRTaskConfigBase: only what the app calls.
package com.taobao.android.behavir.config;

public class BHRTaskConfigBase {
    public boolean enableDebugLog() { return false; }
    public String getConfigId() { return null; }
    public String getConfigName() { return null; }
    public com.alibaba.fastjson.JSONObject getOriginal() { return null; }
    public com.alibaba.fastjson.JSONObject getTaskInfo() { return null; }
    public boolean isBatchUpload() { return false; }
    public boolean shouldUploadTrackSampling() { return false; }
}
