// Stand-in for the outside class ExposeNode (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: a node of the expose table, with its exposure columns.
package com.taobao.android.velsaro.node;

import java.util.HashMap;

public class ExposeNode extends BaseNode {
    public ExposeNode() {
    }

    public String exposeSeries;

    public long exposeEndTime;

    public float stayMaxArea;

    public long halfAreaDuration;

    public String actionArg1;

    public String actionArg2;

    public String actionArg3;

    @Override
    public HashMap<String, Object> getSpecialData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("exposeSeries", exposeSeries);
        data.put("exposeEndTime", exposeEndTime);
        data.put("stayMaxArea", stayMaxArea);
        data.put("halfAreaDuration", halfAreaDuration);
        data.put("actionArg1", actionArg1);
        data.put("actionArg2", actionArg2);
        data.put("actionArg3", actionArg3);
        return data;
    }
}
