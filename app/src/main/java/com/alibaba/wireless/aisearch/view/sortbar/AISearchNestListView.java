/*
 * Renders each entry of a NestAdapter as a child of a LinearLayout, with separator views between
 * middle entries, and rebuilds all children whenever the adapter reports a change. The adapter is
 * a java.util.Observable. setAdapter registers the view's DataObserver on it, and the adapter's
 * notifyDataChanged reaches notifyDataChange through that observer. Each rebuild creates fresh
 * holders, so no child view is reused between refreshes.
 */
package com.alibaba.wireless.aisearch.view.sortbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

public class AISearchNestListView extends LinearLayout {

    private NestAdapter adapter;

    /**
     * Kept in a field so the same instance can later be unregistered from a replaced adapter.
     */
    private Observer observer = new DataObserver();

    public AISearchNestListView(Context context) {
        super(context);
    }

    public AISearchNestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AISearchNestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestAdapter getAdapter() {
        return adapter;
    }

    /**
     * Discards all children and builds every entry again. It reads the adapter directly, so
     * setAdapter must run first. With four items the children are item 0, item 1, separator, item
     * 2, separator, item 3.
     */
    public void notifyDataChange() {
        removeAllViews();

        int count = adapter.getCount();

        for (int i = 0; i < adapter.getCount(); i++) {
            int viewType = adapter.getItemViewType(i);
            NestViewHolder holder = adapter.createViewHolder(viewType, this);
            adapter.bindViewHolder(holder, i);
            addView(holder.itemView);

            // separators follow the inner items only, not the first or the last
            if (i < count - 1 && i > 0) {
                addView(adapter.createSeparatorView(this));
            }
        }
    }

    /**
     * Does not build any children itself; the adapter's notifyDataChanged must run before its
     * items appear. Passing the current adapter again changes nothing, so the observer is not
     * registered twice.
     */
    public void setAdapter(NestAdapter adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.unregisterObserver(observer);
        }

        if (this.adapter != adapter) {
            this.adapter = adapter;
            adapter.registerObserver(observer);
        }
    }

    /**
     * Wraps the root view of one entry; the null check lets notifyDataChange add itemView without
     * checking it.
     */
    public static abstract class NestViewHolder {
        public final View itemView;

        public NestViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Observable calls update on the thread that runs notifyObservers, so the rebuild happens on
     * whichever thread calls notifyDataChanged.
     */
    public final class DataObserver implements Observer {
        @Override
        public final void update(Observable o, Object arg) {
            notifyDataChange();
        }
    }

    public static abstract class NestAdapter<VH extends NestViewHolder> extends Observable {

        public final NestViewHolder createViewHolder(int viewType, ViewGroup parent) {
            NestViewHolder holder = onCreateItemViewHolder(viewType, parent);

            if (holder == null) {
                throw new NullPointerException();
            }

            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            if (holder == null) {
                throw new NullPointerException();
            }

            onBindItemViewHolder(holder, position);
        }

        public abstract View createSeparatorView(ViewGroup parent);

        /**
         * By default every position has type 0, so all entries pass the same viewType to
         * onCreateItemViewHolder.
         */
        public int getItemViewType(int position) {
            return 0;
        }

        public abstract int getCount();

        public abstract NestViewHolder onCreateItemViewHolder(int viewType, ViewGroup parent);

        public abstract void onBindItemViewHolder(VH holder, int position);

        public final void notifyDataChanged() {
            // notifyObservers does nothing unless the changed flag is set, so setChanged must come
            // first.
            setChanged();
            notifyObservers();
        }

        public final void registerObserver(Observer observer) {
            addObserver(observer);
        }

        public final void unregisterObserver(Observer observer) {
            deleteObserver(observer);
        }
    }
}
