// Stand-in for the outside class ExposeAction (com.taobao.android.velsaro.node, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

public class ExposeAction {
    public ExposeAction() {
    }

    public Object actionArgs;

    public Object bizArgs;

    public long createTime;

    public ExposeNode exposeStartNode;

    public Object startNode;

    public Object weakReferenceView;
}
