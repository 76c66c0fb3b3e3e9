// Stand-in for the outside class ScrollNode (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

import com.alibaba.fastjson.JSONObject;

public class ScrollNode {
    public ScrollNode() {
    }

    public JSONObject actionArgs;

    public JSONObject actionArgsJSON;

    public Object actionDuration;

    public String actionType;

    public Object bizArgs;

    public Object scrollEndTime;

    public Object scrollSpeedX;

    public Object scrollSpeedY;

    public Object seqId;

    public Object updateTime;

    public long update() {
        return 0;
    }
}
