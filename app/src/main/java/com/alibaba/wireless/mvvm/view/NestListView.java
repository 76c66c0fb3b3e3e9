package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list for use inside another scrolling list: a LinearLayout that lays out every item of its
 * adapter as a child, with no scrolling or recycling of its own. The adapter works like a
 * RecyclerView adapter (view types, holders); {@link Adapter#notifyDataSetChanged()} rebuilds the
 * children, reusing the holders of the same view type.
 */
public class NestListView extends LinearLayout {

    private Adapter mAdapter;
    private final List<ViewHolder> mHolders = new ArrayList<>();

    public NestListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public NestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mView = null;
        }
        mAdapter = adapter;
        mHolders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.mView = this;
            notifyDataChange();
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /** Lays the adapter's items out again, reusing the holders of the same view type. */
    @SuppressWarnings("unchecked")
    public void notifyDataChange() {
        removeAllViews();
        if (mAdapter == null) {
            mHolders.clear();
            return;
        }
        List<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = null;
            for (int j = 0; j < old.size(); j++) {
                if (old.get(j).mItemViewType == type) {
                    holder = old.remove(j);
                    break;
                }
            }
            if (holder == null) {
                holder = mAdapter.createViewHolder(this, type);
            }
            mAdapter.bindViewHolder(holder, i);
            mHolders.add(holder);
            addView(holder.itemView);
        }
    }

    /** Holds the view of one item. */
    public static class ViewHolder {
        public final View itemView;
        int mItemViewType;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public int getItemViewType() {
            return mItemViewType;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    /** Makes and binds the item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        NestListView mView;

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Makes a holder for the view type (through onCreateViewHolder) and records its type. */
        public final VH createViewHolder(android.view.ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        /** Binds the item at position to the holder (through onBindViewHolder). */
        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }

        private final java.util.ArrayList<java.util.Observer> mObservers = new java.util.ArrayList<>();

        /** Adds an observer that is told of each notifyDataSetChanged; one already added is kept once. */
        public void registerObserver(java.util.Observer observer) {
            if (observer != null && !mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }

        public void unregisterObserver(java.util.Observer observer) {
            mObservers.remove(observer);
        }

        /** Lays the items out again from the current data, and tells the registered observers. */
        public void notifyDataSetChanged() {
            if (mView != null) {
                mView.notifyDataChange();
            }
            for (java.util.Observer observer : new java.util.ArrayList<>(mObservers)) {
                observer.update(null, null);
            }
        }
    }
}
