// Stand-in for the outside class ExposeNode (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

import com.alibaba.fastjson.JSONObject;

public class ExposeNode {
    public ExposeNode() {
    }

    public JSONObject actionArgs;

    public Object actionDuration;

    public Object bizArgs;

    public int createTime;

    public Object exposeEndTime;

    public Object exposeSeries;

    public Object halfAreaDuration;

    public Object stayMaxArea;

    public Object updateTime;

    public long update() {
        return 0;
    }
}
