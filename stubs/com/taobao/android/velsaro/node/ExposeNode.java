// Stand-in for the outside class ExposeNode (com.taobao.android.velsaro.node, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

public class ExposeNode {
    public ExposeNode() {
    }

    public Object actionArgs;

    public Object actionDuration;

    public Object bizArgs;

    public Object exposeEndTime;

    public Object exposeSeries;

    public Object updateTime;

    public long update() {
        return 0;
    }
}
