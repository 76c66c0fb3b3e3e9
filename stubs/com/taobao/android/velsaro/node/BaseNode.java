// Stand-in for the outside class BaseNode (com.taobao.android.velsaro.node, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

public class BaseNode {
    public BaseNode() {
    }

    public Object actionArgs;

    public Object actionArgsJSON;

    public Object actionDuration;

    public Object actionName;

    public Object actionType;

    public boolean baseSaveMap;

    public boolean bizArgKVMap;

    public Object bizArgKVS;

    public boolean bizArgMap;

    public Object bizArgs;

    public Object bizId;

    public Object createTime;

    public Object fromScene;

    public Object isFirstEnter;

    public Object periodSessionId;

    public Object scene;

    public Object seqId;

    public Object sessionId;

    public Object toScene;

    public Object updateTime;

    public <T> T getSavedMap() {
        return null;
    }

    public <T> T getSpecialData() {
        return null;
    }

    public void putTempMapKV(Object a0, boolean a1) {
    }

    public long save() {
        return 0;
    }

    public long update() {
        return 0;
    }

    public void updateBizArgMap(Object[] a0) {
    }
}
