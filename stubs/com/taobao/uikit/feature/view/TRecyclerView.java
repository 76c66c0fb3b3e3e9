// Stand-in for the UI kit class TRecyclerView: only what the app calls.
package com.taobao.uikit.feature.view;

public class TRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public TRecyclerView(android.content.Context context) {
        super(context);
    }

    public TRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFeature(Object arg0) { }
    public void addFooterView(android.view.View arg0) { }
    public void addFooterView(int arg0, android.view.View arg1) { }
    public void addHeaderView(Object arg0) { }
    public void addHeaderView(int arg0, Object arg1) { }
    public void clearFeatures() { }
    public com.taobao.uikit.feature.features.DragToRefreshFeature findFeature(Class<com.taobao.uikit.feature.features.DragToRefreshFeature> arg0) { return null; }
    public int getFooterViewsCount() { return 0; }
    public android.view.View getHeaderView(int arg0) { return null; }
    public int getHeaderViewsCount() { return 0; }
    public int getItemCount() { return 0; }
    public int getTotalCount() { return 0; }
    public void removeFooterView(android.view.View arg0) { }
    public void removeHeaderView(Object arg0) { }
    public void setOnItemClickListener(Object arg0) { }
    public Object setOnItemLongClickListener(Object arg0) { return null; }
    public static class HeaderViewAdapter {
    }
    public interface OnItemClickListener {
        default Object getShareModel() { return null; }
        default void onDestroy() { }
        void onItemClick(com.taobao.uikit.feature.view.TRecyclerView parent, android.view.View itemView, int position, long id);
        default void onLoadMore(android.view.View view) { }
        default void onResume() { }
    }
    public interface OnItemLongClickListener {
        boolean onItemLongClick(com.taobao.uikit.feature.view.TRecyclerView parent, android.view.View view, int position, long id);
    }
    public static class SpanSizeLookupCompat {
    }
}
