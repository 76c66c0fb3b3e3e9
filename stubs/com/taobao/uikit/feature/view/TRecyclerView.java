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
    /** Holder of a header or footer view that the list adds around the wrapped adapter's items. */
    public static class HeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public HeaderViewHolder(android.view.View itemView) { super(itemView); }
    }
    public static class HeaderViewAdapter {
        public android.widget.Filter getFilter() { return null; }
        public int getFootersCount() { return 0; }
        public int getHeadersCount() { return 0; }
        public int getItemCount() { return 0; }
        public long getItemId(int position) { return 0; }
        public int getItemViewType(int position) { return 0; }
        public Object getWrappedAdapter() { return null; }
        public boolean isEmpty() { return false; }
        public void onBindViewHolder(Object holder, int position) { }
        public Object onCreateViewHolder(android.view.ViewGroup parent, int viewType) { return null; }
        public void registerAdapterDataObserver(Object observer) { }
        public boolean removeFooter(android.view.View v) { return false; }
        public boolean removeHeader(android.view.View v) { return false; }
        public void unregisterAdapterDataObserver(Object observer) { }
    }
    public interface OnItemClickListener {
        default void OnPageEnd() { }
        default void OnPageError(String errCode) { }
        default void OnPageForceReload() { }
        default void OnPageReceived(int receivedCount, Object response) { }
        default void OnPageReload(Object response) { }
        default void findAllViewsByIds() { }
        default int getCurrentLayoutId() { return 0; }
        default Object getShareModel() { return null; }
        default void initData() { }
        default android.view.View initViews(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) { return null; }
        default boolean isAlphaIndex(String indicator) { return false; }
        default void loadActivityRelativeData() { }
        default void onActivityCreated(android.os.Bundle savedInstanceState) { }
        default void onCreate(android.os.Bundle savedInstanceState) { }
        default android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) { return null; }
        default void onDestroy() { }
        default void onDestroyView() { }
        void onItemClick(com.taobao.uikit.feature.view.TRecyclerView parent, android.view.View itemView, int position, long id);
        default void onLoadMore(android.view.View view) { }
        default void onNewIntent(android.content.Intent intent) { }
        default void onResume() { }
        default void onSaveInstanceState(android.os.Bundle outState) { }
        default void onTouchingLetterChanged(String s) { }
        default void onTouchingLetterDown(String s) { }
        default void onTouchingLetterUp(String s) { }
        default void registerRelativeListener() { }
        default void setUserVisibleHint(boolean isVisibleToUser) { }
    }
    public interface OnItemLongClickListener {
        boolean onItemLongClick(com.taobao.uikit.feature.view.TRecyclerView parent, android.view.View view, int position, long id);
    }
    public static class SpanSizeLookupCompat {
    }
}
