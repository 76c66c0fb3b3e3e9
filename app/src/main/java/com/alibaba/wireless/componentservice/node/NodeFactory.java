/*
 * Maps a NodeType to a concrete BaseNode subclass and gives the new node the path and class that
 * were passed in; unless the static hook takes the call, every invocation constructs a new node.
 */
package com.alibaba.wireless.componentservice.node;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.componentservice.NodeType;
import com.alibaba.wireless.componentservice.core.BaseNode;

public class NodeFactory {
    private static transient ISurgeon $surgeonFlag;

    public static BaseNode genNode(NodeType nodeType, String path, Class<?> value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseNode) surgeon.surgeon$dispatch("1", new Object[]{nodeType, path, value});
        }
        BaseNode newNode;
        switch (nodeType) {
            case FRAGMENT:
                newNode = new FragmentNode(path, value);
                break;
            case COMPONENT_SERVICE:
                newNode = new ComponentServiceNode(path, value);
                break;
            // Every type other than FRAGMENT and COMPONENT_SERVICE falls back to UnspecifiedNode,
            // so a new enum value without its own case here produces that node; a null nodeType
            // throws NullPointerException at the switch.
            default:
                newNode = new UnspecifiedNode(path, value);
                break;
        }
        return newNode;
    }
}
