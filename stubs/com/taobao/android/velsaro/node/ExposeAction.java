// Stand-in for the outside class ExposeAction (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class ExposeAction {
    public ExposeAction() {
    }

    public JSONObject actionArgs;

    public String bizArgs;

    public long createTime;

    public ExposeNode exposeStartNode;

    public UserActionNode startNode;

    public WeakReference<View> weakReferenceView;
}
