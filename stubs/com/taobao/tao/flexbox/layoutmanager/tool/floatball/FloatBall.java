// Stand-in for the TNode layout-manager SDK class FloatBall: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.tool.floatball;

public class FloatBall {
    public interface OnMoveCallback {
        default void onCancel(int x, int y) { }
        default void onMove(int x, int y) { }
    }
}
