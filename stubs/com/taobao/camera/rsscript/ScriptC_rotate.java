// Stand-in for the outside class ScriptC_rotate (com.taobao.camera.rsscript, not served): the members that the app calls, with plain default answers.
package com.taobao.camera.rsscript;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public class ScriptC_rotate {
    public ScriptC_rotate() {
    }

    public ScriptC_rotate(RenderScript a0) {
    }

    public void destroy() {
    }

    public void forEach_rotate_90_anticlockwise_and_mirror(Allocation a0, Allocation a1) {
    }

    public void forEach_rotate_90_clockwise(Allocation a0, Allocation a1) {
    }

    public void set_inHeight(Integer a0) {
    }

    public void set_inHeight(int a0) {
    }

    public void set_inImage(Allocation a0) {
    }

    public void set_inWidth(Integer a0) {
    }

    public void set_inWidth(int a0) {
    }
}
