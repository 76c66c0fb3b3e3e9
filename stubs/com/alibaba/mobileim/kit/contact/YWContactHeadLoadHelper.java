// Stand-in for the IM SDK class YWContactHeadLoadHelper (com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
    private int maxVisible;
    private android.widget.ImageView tribeDefaultHeadView;

    public void setMaxVisible(int p0) {
        this.maxVisible = p0;
    }

    public void loadAyncHead() {
    }

    public void setHeadView(android.widget.ImageView p0, Object p1) {
    }

    public void setTribeDefaultHeadView(android.widget.ImageView p0) {
        this.tribeDefaultHeadView = p0;
    }

    public void recycle() {
    }
}
