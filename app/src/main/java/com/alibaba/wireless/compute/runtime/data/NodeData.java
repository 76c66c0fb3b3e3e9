package com.alibaba.wireless.compute.runtime.data;

/**
 * One stored compute node, a row of the table "NODE_DATA": the node's id, the user it belongs to,
 * the node's definition as JSON and its run status.
 */
public class NodeData {

    private Long id;
    private String nodeStatus;
    private String nodeInfo;
    private String nodeID;
    private String userID;

    public NodeData() {
    }

    public NodeData(Long id, String nodeStatus, String nodeInfo, String nodeID, String userID) {
        this.id = id;
        this.nodeStatus = nodeStatus;
        this.nodeInfo = nodeInfo;
        this.nodeID = nodeID;
        this.userID = userID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(String nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
