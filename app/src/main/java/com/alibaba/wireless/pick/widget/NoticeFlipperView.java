/*
 * A MyViewFlipper whose children come from a NestListView.Adapter. setAdapter registers mObserver
 * on the adapter, and every notification runs notifyDataChange. notifyDataChange removes all
 * children, then creates and binds one view holder per item and adds its itemView. Children are
 * rebuilt in full on each change, with no reuse. notifyDataChange reads mAdapter directly, so
 * setAdapter must have been called first.
 */
package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.Observable;
import java.util.Observer;

public class NoticeFlipperView extends MyViewFlipper {

    private NestListView.Adapter mAdapter;

    /**
     * Kept as a field so the same instance can be unregistered when the adapter is replaced.
     */
    private Observer mObserver = new Observer() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void update(Observable observable, Object data) {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1",new Object[]{this,observable,data});
                return;
            }
            notifyDataChange();
        }
    };

    public NoticeFlipperView(Context context) {
        super(context);
    }

    public NoticeFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NestListView.Adapter adapter) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,adapter});
            return;
        }
        // Passing the current adapter again is a no-op, which keeps the observer from being
        // registered twice. A new adapter must be non-null, as it is registered right away.
        if (mAdapter != adapter) {
            if (mAdapter != null) {
                // The old adapter stops notifying this view once it is replaced.
                mAdapter.unregisterObserver(mObserver);
            }
            mAdapter = adapter;
            mAdapter.registerObserver(mObserver);
        }
    }

    public NestListView.Adapter getAdapter() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
            return (NestListView.Adapter) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        return mAdapter;
    }

    public void notifyDataChange() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        removeAllViews();
        // One child per item, added in index order: three items give children 0, 1 and 2, each
        // bound to its own position.
        for (int i = 0; i < mAdapter.getItemCount(); ++i) {
            int itemType = mAdapter.getItemViewType(i);
            NestListView.ViewHolder viewHolder = mAdapter.createViewHolder(this, itemType);
            mAdapter.bindViewHolder(viewHolder, i);
            addView(viewHolder.itemView);
        }
    }
    private static transient ISurgeon $surgeonFlag;
}
