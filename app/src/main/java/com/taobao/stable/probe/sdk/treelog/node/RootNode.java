/*
 * The top tree node of the hierarchy, which holds child branches keyed by branch point. It takes
 * only base fields from its NodeElement. Lookups and insertions report a missing or duplicate
 * branch before throwing.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;

import app.probe.ProbeErrors;
import monitor.MonitorInfoFactory;

import java.util.HashMap;
import java.util.Map;

@Keep
public class RootNode extends BaseNode {
    /**
     * Created on the first setBranchNode call and keyed by each branch's bPoint.
     */
    public Map<String, BranchNode> branchNodes;

    public RootNode(NodeElement nodeElement) {
        super(nodeElement.getRootPoint(), nodeElement.getPrevPoint(), nodeElement.getDescribe(), nodeElement.getExt());
    }

    public BranchNode getBranchNode(String bPoint) throws Exception {
        BranchNode branch;
        // A missing branch, or a map that was never created, is reported with the requested point
        // and then thrown.
        if (branchNodes != null && branchNodes.containsKey(bPoint)) {
            branch = branchNodes.get(bPoint);
        } else {
            // failed report
            Exception ex = ProbeErrors.newProbeException("RootNode Get BranchNode Null!");
            triggerReport(MonitorInfoFactory.create(1010)
                              .errorMessage(ex.getMessage())
                              .param("rootNode", this)
                              .param("get_branchPoint", bPoint));
            throw ex;
        }
        return branch;
    }

    public void setBranchNode(BranchNode branch) throws Exception {
        if (branchNodes == null) {
            branchNodes = new HashMap<String, BranchNode>();
        }
        // A second branch with the same bPoint is rejected and the first is kept; the report
        // carries the rejected branch.
        if (branchNodes.containsKey(branch.bPoint)) {
            // failed report
            Exception ex = ProbeErrors.newProbeException("RootNode Set BranchNode Repeat!");
            triggerReport(MonitorInfoFactory.create(1009)
                              .errorMessage(ex.getMessage())
                              .param("rootNode", this)
                              .param("repeat_branchNode", branch));
            throw ex;
        }
        branchNodes.put(branch.bPoint, branch);
    }

}
