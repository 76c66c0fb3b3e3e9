/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks: every event is
 * passed to a gesture detector, and when a gesture is recognised its coordinates are mapped to the
 * child view underneath. Subclasses supply the two abstract handlers. Hit-testing uses the
 * RecyclerView given to the constructor, not the one passed to each touch method.
 */
package com.alibaba.wireless.privatedomain.moments.component.filter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FilterItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public FilterItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent( RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false means the listener never claims the gesture, so scrolling and child
        // views still receive every event; the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent( RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap in the gap between items finds no child view, so no callback fires.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder clickVH = recyclerView.getChildViewHolder(childView);
                onItemClick(clickVH);
            }
            // Consuming the tap here has no effect on RecyclerView dispatch, because the intercept
            // result above is always false.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder clickVH = recyclerView.getChildViewHolder(childView);
                onItemLongClick(clickVH);
            }
        }
    }
}
