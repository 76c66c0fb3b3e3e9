package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its items, each header as wide as the grid: the adapter is
 * wrapped so that every header takes one whole row (its cell plus empty cells to the row's end).
 */
public class HeaderGridView extends GridView {

    private static final class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
        Object data;
        boolean isSelectable;
    }

    private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a header above the items; add headers before setting the adapter. */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        ListAdapter adapter = getAdapter();
        if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }
        FixedViewInfo info = new FixedViewInfo();
        FrameLayout fl = new FullWidthFixedViewLayout(getContext());
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        fl.addView(v);
        info.view = v;
        info.viewContainer = fl;
        info.data = data;
        info.isSelectable = isSelectable;
        mHeaderViewInfos.add(info);
        if (adapter != null) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    public int getHeaderViewCount() {
        return mHeaderViewInfos.size();
    }

    public boolean removeHeaderView(View v) {
        for (int i = 0; i < mHeaderViewInfos.size(); i++) {
            if (mHeaderViewInfos.get(i).view == v) {
                mHeaderViewInfos.remove(i);
                ListAdapter adapter = getAdapter();
                if (adapter instanceof HeaderViewGridAdapter) {
                    ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaderViewInfos.size() > 0 && adapter != null) {
            HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
            int numColumns = getNumColumns();
            if (numColumns > 1) {
                wrapper.setNumColumns(numColumns);
            }
            super.setAdapter(wrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(numColumns);
        }
    }

    private class FullWidthFixedViewLayout extends FrameLayout {
        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The wrapped adapter: header rows first, then the items. */
    private static class HeaderViewGridAdapter implements WrapperListAdapter, Filterable {

        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private final ListAdapter mAdapter;
        private final ArrayList<FixedViewInfo> mHeaderViewInfos;
        private int mNumColumns = 1;

        HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            mAdapter = adapter;
            mHeaderViewInfos = headerViewInfos;
        }

        void setNumColumns(int numColumns) {
            if (numColumns >= 1 && mNumColumns != numColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int headerCells() {
            return mHeaderViewInfos.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + (mAdapter != null ? mAdapter.getCount() : 0);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mHeaderViewInfos.isEmpty() && (mAdapter == null || mAdapter.areAllItemsEnabled());
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            if (position < cells) {
                return position % mNumColumns == 0 && mHeaderViewInfos.get(position / mNumColumns).isSelectable;
            }
            return mAdapter == null || mAdapter.isEnabled(position - cells);
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            if (position < cells) {
                return position % mNumColumns == 0 ? mHeaderViewInfos.get(position / mNumColumns).data : null;
            }
            return mAdapter != null ? mAdapter.getItem(position - cells) : null;
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            if (mAdapter != null && position >= cells) {
                return mAdapter.getItemId(position - cells);
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position < cells) {
                View headerViewContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
                if (position % mNumColumns == 0) {
                    return headerViewContainer;
                }
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                convertView.setMinimumHeight(headerViewContainer.getHeight());
                return convertView;
            }
            return mAdapter.getView(position - cells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            if (position < cells) {
                return position % mNumColumns == 0 ? AdapterViewTypes.HEADER : AdapterViewTypes.FILLER;
            }
            return mAdapter != null ? mAdapter.getItemViewType(position - cells) : AdapterViewTypes.IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            return (mAdapter != null ? mAdapter.getViewTypeCount() : 1) + 2;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public boolean isEmpty() {
            return (mAdapter == null || mAdapter.isEmpty()) && mHeaderViewInfos.isEmpty();
        }

        @Override
        public Filter getFilter() {
            return mAdapter instanceof Filterable ? ((Filterable) mAdapter).getFilter() : null;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        /** View types of the header cells, after the wrapped adapter's own. */
        private final class AdapterViewTypes {
            static final int HEADER = android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            static final int FILLER = android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE;
            static final int IGNORE = android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
    }
}
