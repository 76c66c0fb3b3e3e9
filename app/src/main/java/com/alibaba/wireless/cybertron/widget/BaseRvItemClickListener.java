/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks. A GestureDetector
 * built in the constructor is fed every event from onInterceptTouchEvent. Its tap and long-press
 * handlers find the child under the finger and subtract TRecyclerView header rows from its adapter
 * position. They call the listener only for positions of zero or more.
 */
package com.alibaba.wireless.cybertron.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.view.TRecyclerView;

public class BaseRvItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * May be null, in which case every callback is skipped.
     */
    private OnItemClickListener mListener;

    GestureDetector mGestureDetector;
    /**
     * Positions from the detector paths count from the first non-header item.
     */
    public static interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public BaseRvItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (recyclerView instanceof TRecyclerView) {
                        // With two headers, adapter position 2 becomes item 0 and position 1
                        // becomes -1, which the check below drops.
                        position -= ((TRecyclerView)recyclerView).getHeaderViewsCount();
                    }
                    //要支持点击header或footer的情况，可以把position < 0的判断取消掉
                    if (position > -1) {
                        mListener.onItemClick(child, position);
                    }
                }
                // Returning false keeps this tap from making the detector report the event as
                // handled, so onInterceptTouchEvent does not intercept it.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    // As on the tap path, the position is adjusted for TRecyclerView headers and a
                    // long press on a header is dropped.
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (recyclerView instanceof TRecyclerView) {
                        position -= ((TRecyclerView)recyclerView).getHeaderViewsCount();
                    }
                    if (position > -1) {
                        mListener.onLongItemClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector must see every event, so it is fed before the child and listener checks.
        boolean handled = mGestureDetector.onTouchEvent(motionEvent);
        // Only when the detector reports the event handled is the click sent here, with the
        // unadjusted adapter position, and the event intercepted.
        if (childView != null && mListener != null && handled) {
            mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    /**
     * Left empty because gestures are handled while intercepting.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
