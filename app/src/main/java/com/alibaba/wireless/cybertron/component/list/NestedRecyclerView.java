/*
 * Passes a vertical drag between nested instances of this list, such as an outer list and the
 * inner list shown inside its last item. Each dispatchTouchEvent first resolves and caches the
 * outermost NestedRecyclerView ancestor, or this view when there is none, and tags the view
 * "parent" or "child". The touch handlers keep the drag direction in isScrollDown. On ACTION_MOVE
 * they may end the gesture here with a synthetic UP and restart it as a DOWN in the other list,
 * chosen by top and bottom reach checks. Exceptions from layout and detached-view removal are
 * caught and reported through DataTrack.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.uikit.feature.view.TRecyclerView;

import app.list.NestedScrollListener;
import java.util.HashMap;

import logging.AppLog;

public class NestedRecyclerView extends TRecyclerView {
    private static final String TAG = "NestedRecyclerView";
    private static final int RV_TYPE = Integer.MAX_VALUE;
    /**
     * Registered by init; fling feeds it the vertical fling velocity.
     */
    private NestedScrollListener scrollListener = new NestedScrollListener();
    public boolean hasShown = false;

    /**
     * True while the finger has moved up or stayed level since the last DOWN. Example: DOWN at
     * y=500 and MOVE at y=450 gives -50 <= 0, so true. It resets to true on UP or CANCEL.
     */
    public boolean isScrollDown = true;
    /**
     * -1 means no gesture is in progress; a MOVE seen with -1 only records its y as the new
     * baseline.
     */
    private float lastDownY = -1;

    public NestedRecyclerView(Context context) {
        super(context);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so each instance carries the scroll listener.
     */
    private void init() {
        addOnScrollListener(scrollListener);
    }

    // Skips zero-height items after firstPos; returns the last zero-height position before a measured one
    private int findRealBottomVisiablePos(StaggeredGridLayoutManager layoutManager, int firstPos, int lastPos) {
        // Returns -1 when the first attached view after firstPos has a height, meaning a real item
        // still follows. Example: firstPos 5, lastPos 8, view 6 of height 0 and view 7 of height
        // 100 gives 6. If lastPos itself has height 0, it can be returned.
        if (firstPos >= lastPos) {
            // Equal or inverted bounds return firstPos unchanged, e.g. 9 and 9 gives 9, which
            // isReachBottom then compares with the last index.
            return firstPos;
        }

        int prevPos = -1;
        // Positions whose view is not attached are skipped without resetting prevPos.
        for (int i = firstPos + 1; i <= lastPos; i++ ) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                if (view.getMeasuredHeight() != 0) {
                    return prevPos;
                }
                else {
                    prevPos = i;
                }
            }
        }
        return prevPos;
    }

    // Walks upwards over zero-height items before lastPos
    private int findRealTopVisiablePos(StaggeredGridLayoutManager layoutManager, int lastPos) {
        // 0 and negative inputs pass straight through, so a -1 from "no fully visible item"
        // reaches the caller as -1.
        if (lastPos <= 0) {
            return lastPos;
        }
        int nextPos = lastPos;

        // Returns the highest-up position in the unbroken run of zero-height views above lastPos.
        // Example: lastPos 3, view 2 of height 0 and view 1 of height 50 gives 2. If views 1 and 0
        // are both zero-height, the result is 0, so isReachTop counts empty leading items as the
        // top.
        for (int i = lastPos - 1; i >= 0; i--) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                if (view.getMeasuredHeight() != 0) {
                    return nextPos;
                }
                else {
                    nextPos = i;
                }
            }
        }

        return nextPos;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Direction is tracked here too, so isScrollDown stays current for moves that pass through
        // interception on the way to a child.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (lastDownY < 0) {
                lastDownY = ev.getY();
            } else {
                isScrollDown = (ev.getY() - lastDownY) <= 0;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || ev.getActionMasked() == MotionEvent.ACTION_UP) {
            lastDownY = -1;
            isScrollDown = true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The failure is reported under the key "stackTrace" but holds only the exception's
        // localized message.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception ex) {
            ex.printStackTrace();
            HashMap<String, String> map = new HashMap<>();
            map.put("stackTrace", ex.getLocalizedMessage());
            DataTrack.getInstance().customEvent("", "NestedRecyclerViewOnLayoutError", map);
        }
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        try {
            super.removeDetachedView(child, animate);
        } catch (Exception ex) {
            ex.printStackTrace();
            HashMap<String, String> map = new HashMap<>();
            map.put("stackTrace", ex.getLocalizedMessage());
            DataTrack.getInstance().customEvent("", "NestedRecyclerViewRemoveDetachedViewError", map);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownY = ev.getY();
            AppLog.logDebug(TAG, this.getTag(Integer.MAX_VALUE) + " onTouchEvent ACTION_DOWN ev=" + ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (lastDownY < 0) {
                lastDownY = ev.getY();
            } else {
                isScrollDown = (ev.getY() - lastDownY) <= 0;
            }
            // A child whose distinct parent scrolls vertically hands every move to that parent and
            // consumes it without calling super. handoverMotionEvent below runs only when that
            // check fails.
            if (isParentCanScroll()) {
                AppLog.logDebug(TAG, this.getTag(Integer.MAX_VALUE) + " handoverMotionEvent DOWN to parent -- force");
                handoverToParent(ev);
                return true;
            }
            handoverMotionEvent(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || ev.getActionMasked() == MotionEvent.ACTION_UP) {
            lastDownY = -1;
            isScrollDown = true;
            AppLog.logDebug(TAG, this.getTag(Integer.MAX_VALUE) + " onTouchEvent ACTION_UP/ACTION_CANCEL ev=" + ev);
        }

        // DOWN, UP, CANCEL and moves that were not consumed all still reach the normal
        // RecyclerView handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollToPosition(int position) {
        NestedRecyclerView recyclerView = getLastRecyclerView();
        if (recyclerView != null) {
            // Scrolling the outer list to 0 also puts the inner list from the last item back at
            // its top.
            if (position == 0) {
                recyclerView.scrollToPosition(0);
            }
        }
        super.scrollToPosition(position);
    }

    private View getLastItem() {
        int pos = -1;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItemPos = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
            pos = firstVisibleItemPos[0];
            if (pos <= 0) {
                // Falls back to span 1 when span 0 reports 0 or less, so this index needs a
                // staggered grid with at least two spans.
                pos = firstVisibleItemPos[1];
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // If no item is completely visible, the last partly visible item is used instead.
            if (firstVisibleItemPos == RecyclerView.NO_POSITION) {
                firstVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            pos = firstVisibleItemPos;
        }

        // A negative position means no visible item; the holder lookup below can also return null
        // for an unattached position.
        if (pos < 0) return null;

        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(pos);
        if (holder != null) {
            return holder.itemView;
        }

        return null;
    }

    public NestedRecyclerView getLastRecyclerView() {
        NestedRecyclerView recyclerView = null;
        View view = getLastItem();
        if (view != null) {
            // The inner list is found by walking from the last visible item to its
            // R.id.tabs_viewpager ViewPager, then its adapter's current CybertronFragment. A
            // missing link at any step yields null.
            ViewPager viewPager = (ViewPager)view.findViewById(R.id.tabs_viewpager);
            if (viewPager != null) {
                if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
                    Fragment fragment = ((ViewPagerAdapter)viewPager.getAdapter()).getCurrentFragment();
                    if (fragment instanceof CybertronFragment) {
                        recyclerView = ((CybertronFragment)fragment).getRecyclerView();
                    }
                }
            }
        }

        return recyclerView;
    }

    /**
     * Resolved once by getParentRecyclerView and not cleared in this class.
     */
    private NestedRecyclerView parentRv;
    public NestedRecyclerView getParentRecyclerView(RecyclerView view) {
        if (parentRv == null) {
            ViewParent parent = view.getParent();
            // The walk continues after a match, so the outermost NestedRecyclerView wins. For list
            // C inside B inside A, C gets A.
            while (parent != null) {
                if (parent instanceof NestedRecyclerView){
                    parentRv = (NestedRecyclerView) parent;
                }
                parent = parent.getParent();
            }
            if (parentRv == null) {
                // With no ancestor match, the view passed in becomes its own parent; callers here
                // pass this.
                parentRv = (NestedRecyclerView)view;
            }

            // Integer.MAX_VALUE is the tag key that the debug log lines read back.
            this.setTag(Integer.MAX_VALUE, parentRv == this ? "parent" : "child");
        }

        return parentRv;
    }

    private boolean isParentCanScroll() {
        // Without a distinct parent there is nothing to hand over to.
        if (parentRv == null || parentRv == this) return false;
        return parentRv.getLayoutManager().canScrollVertically();
    }

    private boolean needHandover(MotionEvent ev) {
        boolean handover = true;

        // A child hands over when the finger moves down, the child is at its top and the parent is
        // not at its top.
        if (parentRv != this) {
            handover = this.isReachTop() && !parentRv.isReachTop();
            if (!isScrollDown && handover) {
                return true;
            }
        } else {
            // With isScrollDown true, handover is false only when the outer list is at its bottom
            // and the inner list is not at its bottom. So the outer list hands an upward finger
            // drag to the inner list exactly then.
            handover =  isScrollDown && (!this.isReachBottom() || (isReachBottom() && isLastItemReachBottom()));
            if (isScrollDown && !handover) {
                return true;
            }
        }

        return false;

    }

    private NestedRecyclerView getHandoverTarget() {
        // A child targets its parent; a parent targets the inner list, which may be null.
        if (parentRv != null && parentRv != this) return parentRv;
        return getLastRecyclerView();
    }

    private void handoverToParent(MotionEvent ev) {
        // The copy drops history so the synthetic UP and DOWN carry only the current pointer
        // position.
        MotionEvent newEv = MotionEvent.obtainNoHistory(ev);
        int[] loc0 = new int[2];
        parentRv.getLocationOnScreen(loc0);
        int[] loc1 = new int[2];
        getLocationOnScreen(loc1);
        newEv.setAction(MotionEvent.ACTION_UP);
        dispatchTouchEvent(newEv);
        AppLog.logDebug(TAG, this.getTag(Integer.MAX_VALUE) + " handoverMotionEvent UP");
        newEv.setAction(MotionEvent.ACTION_DOWN);
        // Child coordinates become parent coordinates by adding the child's screen offset.
        // Example: child 300px below the parent's top, touch y=100 becomes 400.
        newEv.offsetLocation(0, (loc1[1] - loc0[1]));
        parentRv.dispatchTouchEvent(newEv);
        // The obtained copy must be recycled once both dispatches are done.
        newEv.recycle();
        AppLog.logDebug(TAG, this.getTag(Integer.MAX_VALUE) + " handoverMotionEvent DOWN to parent");
    }

    private void handoverToChild(MotionEvent ev) {
        MotionEvent newEv = MotionEvent.obtainNoHistory(ev);
        newEv.setAction(MotionEvent.ACTION_UP);
        dispatchTouchEvent(newEv);
        // Both synthetic events go through this outer view, whose dispatch routes the new DOWN to
        // the child under the finger. Re-allowing interception first lets ancestors see the
        // restarted gesture.
        requestDisallowInterceptTouchEvent(false);
        AppLog.logDebug(TAG, this.getTag(Integer.MAX_VALUE) + " handoverMotionEvent UP");
        newEv.setAction(MotionEvent.ACTION_DOWN);
        dispatchTouchEvent(newEv);
        newEv.recycle();
        AppLog.logDebug(TAG, this.getTag(Integer.MAX_VALUE) + " handoverMotionEvent DOWN to child");
    }

    private void handoverMotionEvent(MotionEvent ev) {
        // Any exception during handover is printed and swallowed, so the current event still
        // reaches onTouchEvent's super call.
        try {
            NestedRecyclerView recyclerView = getHandoverTarget();
            if (recyclerView == null) {
                return;
            }

            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (!needHandover(ev)) {
                    return;
                }
                if (recyclerView == parentRv) {
                    handoverToParent(ev);
                } else {
                    handoverToChild(ev);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // parentRv is resolved before any handler runs, so isParentCanScroll and needHandover can
        // read it.
        getParentRecyclerView(this);

        return super.dispatchTouchEvent(event);
    }

    public boolean isReachTop() {
        // An empty list counts as being at both its top and its bottom.
        if (this.getItemCount() == 0) return true;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager)layoutManager;
            int[] itemPos = manager.findFirstCompletelyVisibleItemPositions(null);
            int minPos = -1;
            // Takes the smallest non-negative first-completely-visible position across spans, or
            // -1 if no span has one.
            for (int i = 0; i < itemPos.length; i++) {
                if (itemPos[i] >= 0 && (minPos == -1 || minPos > itemPos[i])) {
                    minPos = itemPos[i];
                }
            }
            int pos = findRealTopVisiablePos(manager, minPos);
            // pos is negative only when no item is completely visible. Partly visible items are
            // then used, and the top item must also have its top edge exactly at 0.
            if (pos < 0) {
                itemPos = manager.findFirstVisibleItemPositions(null);
                for (int i = 0; i < itemPos.length; i++) {
                    if (itemPos[i] >= 0 && (minPos == -1 || minPos > itemPos[i])) {
                        minPos = itemPos[i];
                    }
                }

                pos = findRealTopVisiablePos(manager, minPos);
                if (layoutManager.findViewByPosition(pos) != null) {
                    pos = layoutManager.findViewByPosition(pos).getTop() == 0 ? pos : -1;
                } else {
                    pos = -1;
                }
            }
            // The top is reached only when the resolved first item is position 0.
            return pos == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            // NO_POSITION (-1), meaning nothing is completely visible, gives false.
            int pos = ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
            getParentRecyclerView(this);
            return pos == 0;
        }

        return false;
    }

    public boolean isReachBottom() {
        if(getItemCount() == 0) return true;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int itemCount;
        if (this.getAdapter() instanceof HeaderViewAdapter) {
             itemCount = ((HeaderViewAdapter)this.getAdapter()).getWrappedAdapter().getItemCount();
        } else {
            itemCount = this.getAdapter().getItemCount();
        }
        itemCount = this.getAdapter().getItemCount();

        // The final adapter index. With one item or none, the list counts as at the bottom.
        int lastVisibleItem = itemCount - 1;
        if (lastVisibleItem <= 0) return true;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager)layoutManager;
            int[] pos = manager.findLastCompletelyVisibleItemPositions(null);
            // Prefers span 1's last completely visible position, falling back to span 0 when span
            // 1 has none.
            int maxPos = pos[1];
            if (pos[1] < 0) {
                maxPos = pos[0];
            }
            int itemPos = findRealBottomVisiablePos(manager, maxPos, lastVisibleItem);
            // A negative scan result means a measured item still follows. The check is retried
            // with partly visible positions, and the found view's bottom must then equal the pixel
            // height reported by DisplayMetrics.getheightPixels.
            if (itemPos < 0) {
                pos = manager.findLastVisibleItemPositions(null);
                maxPos = pos[1];
                if (pos[1] < 0) {
                    maxPos = pos[0];
                }
                itemPos = findRealBottomVisiablePos(manager, maxPos, lastVisibleItem);
                if (layoutManager.findViewByPosition(itemPos) != null) {
                    if (layoutManager.findViewByPosition(itemPos).getBottom()
                            != DisplayMetrics.getheightPixels(getResources().getDisplayMetrics())) {
                        itemPos = -1;
                    }
                } else {
                    itemPos = -1;
                }
            }

            // Matches when the scan reaches the final index or the position passed in already was it.
            return itemPos == lastVisibleItem;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int pos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // When nothing is fully visible, the last child counts if it is the final item and its
            // bottom meets getHeight() minus the bottom padding.
            if (pos < 0) {
                final View view = linearLayoutManager.getChildAt(linearLayoutManager.getChildCount() - 1);
                if (view == null) {
                    return false;
                }

                int bottom = view.getBottom();
                int padding = getHeight() - getPaddingBottom();
                int currPos = linearLayoutManager.getPosition(view);

                if (bottom == padding && currPos == lastVisibleItem) {
                    return true;
                }
            }
            return pos == lastVisibleItem;
        }

        return false;
    }

    public boolean isLastItemReachTop() {
        NestedRecyclerView recyclerView = getLastRecyclerView();
        // Without an inner list this reports true.
        return recyclerView != null ? recyclerView.isReachTop() : true;
    }

    public boolean isLastItemReachBottom() {
        NestedRecyclerView recyclerView = getLastRecyclerView();
        // Without an inner list this reports true, so needHandover never chooses a missing inner
        // list as the target.
        return recyclerView != null ? recyclerView.isReachBottom() : true;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The velocity is recorded before RecyclerView starts the fling.
        scrollListener.setVelocityY(velocityY);
        return super.fling(velocityX, velocityY);
    }
}
