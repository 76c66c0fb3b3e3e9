// Stand-in for the Taopai short-video SDK class com.taobao.taopai.scene.GroupNode: a scene node holding child nodes in
// order; setting its time sets its children's.
package com.taobao.taopai.scene;

public class GroupNode extends Node {
    private final java.util.List<Node> children = new java.util.ArrayList<>();

    public GroupNode() {
        super(NodeKind.GROUP);
    }

    public void addChild(Node child) {
        children.add(child);
    }

    public java.util.List<Node> getChildren() {
        return children;
    }

    @Override
    public void setTime(float time) {
        super.setTime(time);
        for (Node child : children) {
            child.setTime(time);
        }
    }
}
