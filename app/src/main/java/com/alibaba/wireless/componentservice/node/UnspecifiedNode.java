/*
 * Adds no state beyond BaseNode's path and target class. Its getType reports NodeType.UNSPECIFIED,
 * unless $surgeonFlag supports id "1", in which case the dispatched result is returned instead.
 */
package com.alibaba.wireless.componentservice.node;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.componentservice.NodeType;
import com.alibaba.wireless.componentservice.core.BaseNode;

public class UnspecifiedNode extends BaseNode {
    private static transient ISurgeon $surgeonFlag;

    public UnspecifiedNode(String path, Class<?> targetClz) {
        super(path, targetClz);
    }

    @Override
    public NodeType getType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (NodeType) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return NodeType.UNSPECIFIED;
    }
}
