// Stand-in for the IM SDK class FixedViewFlipper (com.alibaba.mobileim.kit.chat.widget.FixedViewFlipper): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.widget;

public class FixedViewFlipper {
    private int visibility;

    public void setVisibility(int p0) {
        this.visibility = p0;
    }
}
