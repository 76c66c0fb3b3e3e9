// Stand-in for the IM SDK class YWContactHeadLoadHelper (com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
    private int maxVisible;
    private android.app.Activity activity;
    private Object userContext;
    private android.widget.BaseAdapter adapter;
    private int headType;
    private int defaultHead;

    /** A helper for the heads of the adapter's rows (the user context is the kit's UserContext). */
    public YWContactHeadLoadHelper(android.app.Activity activity, Object userContext, android.widget.BaseAdapter adapter, int headType, int defaultHead) {
        this.activity = activity;
        this.userContext = userContext;
        this.adapter = adapter;
        this.headType = headType;
        this.defaultHead = defaultHead;
    }

    public YWContactHeadLoadHelper(android.app.Activity activity, android.widget.BaseAdapter adapter, Object userContext) {
        this(activity, userContext, adapter, 0, 0);
    }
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
