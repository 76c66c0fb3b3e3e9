// Stand-in for the UI kit class TRecyclerView: only what the app calls. A RecyclerView that shows its adapter
// wrapped with header and footer views, keeps the features added to it and reports item clicks to listeners.
package com.taobao.uikit.feature.view;

public class TRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public TRecyclerView(android.content.Context context) {
        super(context);
    }

    public TRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        addXmlFeatures(context, attrs, 0);
    }

    public TRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addXmlFeatures(context, attrs, defStyleAttr);
    }

    /** The features that the XML switches on (app:uik_dragToRefreshFeature) come first among this view's features. */
    private void addXmlFeatures(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        com.taobao.uikit.utils.FeatureList<TRecyclerView> xml = new com.taobao.uikit.utils.FeatureList<>(this);
        xml.init(context, attrs, defStyle);
        for (int i = 0; i < xml.size(); i++) addFeature(xml.get(i));
    }

    private final java.util.ArrayList<android.view.View> headerViews = new java.util.ArrayList<>();
    private final java.util.ArrayList<android.view.View> footerViews = new java.util.ArrayList<>();
    private final java.util.List<Object> features = new java.util.ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /** The adapter is shown wrapped in a HeaderViewAdapter, which adds the header and footer views around it. */
    @Override
    public void setAdapter(androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        super.setAdapter(adapter == null || adapter instanceof HeaderViewAdapter ? adapter : new HeaderViewAdapter(this, adapter));
    }

    private HeaderViewAdapter headerAdapter() {
        androidx.recyclerview.widget.RecyclerView.Adapter a = getAdapter();
        return a instanceof HeaderViewAdapter ? (HeaderViewAdapter) a : null;
    }

    private void headersChanged() {
        HeaderViewAdapter a = headerAdapter();
        if (a != null) a.notifyDataSetChanged();
    }

    // Features: kept in order; a feature of the UI kit's AbsFeature gets this view as its host.
    @SuppressWarnings("unchecked")
    public void addFeature(Object feature) {
        if (feature == null || features.contains(feature)) return;
        features.add(feature);
        if (feature instanceof com.taobao.uikit.feature.features.AbsFeature) ((com.taobao.uikit.feature.features.AbsFeature<Object>) feature).setHost(this);
    }
    public <T> T findFeature(Class<T> type) {
        for (Object f : features) if (type != null && type.isInstance(f)) return type.cast(f);
        return null;
    }
    public boolean removeFeature(Class<?> type) {
        for (java.util.Iterator<Object> it = features.iterator(); it.hasNext(); ) {
            if (type != null && type.isInstance(it.next())) { it.remove(); return true; }
        }
        return false;
    }
    public void clearFeatures() { features.clear(); }

    // Header and footer views.
    public void addHeaderView(Object view) { addHeaderView(headerViews.size(), view); }
    public void addHeaderView(int index, Object view) {
        if (!(view instanceof android.view.View) || headerViews.contains(view)) return;
        headerViews.add(Math.max(0, Math.min(index, headerViews.size())), (android.view.View) view);
        headersChanged();
    }
    public void addFooterView(android.view.View view) { addFooterView(footerViews.size(), view); }
    public void addFooterView(int index, android.view.View view) {
        if (view == null || footerViews.contains(view)) return;
        footerViews.add(Math.max(0, Math.min(index, footerViews.size())), view);
        headersChanged();
    }
    public boolean removeHeaderView(Object view) {
        boolean removed = headerViews.remove(view);
        if (removed) headersChanged();
        return removed;
    }
    public boolean removeFooterView(android.view.View view) {
        boolean removed = footerViews.remove(view);
        if (removed) headersChanged();
        return removed;
    }
    public int getHeaderViewsCount() { return headerViews.size(); }
    public int getFooterViewsCount() { return footerViews.size(); }
    public android.view.View getHeaderView(int index) { return index >= 0 && index < headerViews.size() ? headerViews.get(index) : null; }
    public android.view.View getFooterView(int index) { return index >= 0 && index < footerViews.size() ? footerViews.get(index) : null; }

    /** Items of the wrapped adapter (headers and footers not counted). */
    public int getItemCount() {
        HeaderViewAdapter h = headerAdapter();
        androidx.recyclerview.widget.RecyclerView.Adapter a = h != null ? h.getWrappedAdapter() : getAdapter();
        return a == null ? 0 : a.getItemCount();
    }
    /** Items with the header and footer views. */
    public int getTotalCount() { return getItemCount() + headerViews.size() + footerViews.size(); }

    public void setOnItemClickListener(OnItemClickListener listener) { this.onItemClickListener = listener; }
    public void setOnItemLongClickListener(OnItemLongClickListener listener) { this.onItemLongClickListener = listener; }
    public OnItemClickListener getOnItemClickListener() { return onItemClickListener; }
    public OnItemLongClickListener getOnItemLongClickListener() { return onItemLongClickListener; }

    /** Holder of a header or footer view that the list adds around the wrapped adapter's items. */
    public static class HeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public HeaderViewHolder(android.view.View itemView) { super(itemView); }
    }

    /**
     * The adapter the list shows: its header views, then the wrapped adapter's items, then its footer views.
     * Item clicks on the wrapped items go to the list's item click listeners with the item's position.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static class HeaderViewAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
        private static final int HEADER_BASE = Integer.MIN_VALUE;
        private static final int FOOTER_BASE = Integer.MIN_VALUE / 2;
        private final TRecyclerView list;
        private final java.util.List<android.view.View> headers;
        private final java.util.List<android.view.View> footers;
        private final androidx.recyclerview.widget.RecyclerView.Adapter wrapped;

        public HeaderViewAdapter(java.util.ArrayList<android.view.View> headers, java.util.ArrayList<android.view.View> footers,
                androidx.recyclerview.widget.RecyclerView.Adapter wrapped) {
            this(null, headers, footers, wrapped);
        }

        HeaderViewAdapter(TRecyclerView list, androidx.recyclerview.widget.RecyclerView.Adapter wrapped) {
            this(list, list.headerViews, list.footerViews, wrapped);
        }

        public HeaderViewAdapter(TRecyclerView list, java.util.List<android.view.View> headers, java.util.List<android.view.View> footers,
                androidx.recyclerview.widget.RecyclerView.Adapter wrapped) {
            this.list = list;
            this.headers = headers == null ? new java.util.ArrayList<>() : headers;
            this.footers = footers == null ? new java.util.ArrayList<>() : footers;
            this.wrapped = wrapped;
            if (wrapped != null) {
                wrapped.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
                    @Override public void onChanged() { notifyDataSetChanged(); }
                    @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start + getHeadersCount(), count); }
                    @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start + getHeadersCount(), count); }
                    @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start + getHeadersCount(), count); }
                    @Override public void onItemRangeMoved(int from, int to, int count) { notifyDataSetChanged(); }
                });
            }
        }

        public androidx.recyclerview.widget.RecyclerView.Adapter getWrappedAdapter() { return wrapped; }
        public int getHeadersCount() { return headers.size(); }
        public int getFootersCount() { return footers.size(); }
        private int wrappedCount() { return wrapped == null ? 0 : wrapped.getItemCount(); }
        public boolean isEmpty() { return wrappedCount() == 0; }
        public android.widget.Filter getFilter() { return wrapped instanceof android.widget.Filterable ? ((android.widget.Filterable) wrapped).getFilter() : null; }
        public boolean removeHeader(android.view.View v) { boolean r = headers.remove(v); if (r) notifyDataSetChanged(); return r; }
        public boolean removeFooter(android.view.View v) { boolean r = footers.remove(v); if (r) notifyDataSetChanged(); return r; }

        @Override
        public int getItemCount() { return headers.size() + wrappedCount() + footers.size(); }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return HEADER_BASE + position;
            int p = position - headers.size();
            if (p < wrappedCount()) return wrapped.getItemViewType(p);
            return FOOTER_BASE + (p - wrappedCount());
        }

        @Override
        public long getItemId(int position) {
            int p = position - headers.size();
            return p >= 0 && p < wrappedCount() ? wrapped.getItemId(p) : androidx.recyclerview.widget.RecyclerView.NO_ID;
        }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            if (viewType >= HEADER_BASE && viewType < HEADER_BASE + headers.size()) return new HeaderViewHolder(fullSpan(parent, detach(headers.get(viewType - HEADER_BASE))));
            if (viewType >= FOOTER_BASE && viewType < FOOTER_BASE + footers.size()) return new HeaderViewHolder(fullSpan(parent, detach(footers.get(viewType - FOOTER_BASE))));
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        /** In a staggered grid a header or footer row spans all the columns (in the layout manager's own layout params, keeping its size), as the UI kit's list lays it. */
        private static android.view.View fullSpan(android.view.ViewGroup parent, android.view.View v) {
            androidx.recyclerview.widget.RecyclerView.LayoutManager lm = parent instanceof androidx.recyclerview.widget.RecyclerView
                    ? ((androidx.recyclerview.widget.RecyclerView) parent).getLayoutManager() : null;
            if (!(lm instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager)) return v;
            android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
            androidx.recyclerview.widget.RecyclerView.LayoutParams own;
            if (lp instanceof androidx.recyclerview.widget.RecyclerView.LayoutParams && lm.checkLayoutParams((androidx.recyclerview.widget.RecyclerView.LayoutParams) lp)) own = (androidx.recyclerview.widget.RecyclerView.LayoutParams) lp;
            else own = lp == null ? lm.generateDefaultLayoutParams() : lm.generateLayoutParams(lp);
            if (own instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) ((androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) own).setFullSpan(true);
            v.setLayoutParams(own);
            return v;
        }

        private static android.view.View detach(android.view.View v) {
            if (v.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) v.getParent()).removeView(v);
            return v;
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            int p = position - headers.size();
            if (holder instanceof HeaderViewHolder || p < 0 || p >= wrappedCount()) return;
            wrapped.onBindViewHolder(holder, p);
            if (list != null && (list.onItemClickListener != null || list.onItemLongClickListener != null)) {
                final android.view.View item = holder.itemView;
                final androidx.recyclerview.widget.RecyclerView.ViewHolder h = holder;
                if (list.onItemClickListener != null) item.setOnClickListener(v -> {
                    int pos = h.getAdapterPosition();
                    if (pos != androidx.recyclerview.widget.RecyclerView.NO_POSITION && list.onItemClickListener != null)
                        list.onItemClickListener.onItemClick(list, v, pos, getItemId(pos));
                });
                if (list.onItemLongClickListener != null) item.setOnLongClickListener(v -> {
                    int pos = h.getAdapterPosition();
                    return pos != androidx.recyclerview.widget.RecyclerView.NO_POSITION && list.onItemLongClickListener != null
                            && list.onItemLongClickListener.onItemLongClick(list, v, pos, getItemId(pos));
                });
            }
        }

        // The wrapped adapter hears of its own items' attach, detach and recycling, and of the list it is shown in
        // (a cell takes its span and starts its work when it attaches).
        @Override
        public void onViewAttachedToWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
            if (wrapped != null && !(holder instanceof HeaderViewHolder)) wrapped.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
            if (wrapped != null && !(holder instanceof HeaderViewHolder)) wrapped.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
            if (wrapped != null && !(holder instanceof HeaderViewHolder)) wrapped.onViewRecycled(holder);
        }

        @Override
        public void onAttachedToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
            if (wrapped != null) wrapped.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
            if (wrapped != null) wrapped.onDetachedFromRecyclerView(recyclerView);
        }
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
        void onItemClick(com.taobao.uikit.feature.view.TRecyclerView parent, android.view.View itemView, int position, long id);
        default void onLoadMore(android.view.View view) { }
        default void onTouchingLetterChanged(String s) { }
        default void onTouchingLetterDown(String s) { }
        default void onTouchingLetterUp(String s) { }
        default void registerRelativeListener() { }
    }
    public interface OnItemLongClickListener {
        boolean onItemLongClick(com.taobao.uikit.feature.view.TRecyclerView parent, android.view.View view, int position, long id);
    }
    /** A span size lookup that hands on to another one the app sets (one span per item when none is set). */
    public static class SpanSizeLookupCompat extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
        private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

        public SpanSizeLookupCompat() { }
        public SpanSizeLookupCompat(androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup lookup) { this.mSpanSizeLookup = lookup; }

        public void setmSpanSizeLookup(androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup lookup) { this.mSpanSizeLookup = lookup; }
        public androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup getmSpanSizeLookup() { return mSpanSizeLookup; }

        @Override
        public int getSpanSize(int position) { return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(position); }
    }
}
