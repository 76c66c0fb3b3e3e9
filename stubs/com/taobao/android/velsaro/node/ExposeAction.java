// Stand-in for the outside class ExposeAction (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

import com.alibaba.fastjson.JSONObject;

public class ExposeAction {
    public ExposeAction() {
    }

    public JSONObject actionArgs;

    public Object bizArgs;

    public long createTime;

    public ExposeNode exposeStartNode;

    public Object startNode;

    public Object weakReferenceView;
}
