/*
 * A FrameLayout that builds every item of an Adapter at once, with no recycling. The adapter is an
 * Observable, and setAdapter registers an observer on it. Each notifyAdapterChanged call reaches
 * notifyDataChange, which removes all child views and, for each position, gets a view type,
 * creates a holder, binds it and adds its view with FrameLayout params. ViewHolder only carries
 * the item view.
 */
package com.alibaba.wireless.cybertron.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Observable;
import java.util.Observer;

public class FramePageLayout extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    private Adapter adapter;

    /**
     * Bridges adapter notifications to a full rebuild; keeping one instance lets setAdapter detach
     * it from an old adapter.
     */
    private Observer observer = new Observer() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void update(Observable observable, Object data) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, observable, data});
                return;
            }
            FramePageLayout.this.notifyDataChange();
        }
    };

    public FramePageLayout(Context context) {
        super(context);
    }

    public FramePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FramePageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Adapter getAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Adapter) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.adapter;
    }

    public void notifyDataChange() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Every change removes all children and builds each item again, so cost grows with the
        // item count on each notification; an adapter must already be set.
        this.removeAllViews();
        int position;
        for (position = 0; position < this.adapter.getItemCount(); ++position) {
            int viewType = this.adapter.getItemViewType(position);
            ViewHolder holder = this.adapter.createViewHolder(viewType, this);
            this.adapter.bindViewHolder(holder, position);
            // Params set by the adapter are kept or converted; a view without params gets
            // MATCH_PARENT width and WRAP_CONTENT height.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                holder.itemView.setLayoutParams(this.generateDefaultLayoutParams());
            } else {
                holder.itemView.setLayoutParams(this.generateLayoutParams(layoutParams));
            }

            this.addView(holder.itemView);
        }

    }

    public void setAdapter(Adapter adapter) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, adapter});
            return;
        }
        // The observer is detached from the old adapter first, so its later notifications stop
        // rebuilding this layout; passing the same adapter again changes nothing.
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.unregisterObserver(this.observer);
        }

        if (this.adapter != adapter) {
            this.adapter = adapter;
            // Registering builds no views; children appear only after the adapter next calls
            // notifyAdapterChanged. The adapter must be non-null here.
            this.adapter.registerObserver(this.observer);
            return;
        }
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (FrameLayout.LayoutParams) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (FrameLayout.LayoutParams) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, params});
        }
        // Existing FrameLayout params are returned as they are; others keep only width and height,
        // so margins and gravity are not carried over.
        if ((params instanceof FrameLayout.LayoutParams)) {
            return ((FrameLayout.LayoutParams) params);
        }
        return new FrameLayout.LayoutParams(params.width, params.height);
    }

    public static abstract class Adapter<VH extends ViewHolder> extends Observable {
        private static transient ISurgeon $surgeonFlag;

        public final ViewHolder createViewHolder(int viewType, ViewGroup parent) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (ViewHolder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, parent, viewType});
            }
            return this.onCreateViewHolder(parent, viewType);
        }

        public final void bindViewHolder(VH holder, int position) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, holder, position});
                return;
            }
            // Calling getClass makes a null holder throw NullPointerException before
            // onBindViewHolder runs.
            holder.getClass();
            this.onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, position})).intValue();
            }
            // Unless overridden, every position shares view type 0.
            return 0;
        }

        public final void notifyAdapterChanged() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
                return;
            }
            // setChanged is required because Observable.notifyObservers does nothing unless the
            // changed flag is set.
            this.setChanged();
            this.notifyObservers();
        }

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public final void registerObserver(Observer observer) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, observer});
                return;
            }
            this.addObserver(observer);
        }

        public final void unregisterObserver(Observer observer) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, observer});
                return;
            }
            this.deleteObserver(observer);
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {

            this.itemView = itemView;
        }
    }

}
