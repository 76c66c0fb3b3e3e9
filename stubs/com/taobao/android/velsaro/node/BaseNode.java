// Stand-in for the outside class BaseNode (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

import com.alibaba.fastjson.JSONObject;

public class BaseNode {
    public BaseNode() {
    }

    public String actionArgs;

    public JSONObject actionArgsJSON;

    public long actionDuration;

    public String actionName;

    public String actionType;

    public java.util.Map<String, Object> baseSaveMap;

    public java.util.Map<String, String> bizArgKVMap;

    public String bizArgKVS;

    public java.util.Map<String, Object> bizArgMap;

    public String bizArgs;

    public String bizId;

    public long createTime;

    public String fromScene;

    public boolean isFirstEnter;

    public String periodSessionId;

    public String scene;

    public long seqId;

    public String sessionId;

    public String toScene;

    public long updateTime;

    public java.util.Map<java.lang.String,java.lang.Object> getSavedMap() {
        return null;
    }

    public java.util.HashMap<java.lang.String,java.lang.Object> getSpecialData() {
        return null;
    }

    public void putTempMapKV(String a0, boolean a1) {
    }

    public long save() {
        return 0;
    }

    public long update() {
        return 0;
    }

    public void updateBizArgMap(String[] a0) {
    }
}
