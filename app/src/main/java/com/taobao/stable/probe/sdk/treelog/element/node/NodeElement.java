/*
 * Describes the point path of an element that is about to be recorded. The constructor used sets
 * the node type: one point makes a root, two make a branch and three make a leaf. The sub-root
 * point, previous point, description and extra data are set afterwards through setters. The
 * invalid-flag constructor leaves every point except the empty sub-root, and also the node type,
 * null.
 */
package com.taobao.stable.probe.sdk.treelog.element.node;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.util.HashMap;
import java.util.Map;

/**
 * 该对象用于生成一个待记录的子元素根节点
 */
@Keep
public class NodeElement {
    private String rPoint;
    private String bPoint;
    private String lPoint;
    /**
     * Starts as an empty string, not null, so getSubRootPoint returns "" until it is set.
     */
    private String rSubPoint = "";
    private String prevPoint;
    private Map<String, Object> ext;
    private NodeType nodeType;
    /**
     * create new node_element
     * @param rPoint node_root
     */
    public NodeElement(String rPoint) {
        this.rPoint = rPoint;
        nodeType = NodeType.Root;
    }

    /**
     * create new node_element
     * @param rPoint node_root
     * @param bPoint node_branch
     */
    public NodeElement(String rPoint, String bPoint) {
        this.rPoint = rPoint;
        this.bPoint = bPoint;
        nodeType = NodeType.Branch;
    }

    /**
     * create new node_element
     * @param rPoint node_root
     * @param bPoint node_branch
     * @param lPoint node_leaf
     */
    public NodeElement(String rPoint, String bPoint, String lPoint) {
        this.rPoint = rPoint;
        this.bPoint = bPoint;
        this.lPoint = lPoint;
        nodeType = NodeType.Leaf;
    }
    public String getBranchPoint() {
        return bPoint;
    }
    public String getDescribe() {
        return describe;
    }

    public Map<String, Object> getExt() {
        return ext;
    }
    public String getLeafPoint() {
        return lPoint;
    }
    public NodeType getNodeType() {
        return nodeType;
    }
    public String getPrevPoint() {
        return prevPoint;
    }

    public String getRootPoint() {
        return rPoint;
    }

    public String getSubRootPoint() {
        return rSubPoint;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Both ext setters create the map on first use and overwrite the values of existing keys.
     */
    public void setExt(String key, Object v) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(key, v);
    }

    /**
     * Copies the entries of map into ext. A null map makes HashMap.putAll throw
     * NullPointerException.
     */
    public void setExt(Map<String, Object> map) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.putAll(map);
    }

    public void setPrevPoint(String prevPoint) {
        this.prevPoint = prevPoint;
    }

    public void setSubRootPoint(String subPoint) {
        rSubPoint = subPoint;
    }
    private String describe;
    public boolean invalid;
    public NodeElement(boolean invalid){
        this.invalid=invalid;
    }
}
