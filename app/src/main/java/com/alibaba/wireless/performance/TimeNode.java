/*
 * Records a named time span with start, end and cost, plus named child spans, and flattens the
 * tree into string properties. A child is created the first time either appendNodeStart or
 * appendNodeEnd names it, whichever comes first, and cost is computed only in end.
 */
package com.alibaba.wireless.performance;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeNode {

    private static transient ISurgeon $surgeonFlag;
    public String nodeName;
    /**
     * Times are caller-supplied longs with 0 as the unset value, so an end with no start gives a
     * cost equal to the end value.
     */
    public long start = 0;
    public long end = 0;
    public long cost = 0;
    /**
     * Keeps insertion order for output. childrenMap indexes the same nodes by name and is left out
     * of JSON serialization.
     */
    public List<TimeNode> children = new ArrayList<>();
    @JSONField(serialize = false)
    public Map<String, TimeNode> childrenMap = new HashMap<>();

    public TimeNode(String nodeName) {
        this.nodeName = nodeName;
    }

    public void start(long start) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, start});
            return;
        }

        this.start = start;
    }


    public void appendNodeStart(String nodeName, long start) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, nodeName, start});
            return;
        }

        if (childrenMap.containsKey(nodeName)) {
            // An existing child only gets its start replaced. Its cost is not recomputed, so it
            // reflects the start present when end last ran.
            childrenMap.get(nodeName).start = start;
        } else {
            TimeNode timeNode = new TimeNode(nodeName);
            timeNode.start = start;
            children.add(timeNode);
            childrenMap.put(nodeName, timeNode);
        }
    }

    public void appendNodeEnd(String nodeName, long end) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, nodeName, end});
            return;
        }

        if (childrenMap.containsKey(nodeName)) {
            // Going through end keeps cost in step. For a child first seen here, start is 0, so
            // cost equals end.
            childrenMap.get(nodeName).end(end);
        } else {
            TimeNode timeNode = new TimeNode(nodeName);
            timeNode.end(end);
            children.add(timeNode);
            childrenMap.put(nodeName, timeNode);
        }
    }

    public void end(long end) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, end});
            return;
        }

        this.end = end;
        // Cost is end minus start exactly as given, so it is negative when end precedes start.
        this.cost = end - start;
    }

    public Map<String, String> getUtData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("5", new Object[]{this});
        }

        Map<String, String> map = new HashMap<>();
        map.put(nodeName + "-start", String.valueOf(start));
        map.put(nodeName + "-end", String.valueOf(end));
        map.put(nodeName + "-cost", String.valueOf(cost));
        // Child keys are prefixed with this node's name and an underscore, recursively. For a root
        // named page with child net from 10 to 40, this gives page_net-start 10, page_net-end 40
        // and page_net-cost 30; a grandchild dns under net becomes page_net_dns-cost.
        if (children.size() > 0) {
            for (TimeNode timeNode : children) {
                for (Map.Entry<String, String> entry : timeNode.getUtData().entrySet()) {
                    map.put(nodeName + "_" + entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }
}
