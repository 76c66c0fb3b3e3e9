// Stand-in for the Taopai short-video SDK class com.taobao.taopai.scene.Node: a node of a 2D scene (groups, drawings),
// placed at x, y and active from its in point up to its out point (times in the scene's units).
package com.taobao.taopai.scene;

public class Node {
    public enum NodeKind {
        NULL,
        GROUP,
        DRAWING
    }

    public final NodeKind kind;
    public boolean active;
    public float x;
    public float y;
    public float in;
    public float out = Float.MAX_VALUE;

    public Node(NodeKind kind) {
        this.kind = kind;
    }

    public void setTime(float time) {
        this.active = time >= in && time < out;
    }
}
