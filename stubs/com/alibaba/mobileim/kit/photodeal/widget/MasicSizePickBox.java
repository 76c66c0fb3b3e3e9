// Stand-in for the IM SDK class MasicSizePickBox (com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

public class MasicSizePickBox {
    private int visibility;

    public void init(int p0, int p1, int p2, int p3, int p4) {
    }

    public void setVisibility(int p0) {
        this.visibility = p0;
    }
}
