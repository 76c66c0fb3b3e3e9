// Stand-in for the UGC-vision template/effect SDK class
// com.taobao.android.ugcvision.template.modules.templateeditor.timeline.view.TimeLineRecyclerView: the RecyclerView of
// the template editor's timeline, laid out by its TimeLineLayoutManager (a LinearLayoutManager).
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.view;

public class TimeLineRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public TimeLineRecyclerView(android.content.Context context) { super(context); }

    public TimeLineRecyclerView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public static class TimeLineLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
        public TimeLineLayoutManager(android.content.Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }
}
