package com.alibaba.wireless.widget.draggrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items are put in order by dragging: a long press on an item that its
 * {@link DragAdapter} lets move starts a drag (and tells the {@link OnTriggerDragListener});
 * moving the finger over another movable cell moves the item there; lifting ends the drag.
 */
public class DragGrid extends GridView {

    /** Told when a drag starts. */
    public interface OnTriggerDragListener {
        void onTriggerDrag();
    }

    private boolean mDragEnable = true;
    private OnTriggerDragListener mTriggerDragListener;
    private int mDragPosition = INVALID_POSITION;
    private boolean mDragging;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(position);
            }
        });
    }

    /** Whether items may be dragged at all. */
    public void setDragenable(boolean enable) {
        mDragEnable = enable;
    }

    public void setTriggerDragListener(OnTriggerDragListener listener) {
        mTriggerDragListener = listener;
    }

    private DragAdapter<?> dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter<?>) adapter : null;
    }

    private boolean startDrag(int position) {
        DragAdapter<?> adapter = dragAdapter();
        if (!mDragEnable || adapter == null || !adapter.isPositionCanExchange(position)) {
            return false;
        }
        mDragPosition = position;
        mDragging = true;
        adapter.setShowDropItem(false);
        adapter.holdPosition = position;
        adapter.isChanged = true;
        adapter.notifyDataSetChanged();
        if (mTriggerDragListener != null) {
            mTriggerDragListener.onTriggerDrag();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        DragAdapter<?> adapter = dragAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (adapter != null && target != INVALID_POSITION && target != mDragPosition
                        && adapter.isPositionCanExchange(target)) {
                    adapter.exchange(mDragPosition, target);
                    mDragPosition = target;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mDragPosition = INVALID_POSITION;
                if (adapter != null) {
                    adapter.setShowDropItem(true);
                    adapter.isChanged = false;
                    adapter.holdPosition = -1;
                    adapter.notifyDataSetChanged();
                }
                return true;
            default:
                return true;
        }
    }
}
