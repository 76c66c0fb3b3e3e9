/*
 * Carries one tree notification: the id of the tree it belongs to, its event type, the nodes it
 * concerns, a path of nodes and a force flag. TreeEventManagerImpl posts these through a subject
 * and rebuilds them for each subscriber with a narrowed node list. The four-argument constructor
 * leaves force false, so a rebuilt event does not keep it.
 */
package com.taobao.message.tree.event;

import android.taobao.windvane.ToStringBuilderHelper;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

public class TreeEvent {
    private String treeId;
    private TreeEventEnum type;
    private List<ContentNode> nodeList;
    private List<ContentNode> path;
    /**
     * When true, TreeEventManagerImpl passes a STRUCT_CHANGED event on whole to subscribers whose
     * mode is not 1, even when no node matches their filter.
     */
    private boolean force = false;

    public TreeEvent() {

    }

    @Override
    public String toString() {
        return ToStringBuilderHelper.finish(new StringBuilder("TreeEvent{")
            .append("treeId='").append(treeId).append('\'')
            .append(", type=").append(type)
            .append(", nodeList=").append(nodeList)
            .append(", path=").append(path)
            .append(", force="), force,
            '}');
    }

    /**
     * The lists are stored as given, not copied, so later changes to them show in this event.
     */
    public TreeEvent(String treeId, TreeEventEnum type, List<ContentNode> nodeList, List<ContentNode> path) {
        this.treeId = treeId;
        this.type = type;
        this.nodeList = nodeList;
        this.path = path;
    }

    public List<ContentNode> getNodeList() {
        return nodeList;
    }

    public List<ContentNode> getPath() {
        return path;
    }

    public String getTreeId() {
        return treeId;
    }

    public TreeEventEnum getType() {
        return type;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setNodeList(List<ContentNode> nodeList) {
        this.nodeList = nodeList;
    }

    public void setPath(List<ContentNode> path) {
        this.path = path;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public void setType(TreeEventEnum type) {
        this.type = type;
    }
}
