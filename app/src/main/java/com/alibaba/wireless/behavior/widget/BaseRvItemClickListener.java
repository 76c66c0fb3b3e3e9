/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. The RecyclerView sends
 * each touch to onInterceptTouchEvent, which passes it to a GestureDetector. The detector's tap
 * and long-press handlers find the child view under the touch and work out its position. For a
 * TRecyclerView that position is shifted down by the number of header views.
 */
package com.alibaba.wireless.behavior.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.view.TRecyclerView;

public class BaseRvItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * The detector is built in the constructor, and its handlers capture the given RecyclerView,
     * so one instance is bound to one list.
     */
    GestureDetector mGestureDetector;
    private OnItemClickListener mListener;

    public BaseRvItemClickListener(Context context, final RecyclerView recyclerView,
                                   OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // This returns null when the tap lands on empty space, so no callback
                        // fires then.
                        View topChildView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (topChildView != null && mListener != null) {
                            int position = recyclerView.getChildAdapterPosition(topChildView);
                            // Header views take the first adapter slots, so the number of headers
                            // is subtracted; with 2 headers, adapter position 3 becomes item 1.
                            if(recyclerView instanceof TRecyclerView){
                                position = position - ((TRecyclerView) recyclerView).getHeaderViewsCount();
                            }
                            // A tap on a header gives a negative result, for example adapter
                            // position 1 minus 2 headers is -1. An unbound view gives NO_POSITION
                            // (-1). Both are skipped.
                            if(position > -1){
                                mListener.onItemClick(topChildView, position);
                            }
                        }
                        // Returning false reports the tap as not consumed to the detector.
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        View topChildView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (topChildView != null && mListener != null) {
                            // As with single tap, the long-press position is adjusted for
                            // header views.
                            int position = recyclerView.getChildAdapterPosition(topChildView);
                            if(recyclerView instanceof TRecyclerView){
                                position = position - ((TRecyclerView) recyclerView).getHeaderViewsCount();
                            }
                            if(position > -1){
                                mListener.onLongItemClick(topChildView, position);
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The child is looked up before the detector sees the event, and the callback fires only
        // when the detector reports the event as handled.
        View childAt = rv.findChildViewUnder(e.getX(), e.getY());
        boolean handled = mGestureDetector.onTouchEvent(e);
        if (childAt != null && mListener != null && handled) {
            // The position passed here is the raw adapter position, with no header subtraction,
            // and returning true intercepts the rest of the gesture.
            mListener.onItemClick(childAt, rv.getChildAdapterPosition(childAt));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    /**
     * Positions given to both methods are zero or more and, for a TRecyclerView, count from the
     * first non-header item.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

}
