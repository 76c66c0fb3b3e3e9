// Stand-in for the IM SDK class ColorPickBox (com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

public class ColorPickBox {
    private int visibility;

    public void initByString(java.util.ArrayList p0) {
    }

    public void addColorPickListener(Object p0) {
    }

    public void setVisibility(int p0) {
        this.visibility = p0;
    }
}
