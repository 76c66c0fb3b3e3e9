// Stand-in for the outside class BaseNode (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

import com.alibaba.fastjson.JSONObject;

public class BaseNode {
    public BaseNode() {
    }

    public Object actionArgs;

    public JSONObject actionArgsJSON;

    public Object actionDuration;

    public String actionName;

    public String actionType;

    public boolean baseSaveMap;

    public boolean bizArgKVMap;

    public Object bizArgKVS;

    public boolean bizArgMap;

    public Object bizArgs;

    public CharSequence bizId;

    public long createTime;

    public Object fromScene;

    public Object isFirstEnter;

    public Object periodSessionId;

    public String scene;

    public Object seqId;

    public String sessionId;

    public Object toScene;

    public Object updateTime;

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
