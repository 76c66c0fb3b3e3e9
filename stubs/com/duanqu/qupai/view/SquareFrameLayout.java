// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.view.SquareFrameLayout: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.view;

public class SquareFrameLayout {
    public SquareFrameLayout() { }
    public int getLayoutParams() { return 0; }
}
