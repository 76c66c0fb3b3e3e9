/*
 * Layout node in the protocol's structure map: a type such as "List" or "Column" and an ordered
 * list of component ids, which Protocol edits in place through the getter.
 */
package com.alibaba.wireless.cyber.v2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StructureNode implements Serializable {
    private static final long serialVersionUID = -795921995078352939L;

    private String type;
    private ArrayList<String> children;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<String> children) {
        this.children = children;
    }
}
