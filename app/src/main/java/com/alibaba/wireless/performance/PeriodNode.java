/*
 * Wraps a TimeNode of the same name with a render-success flag and a type label, and flattens all
 * three into string properties for tracking.
 */
package com.alibaba.wireless.performance;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class PeriodNode {
    private static transient ISurgeon $surgeonFlag;
    public TimeNode timeNode;
    public String nodeName;
    public String type;
    /**
     * Stays false unless a caller sets it; nothing in this class changes it.
     */
    public boolean renderSucceed = false;

    public PeriodNode(String nodeName) {
        this.nodeName = nodeName;
        timeNode = new TimeNode(nodeName);
    }


    public Map<String, String> getUtData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        Map<String, String> map = new HashMap<>();
        map.put("renderSucceed", String.valueOf(renderSucceed));
        // A type that was never set is written as the text null by String.valueOf.
        map.put("type", String.valueOf(type));
        map.putAll(timeNode.getUtData());

        return map;
    }
}
