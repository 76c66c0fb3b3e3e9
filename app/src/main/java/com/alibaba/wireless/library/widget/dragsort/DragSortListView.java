package com.alibaba.wireless.library.widget.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose items are put in order by dragging: a long press on an item picks it up, the
 * finger's row is where it will go, and lifting the finger drops it there and tells the
 * {@link DropListener} (positions count the adapter's items, not header views). Near the top or
 * bottom edge the list scrolls, as fast as the {@link DragScrollProfile} says.
 */
public class DragSortListView extends ListView {

    /** Told that the item at from was dropped at to. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** The scroll speed (px per ms) for a finger at w (0..1) into the scroll region, t ms after it entered. */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    private DropListener dropListener;
    private DragScrollProfile dragScrollProfile;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private boolean dragging;
    private long scrollStart;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int item = position - getHeaderViewsCount();
                if (item < 0 || getAdapter() == null || item >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    return false;
                }
                dragFrom = item;
                dragTo = item;
                dragging = true;
                scrollStart = 0;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        dragScrollProfile = profile;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                int item = position - getHeaderViewsCount();
                int itemCount = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
                if (position != INVALID_POSITION && item >= 0 && item < itemCount) {
                    dragTo = item;
                }
                scrollNearEdge(ev.getY());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null
                        && dragFrom != INVALID_POSITION && dragTo != INVALID_POSITION) {
                    dropListener.drop(dragFrom, dragTo);
                }
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                return true;
            }
            default:
                return true;
        }
    }

    private void scrollNearEdge(float y) {
        int region = getHeight() / 6;
        float w;
        int direction;
        if (y < region) {
            w = (region - y) / region;
            direction = -1;
        } else if (y > getHeight() - region) {
            w = (y - (getHeight() - region)) / region;
            direction = 1;
        } else {
            scrollStart = 0;
            return;
        }
        long now = System.currentTimeMillis();
        if (scrollStart == 0) {
            scrollStart = now;
        }
        float speed = dragScrollProfile != null ? dragScrollProfile.getSpeed(Math.min(1f, w), now - scrollStart) : w;
        int dy = (int) (direction * Math.max(1f, speed * 16));
        smoothScrollBy(dy, 0);
    }
}
