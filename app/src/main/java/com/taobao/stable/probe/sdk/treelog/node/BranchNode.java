/*
 * A middle tree node that holds its own branch point and a map of child leaves keyed by leaf
 * point. Lookups and insertions report a missing or duplicate leaf before throwing.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;

import app.probe.ProbeErrors;
import monitor.MonitorInfoFactory;

import java.util.HashMap;
import java.util.Map;

@Keep
public class BranchNode extends BaseNode {
    /**
     * The key under which RootNode.setBranchNode stores this branch.
     */
    public String bPoint;
    /**
     * Created on the first setLeafNode call and keyed by each leaf's lPoint.
     */
    public Map<String, LeafNode> leafNodes;

    public BranchNode(NodeElement nodeElement) {
        super(nodeElement.getRootPoint(), nodeElement.getPrevPoint(), nodeElement.getDescribe(), nodeElement.getExt());
        this.bPoint = nodeElement.getBranchPoint();
    }

    public LeafNode getLeafNode(String lPoint) throws Exception {
        LeafNode leaf;
        // A missing leaf, or a map that was never created, is reported with the requested point
        // and then thrown.
        if (leafNodes != null && leafNodes.containsKey(lPoint)) {
            leaf = leafNodes.get(lPoint);
        } else {
            // failed report
            Exception ex = ProbeErrors.newProbeException("BranchNode Get LeafNode Null!");
            triggerReport(MonitorInfoFactory.create(1012)
                              .errorMessage(ex.getMessage())
                              .param("branchNode", this)
                              .param("get_leafPoint", lPoint));
            throw ex;
        }
        return leaf;
    }

    public void setLeafNode(LeafNode leaf) throws Exception {
        if (leafNodes == null) {
            leafNodes = new HashMap<String, LeafNode>();
        }
        // A duplicate lPoint is rejected and the existing leaf is kept; the report carries the
        // rejected leaf.
        if (leafNodes.containsKey(leaf.lPoint)) {
            // failed report
            Exception ex = ProbeErrors.newProbeException("BranchNode Set LeafNode Repeat!");
            triggerReport(MonitorInfoFactory.create(1011)
                              .errorMessage(ex.getMessage())
                              .param("branchNode", this)
                              .param("repeat_leafNode", leaf));
            throw ex;
        }
        leafNodes.put(leaf.lPoint, leaf);
    }

}
