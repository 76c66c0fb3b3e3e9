/*
 * Lays out a small list inside a LinearLayout without recycling. An adapter supplies the item
 * count, types, holders and divider views. The adapter is a java.util.Observable: setAdapter
 * registers this view's NestDataObserver, and the adapter's notifyDataSetChanged makes that
 * observer call notifyDataChange, which rebuilds every child. Each method, inner classes included,
 * can be handed to surgeon$dispatch.
 */
package com.alibaba.wireless.newsearch.result.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Observable;
import java.util.Observer;

public class SearchNestListView extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    private NestListAdapter adapter;
    /**
     * There is one observer per view, so unregistering from the old adapter removes exactly what
     * was registered.
     */
    private Observer observer = new NestDataObserver();

    public SearchNestListView(Context context) {
        super(context);
    }

    public SearchNestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchNestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestListAdapter getAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NestListAdapter) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return adapter;
    }

    public void setAdapter(NestListAdapter nestAdapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, nestAdapter});
            return;
        }
        // Setting the same adapter again does nothing, and a differing nestAdapter must be
        // non-null because it is registered at once. No views are built here; children appear only
        // once the adapter calls notifyDataSetChanged.
        if (adapter != nestAdapter) {
            if (adapter != null) {
                adapter.unregisterObserver(observer);
            }
            adapter = nestAdapter;
            adapter.registerObserver(observer);
        }
    }

    public void notifyDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // This needs an adapter to be set, and each call discards all children and creates and
        // binds fresh holders.
        removeAllViews();
        int total = adapter.getItemCount();
        // n items give n item views plus n - 1 dividers: 3 items become item, divider, item,
        // divider, item, which is 5 children, and an empty adapter leaves the layout empty.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemType(i);
            NestViewHolder holder = adapter.createViewHolder(type, this);
            adapter.bindViewHolder(holder, i);
            addView(holder.itemView);
            // 每两个条目之间插入分隔视图
            if (i < total - 1) {
                addView(adapter.createDividerView(this));
            }
        }
    }


    public static abstract class NestListAdapter<VH extends NestViewHolder> extends Observable {
        private static transient ISurgeon $surgeonFlag;

        public int getItemType(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, position});
            }
            // Returning 0 gives a single view type unless a subclass overrides this.
            return 0;
        }

        public abstract NestViewHolder onCreateViewHolder(int type, ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public abstract View createDividerView(ViewGroup parent);

        public final NestViewHolder createViewHolder(int type, ViewGroup parent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (NestViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this, parent, type});
            }
            return onCreateViewHolder(type, parent);
        }



        public final void bindViewHolder(VH holder, int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, holder, position});
                return;
            }
            onBindViewHolder(holder, position);
        }


        public final void notifyDataSetChanged() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this});
                return;
            }
            // Observable notifies only after setChanged, so without it observers would never hear
            // of the change; the data argument they receive is null.
            setChanged();
            notifyObservers();
        }


        public final void registerObserver(Observer observer) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, observer});
                return;
            }
            // addObserver ignores an observer that is already registered.
            addObserver(observer);
        }


        public final void unregisterObserver(Observer observer) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, observer});
                return;
            }
            deleteObserver(observer);
        }

    }


    public static abstract class NestViewHolder {
        public final View itemView;

        public NestViewHolder(View itemView) {
            // notifyDataChange adds holder.itemView straight into the layout, so a null view is
            // rejected here.
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            } else {
                this.itemView = itemView;
            }
        }

    }

    public enum SpaceType {
        NOMAL_SPACE,
        EQUAL_SPACE
    }

    /**
     * Being an inner class lets update reach the enclosing view; it ignores observable and data
     * and always rebuilds the whole list.
     */
    public final class NestDataObserver implements Observer {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void update(Observable observable, Object data) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, observable, data});
                return;
            }
            SearchNestListView.this.notifyDataChange();
        }
    }
}
