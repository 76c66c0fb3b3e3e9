/*
 * Monitor info for a tree-log node: the case ID is prefixed with the node type and the points from
 * the root down to that node's level. The root node can be injected with rootNode; otherwise it is
 * fetched from the current root node and cached.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

@Keep
public class SelriTiaNodeMonitorInfo extends SelriTiaMonitorInfo {

    private RootNode rootNode;
    private NodeElement nodeElement;

    public SelriTiaNodeMonitorInfo(NodeElement nodeElement) {
        this.nodeElement = nodeElement;
    }

    @Override
    public String getMonitorCase() {
        String monitorCase = super.getMonitorCase();
        if (nodeElement != null) {
            switch (nodeElement.getNodeType()) {
                case Root:
                    monitorCase = String.format("%s_%s_%s", nodeElement.getNodeType(), nodeElement.getRootPoint(), monitorCase);
                    break;
                case Branch:
                    // Example: a branch with root point "r" and branch point "b" plus codes 1010
                    // and 0 gives the type's text, then "r_b_1010_0".
                    monitorCase = String.format("%s_%s_%s_%s", nodeElement.getNodeType(), nodeElement.getRootPoint(), nodeElement.getBranchPoint(), monitorCase);
                    break;
                case Leaf:
                    monitorCase = String.format("%s_%s_%s_%s_%s", nodeElement.getNodeType(), nodeElement.getRootPoint(), nodeElement.getBranchPoint(), nodeElement.getLeafPoint(), monitorCase);
                    break;
                default:
                    break;
            }
        }
        return monitorCase;
    }

    @Override
    public RootNode getRootNode() {
        // A null result is not cached, so later calls look up again; rootNode(null) also brings
        // the lookup back.
        if (rootNode == null) {
            rootNode = super.getRootNode();
        }
        return rootNode;
    }

    public SelriTiaNodeMonitorInfo rootNode(RootNode rootNode) {
        this.rootNode = rootNode;
        return this;
    }
}
