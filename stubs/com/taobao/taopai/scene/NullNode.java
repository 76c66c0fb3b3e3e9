// Stand-in for the Taopai short-video SDK class com.taobao.taopai.scene.NullNode: the scene node that stands for nothing
// (a track that could not be loaded); it is never active.
package com.taobao.taopai.scene;

public final class NullNode extends Node {
    public static final Node INSTANCE = new NullNode();

    private NullNode() {
        super(NodeKind.NULL);
    }

    @Override
    public void setTime(float time) {
        this.active = false;
    }
}
