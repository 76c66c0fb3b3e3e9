/*
 * Copies the new status onto the stored record when both name the same node, and returns the
 * stored record.
 */
package com.alibaba.wireless.compute.runtime.data;

public class NodeDataUtil {

    public static NodeData changeNodeDataStatus(NodeData newData, NodeData oldData){
        if(newData.getNodeID().equals(oldData.getNodeID())){
            oldData.setNodeStatus(newData.getNodeStatus());
        }
        return oldData;
    }
}
