// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.templateeditor.timeline.view.TimeLineRecyclerView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.view;

public class TimeLineRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    private java.lang.Object mAdapter;
    private com.taobao.android.ugcvision.template.modules.templateeditor.timeline.view.TimeLineRecyclerView.TimeLineLayoutManager mLayoutManager;
    public TimeLineRecyclerView(android.content.Context p0) { super(p0); }
    public void addOnScrollListener(androidx.recyclerview.widget.RecyclerView.OnScrollListener p0) {  }
    public int getChildAdapterPosition(android.view.View p0) { return 0; }
    public android.view.View getChildAt(int p0) { return null; }
    public void getFocusedRect(android.graphics.Rect p0) {  }
    public void invalidate() {  }
    public void scrollBy(int p0, int p1) {  }
    public void setAdapter(java.lang.Object p0) { this.mAdapter = p0; }
    public void setLayoutManager(com.taobao.android.ugcvision.template.modules.templateeditor.timeline.view.TimeLineRecyclerView.TimeLineLayoutManager p0) { this.mLayoutManager = p0; }
    public static class TimeLineLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
        public TimeLineLayoutManager(android.content.Context p0, int p1, boolean p2) { super(p0, p1, p2); }
    }
}
