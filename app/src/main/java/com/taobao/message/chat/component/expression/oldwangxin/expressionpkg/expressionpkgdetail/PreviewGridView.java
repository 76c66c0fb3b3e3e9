/*
 * Grid of expressions that previews the cell under the finger while it is held down. `ACTION_DOWN`
 * clears state, records the touch point and schedules `runnable`. The runnable calls `doShow` and
 * schedules itself again every 600 ms while `longPressCheck` stays true. `ACTION_MOVE` updates the
 * point and calls `doShow` directly. `doShow` maps the point to a cell with `getPos`, which also
 * moves the selected state between children. `checkShowPopView` then opens the preview popup once
 * `isLongClick` reports true. `reset`, run on up, cancel and detach, stops the repeat, clears
 * selection and timing, closes the popup and lets the parent intercept touches again.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXLoadable;
import com.taobao.message.kit.ConfigManager;
import com.alibaba.wireless.widget.layout.NoScrollGridView;

public class PreviewGridView extends NoScrollGridView {
    private static final String TAG = "PreviewGridView";
    /**
     * Cell width in pixels, computed on first use and then reused.
     */
    private int columnW = -1;
    private Rect rect;
    private View child;
    private boolean longClick;
    private long lastDownTime;
    private Point lastPoint;
    int columns;
    private IXExpressionPreViewPopView expressionPreViewPopView;
    private boolean mEnablePreview = true;

    /**
     * Re-runs `doShow` every 600 ms so the preview can appear and track the finger even when no
     * move events arrive.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (!longPressCheck) {
                return;
            }
            doShow();
            if (longPressCheck) {
                postDelayed(runnable, 600);
            }
        }
    };
    /**
     * Gates the repeating runnable. It is cleared by `reset` and on detach.
     */
    private volatile boolean longPressCheck;

    public PreviewGridView(Context context) {
        super(context);
    }

    public PreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        longPressCheck = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        longPressCheck = false;
        reset();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                lastPoint = new Point((int) event.getX(), (int) event.getY());
                longPressCheck = true;
                // Starts the timer path to the preview. The first `doShow` call after this only
                // starts the long-click clock, as `isLongClick` shows.
                postDelayed(runnable, 600);
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastPoint == null) {
                    lastPoint = new Point((int) event.getX(), (int) event.getY());
                } else {
                    lastPoint.set((int) event.getX(), (int) event.getY());
                }
                doShow();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reports horizontal scrollability as true while a long click is active, on top of the normal
     * result.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return longClick || super.canScrollHorizontally(direction);
    }

    /**
     * A point outside every cell closes any open preview.
     */
    private void doShow() {
        int pos = getPos();
        if (pos >= 0) {
            checkShowPopView(pos);
        } else {
            if (expressionPreViewPopView != null) {
                expressionPreViewPopView.dismiss();
            }
        }
    }

    // 根据最后的触摸点计算所在格子的位置，不在格子内返回 -1
    private int getPos() {
        final int count = getCount();
        if (count <= 0 || lastPoint == null) {
            setChildSelected(false);
            return -1;
        }
        // The bounds and the column width are captured once, from the size at the first call, and
        // are not recomputed later.
        if (rect == null) {
            rect = new Rect(0, 0, getWidth(), getHeight());
        }
        if (!rect.contains(lastPoint.x, lastPoint.y)) {
            setChildSelected(false);
            return -1;
        }
        if (columnW <= 0) {
            if (columns <= 0) {
                columns = this.getNumColumns();
            }
            columnW = rect.width() / columns;
        }
        // For example, a width of 400 with 4 columns gives `columnW` 100. Point (250,130) then
        // gives col 3 and row 1, so childPos = 4*1+3-1 = 6. The row uses `columnW` as the cell
        // height, so cells are treated as square.
        int col = (lastPoint.x - rect.left) / columnW + 1;
        int row = lastPoint.y / columnW;
        int childPos = columns * row + col - 1;
        if (childPos < 0) {
            childPos = 0;
        } else if (childPos >= count) {
            setChildSelected(false);
            return -1;
        }
        View c = getChildAt(childPos);
        // Clearing selection also drops `child`, so the new cell is stored and then selected.
        if (c != child) {
            setChildSelected(false);
            child = c;
            setChildSelected(true);
        }
        return childPos;
    }

    /**
     * Measures from the first call after a reset, not from the touch down. With no moves, a down
     * at t=0 sets the clock at the 600 ms tick and returns true at the 1200 ms tick, and it stays
     * true until `reset`.
     */
    private boolean isLongClick() {
        if (longClick) {
            return true;
        }
        long current = System.currentTimeMillis();
        if (lastDownTime <= 0) {
            lastDownTime = current;
            return false;
        }
        return longClick = current - lastDownTime >= 600;
    }

    private void reset() {
        longPressCheck = false;
        setChildSelected(false);
        lastDownTime = -1;
        lastPoint = null;
        longClick = false;
        if (expressionPreViewPopView != null) {
            expressionPreViewPopView.dismiss();
        }
        // Hands interception back to the parent, which `checkShowPopView` had blocked while a
        // preview was shown.
        getParent().requestDisallowInterceptTouchEvent(false);
        removeCallbacks(runnable);
    }

    private void checkShowPopView(int position) {
        if (mEnablePreview && isLongClick()) {
            if (child != null) {
                if (expressionPreViewPopView == null) {
                    expressionPreViewPopView = new XExpressionPkgKitImpl().getExpressionPreViewPopView(child.getContext());
                }
                IXLoadable item_path = (IXLoadable) getItemAtPosition(position);
                if (item_path != null) {
                    // Blocks the parent from taking over the gesture while the preview follows the
                    // finger.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (ConfigManager.getInstance().getUserTrackProvider() != null) {
                        ConfigManager.getInstance().getUserTrackProvider().ctrlClick("Expression_Preview", "");
                    }
                    // The same dynamic path is passed as both url and path, and the popup decides
                    // from it whether to load a local file or a network image.
                    expressionPreViewPopView.show(item_path.getDynamicPath(), item_path.getDynamicPath(), child);
                } else {
                    expressionPreViewPopView.dismiss();
                }
            }
        }
    }

    /**
     * Changes state only when it differs. Deselecting also forgets the child.
     */
    private void setChildSelected(boolean selected) {
        if (child != null && child.isSelected() != selected) {
            child.setSelected(selected);
            if (!selected) {
                child = null;
            }
        }
    }

    public void enablePreview(boolean enable) {
        this.mEnablePreview = enable;
    }
}
