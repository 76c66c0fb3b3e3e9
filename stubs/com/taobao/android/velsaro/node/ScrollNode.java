// Stand-in for the outside class ScrollNode (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: a node of the scroll table, with its scroll columns.
package com.taobao.android.velsaro.node;

import java.util.HashMap;

public class ScrollNode extends BaseNode {
    public ScrollNode() {
    }

    public long scrollEndTime;

    public float scrollSpeedX;

    public float scrollSpeedY;

    public String actionArg1;

    public String actionArg2;

    public String actionArg3;

    @Override
    public HashMap<String, Object> getSpecialData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("scrollEndTime", scrollEndTime);
        data.put("scrollSpeedX", scrollSpeedX);
        data.put("scrollSpeedY", scrollSpeedY);
        data.put("actionArg1", actionArg1);
        data.put("actionArg2", actionArg2);
        data.put("actionArg3", actionArg3);
        return data;
    }
}
