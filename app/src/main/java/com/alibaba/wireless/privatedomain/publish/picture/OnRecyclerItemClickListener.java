/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks for subclasses. Both
 * touch hooks pass each event to one gesture detector, whose listener finds the child under the
 * touch point, gets its view holder and calls onItemClick or onItemLongClick. Interception always
 * returns false, so the RecyclerView keeps scrolling and its items still receive the events.
 */
package com.alibaba.wireless.privatedomain.publish.picture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.privatedomain.distribute.util.UIUtil;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // The detector only observes here; returning true would steal the gesture from the list.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, float x, float y);
    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A touch between items finds no child, so no callback fires.
            if (child != null) {
                RecyclerView.ViewHolder vh = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
                // The callback gets screen-based raw coordinates, not the view-relative ones used
                // to find the child.
                OnRecyclerItemClickListener.this.onItemClick(vh, e.getRawX(), e.getRawY());
            }
            // Runs on every tap, even on empty space; the cast throws unless the RecyclerView's
            // context is an Activity.
            UIUtil.hideInputKeyboard((Activity) recyclerView.getContext());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
                OnRecyclerItemClickListener.this.onItemLongClick(vh);
            }
        }
    }
}
