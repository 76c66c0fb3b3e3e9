/*
 * Holds a scene's size and root node; setTime forwards to the root.
 */
package com.taobao.taopai.scene;

public class Scene2D {
    public int width, height;
    public Node root;

    public void setTime(float time) {
        this.root.setTime(time);
    }
}
