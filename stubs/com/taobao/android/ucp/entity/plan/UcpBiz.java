// Stand-in for the user-reach (UCP) SDK class UcpBiz: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ucp.entity.plan;

public class UcpBiz {

    public void setPlanRef(java.lang.Object p0) {
        
    }

    public java.util.Map<java.lang.String, com.alibaba.fastjson.JSONObject> getFeatureNameMap() {
        return null;
    }

    public boolean isValid() {
        return false;
    }

    public boolean isRunModel() {
        return false;
    }

    public java.lang.String getIndexId() {
        return null;
    }

    public boolean isSubscribeConfigId(java.lang.String p0) {
        return false;
    }

    public java.lang.Object invalidReason;

    public java.lang.String checkFatigueIsLimit(boolean p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.String[] getFeatureList() {
        return null;
    }

    public void addFeature(java.lang.String p0, com.alibaba.fastjson.JSONObject p1) {
        
    }
}
