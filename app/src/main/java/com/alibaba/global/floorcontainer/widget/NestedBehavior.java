/*
 * Stacks the CoordinatorLayout children that carry this behavior in a vertical column and scrolls
 * them as one chain. Each such child depends on the previous one and is offset to start at its
 * bottom, so changing only the first child's offset moves the whole column. Nested scroll from a
 * child's content first moves the column until that child reaches the parent's padded edge. The
 * remainder goes to the neighbouring child's ScrollHelper, which scrolls that child's inner
 * content and feeds any leftover back into onNestedScroll. A new touch stops every running scroll
 * in the column.
 */
package com.alibaba.global.floorcontainer.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.global.floorcontainer.Constants;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 适配绝大多数情况的嵌套滚动behavior
 * 使用步骤
 * 1、需要可滚动的view添加这个behavior
 * 2、使用组件需要添加对应的behavior
 * 3、对不兼容的情况，需要手动判断处理
 * 想订制什么行为直接在对应方法添加即可
 * 如果对这个layout_container的layout_manager有特殊订制需求，重写onLayoutChild方法
 */
public class NestedBehavior extends ViewOffsetBehavior<View> {
    private static final String TAG = "NestedBehavior";

    static {
        Dog.watch(141, "com.alibaba.global:floor-container");
    }

    public NestedBehavior() {
        super();
    }

    public NestedBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only the nearest earlier sibling with a NestedBehavior counts as a dependency, so
     * CoordinatorLayout lays children out in chain order and each one can be placed below the one
     * before it.
     */
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (nextNestedBehaviorChild(child, parent, -1) == dependency) {
            return true;
        }
        return false;
    }

    /**
     * 先使用默认的布局
     * 再添加对应的规则
     */
    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // The default pass runs first, and the offsets applied afterwards from each dependency are
        // relative to this position.
        boolean finalDefaultLayoutSytle = super.onLayoutChild(parent, child, layoutDirection);
        if (Constants.DEBUG) {
            Log.i(TAG, "onLayoutChild = " + child.getClass().getSimpleName());
        }
        // Created once per behavior on its first layout; until then this child cannot receive
        // leftover scroll forwarded by a neighbour, because onNestedScroll skips a null helper.
        if (scrollHelper == null) {
            scrollHelper = new ScrollHelper(child);
        }

        //内联布局还是递归属性布局思路
        for (final View otherChild : parent.getDependencies(child)) {
            //第一层需要的规则
            onDependentViewChanged(parent, child, otherChild);
        }
        return finalDefaultLayoutSytle;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        //layout behavior fix child view
        if (Util.behavior(dependency) instanceof NestedBehavior) {
            // Places the child directly under the previous NestedBehavior sibling, e.g. a
            // dependency ending at y=400 moves this child's top to 400; the offset result is
            // returned so CoordinatorLayout knows whether the child moved.
            return setTopAndBottomOffset(dependency.getBottom());
        }
        return false;
    }


    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Accepts vertical nested scrolls only, and only when the scrolling view sits inside this
        // child itself rather than inside a sibling.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL && child == directTargetChild;
    }


    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        boolean belongChild = isTargetBelongToChild(coordinatorLayout, child, target);
        if (!belongChild && child != target) {
            return;
        }

        if (dy != 0) {
            int consumeDy = 0;
            if (dy < 0) {
                // We're scrolling down
                int maxTop = getChildMaxTopIfFirst(coordinatorLayout, child);
                if (child.getTop() < maxTop) {
                    // Pulls the child back until its top reaches the padded top edge before the
                    // target scrolls: with maxTop 0, top -50 and dy -80, 50 px are consumed here
                    // and -30 is left for the target.
                    consumeDy = Math.max(dy, child.getTop() - maxTop);
                }
            } else {
                // We're scrolling up
                int minBottom = getChildMinBottomIfLast(coordinatorLayout, child);
                if (child.getBottom() > minBottom) {
                    // Symmetric case: with parent height 1000, no padding or margin, bottom 1200
                    // and dy 300, 200 px are consumed so the child's bottom reaches the parent's
                    // bottom edge first.
                    consumeDy = Math.min(dy, child.getBottom() - minBottom);
                }
            }
            // Move all nested views by offsetting the first one
            if (consumeDy != 0) {
                // Moving the first child shifts every child, because each is repositioned from its
                // predecessor in onDependentViewChanged; consumed is set only when
                // setTopAndBottomOffset reports the change, otherwise the target keeps the whole
                // dy.
                NestedBehavior firstBehavior = firstViewBehavior(coordinatorLayout);
                if (firstBehavior != null
                        && firstBehavior.setTopAndBottomOffset(firstBehavior.getTopAndBottomOffset() - consumeDy)) {
                    consumed[1] = consumeDy;
                }
            }
        }
    }

    /**
     * 先通过偏移第一个view消耗滚动，剩余的交给相邻的NestedBehavior的view滚动
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        boolean belongChild = isTargetBelongToChild(coordinatorLayout, child, target);
        if (!belongChild && child != target) {
            return;
        }

        if (dyUnconsumed != 0) {
            int consumeDy;
            if (dyUnconsumed < 0) {
                // Bounds cover the whole column: minScrollRange is the farthest any NestedBehavior
                // child sits above the top edge (never above 0) and maxScrollRange the largest
                // overflow below the bottom edge (never below 0); e.g. a first child at top -120
                // lets the column take at most -120 of a -200 scroll.
                consumeDy = Math.max(dyUnconsumed, minScrollRange(coordinatorLayout, child));
            } else {
                consumeDy = Math.min(dyUnconsumed, maxScrollRange(coordinatorLayout, child));
            }
            if (consumeDy != 0) {
                NestedBehavior firstBehavior = firstViewBehavior(coordinatorLayout);
                if (firstBehavior != null
                        && firstBehavior.setTopAndBottomOffset(firstBehavior.getTopAndBottomOffset() - consumeDy)) {
                    // Only the part actually applied to the column is removed; the rest is
                    // forwarded below.
                    dyUnconsumed -= consumeDy;
                }
            }


            // Finally we can dispatch the remaining unconsumed offset to the next nested view
            if (dyUnconsumed != 0) {
                // The leftover goes to the previous sibling for negative dy and to the next
                // sibling otherwise, through that sibling's ScrollHelper, which may call back into
                // onNestedScroll with what it could not use.
                NestedBehavior nestedBehavior = nextNestedBehavior(child, coordinatorLayout, dyUnconsumed < 0 ? -1 : 1);
                if (nestedBehavior != null) {
                    if (nestedBehavior.scrollHelper != null) {
                        nestedBehavior.scrollHelper.scrollBy(coordinatorLayout, target, dxUnconsumed, dyUnconsumed);
                    }
                } else {
                    // No neighbour in that direction means the column is at its end, so the
                    // target's scroll or fling is stopped instead of running on against the edge.
                    tryToStopScroll(target);
                }
            }
        }
    }



    /**
     * Distance from the child's top margin edge to the parent's padded top; negative when the
     * child has moved above it. Subclasses may override this and the three bounds below.
     */
    protected int minScrollRange(CoordinatorLayout parent, View child, View target) {
        int marginTop = 0;
        if (child.getLayoutParams() != null && child.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            marginTop = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin;
        }
        return child.getTop() - marginTop - parent.getPaddingTop();
    }

    /**
     * Amount by which the child's bottom margin edge reaches past the parent's padded bottom;
     * positive means content remains below.
     */
    protected int maxScrollRange(CoordinatorLayout parent, View child, View target) {
        int marginBottom = 0;
        if (child.getLayoutParams() != null && child.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            marginBottom = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
        }
        return child.getBottom() + marginBottom - (parent.getHeight() - parent.getPaddingBottom());
    }

    /**
     * Top position the child is pulled back to in onNestedPreScroll when dy is negative.
     */
    protected int getChildMaxTopIfFirst(CoordinatorLayout parent, View child) {
        int marginTop = 0;
        if (child.getLayoutParams() != null && child.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            marginTop = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin;
        }
        return parent.getPaddingTop() + marginTop;
    }

    /**
     * Bottom position the child is pushed up to in onNestedPreScroll when dy is positive.
     */
    protected int getChildMinBottomIfLast(CoordinatorLayout parent, View child) {
        int marginBottom = 0;
        if (child.getLayoutParams() != null && child.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            marginBottom = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
        }
        return parent.getHeight() - parent.getPaddingBottom() - marginBottom;
    }

    /**
     * Starts at 0, so the result is 0 when every child is at or below the top edge; GONE children
     * are skipped because they take no part in the column.
     */
    private int minScrollRange(CoordinatorLayout parent, View target) {
        int range = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            CoordinatorLayout.Behavior childBehavior = Util.behavior(child);
            NestedBehavior behavior = childBehavior instanceof NestedBehavior ? (NestedBehavior) childBehavior : null;
            if (behavior != null) {
                range = Math.min(behavior.minScrollRange(parent, child, target), range);
            }
        }
        return range;
    }

    /**
     * Starts at 0 and keeps the largest overflow, so the result is 0 when nothing extends past the
     * bottom edge.
     */
    private int maxScrollRange(CoordinatorLayout parent, View target) {
        int range = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            CoordinatorLayout.Behavior childBehavior = Util.behavior(child);
            NestedBehavior behavior = childBehavior instanceof NestedBehavior ? (NestedBehavior) childBehavior : null;
            if (behavior != null) {
                range = Math.max(behavior.maxScrollRange(parent, child, target), range);
            }
        }
        return range;
    }

    /**
     * A null child gives index -1 from indexOfChild, so scanning with offset 1 starts at index 0
     * and returns the first NestedBehavior child.
     */
    private NestedBehavior firstViewBehavior(CoordinatorLayout parent) {
        return (NestedBehavior) Util.behavior(nextNestedBehaviorChild(null, parent, 1));
    }

    private NestedBehavior nextNestedBehavior(View child, CoordinatorLayout parent, int offset) {
        return (NestedBehavior) Util.behavior(nextNestedBehaviorChild(child, parent, offset));
    }

    /**
     * Scans from childIndex + offset in the direction of offset's sign, skipping children without
     * a NestedBehavior; e.g. a child at index 3 with offset -1 checks indices 2, 1, 0. Returns
     * null when the start index is outside the children or nothing matches.
     */
    protected View nextNestedBehaviorChild(View child, CoordinatorLayout parent, int offset) {
        final int childIndex = parent.indexOfChild(child);
        final int count = parent.getChildCount();
        final int nextIndex = childIndex + offset;
        if (nextIndex < 0 || nextIndex > count - 1) {
            return null;
        }
        final int step = offset > 0 ? 1 : -1;
        for (int index = nextIndex, end = offset > 0 ? count : -1;
             index != end; index += step) {
            View nextView = parent.getChildAt(index);
            if (nextView != null) {
                ViewGroup.LayoutParams params = nextView.getLayoutParams();
                CoordinatorLayout.LayoutParams layoutParams = params instanceof CoordinatorLayout.LayoutParams
                        ? (CoordinatorLayout.LayoutParams) params : null;
                CoordinatorLayout.Behavior behavior = layoutParams != null ? layoutParams.getBehavior() : null;
                if (behavior instanceof NestedBehavior) {
                    return nextView;
                }
            }
        }
        return null;
    }

    /**
     * Stops a RecyclerView fling and any non-touch nested scroll on the view; for a container that
     * is not itself a nested scrolling child, the same is done on the scrolling view
     * findCurrentScroll finds inside it.
     */
    private void tryToStopScroll(View view) {
        final RecyclerView rv = view instanceof RecyclerView ? (RecyclerView) view : null;
        if (rv != null) {
            rv.stopScroll();
        }
        NestedScrollingChild2 NestedScrollingChild2 = view instanceof NestedScrollingChild2 ? (NestedScrollingChild2) view : null;
        if (NestedScrollingChild2 != null) {
            NestedScrollingChild2.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        if (!(view instanceof NestedScrollingChild2)) {
            View currentView = findCurrentScroll(view);
            if (currentView != null) {
                RecyclerView recyclerView = currentView instanceof RecyclerView ? (RecyclerView) currentView : null;
                if (recyclerView != null) {
                    recyclerView.stopScroll();
                }
                NestedScrollingChild2 = currentView instanceof NestedScrollingChild2 ? (NestedScrollingChild2) currentView : null;
                if (NestedScrollingChild2 != null) {
                    NestedScrollingChild2.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
                }
            }
        }
        if (Constants.DEBUG) {
            Log.i(TAG, "tryToStopScroll view = " + view.getClass().getCanonicalName());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent,
                                         @NonNull View child,
                                         @NonNull MotionEvent ev) {
        // Stop all running scrolls when a new touch starts
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Runs on ACTION_DOWN for every child, so a fling anywhere in the column stops when a
            // new touch begins; returning false leaves the touch to the children.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View temp = parent.getChildAt(i);
                tryToStopScroll(temp);
            }
        }
        return false;
    }

    private boolean isTargetBelongToChild(CoordinatorLayout parent, View child, View target) {
        View temp = target;
        while (temp != child) {
            if (temp == parent) {
                break;
            }
            if (temp != null) {
                if (temp.getParent() instanceof View) {
                    temp = (View) temp.getParent();
                } else {
                    temp = null;
                }
            }
            if (temp == null) {
                break;
            }
        }
        return true;
    }

    /**
     * Returns the view itself if it is a RecyclerView or ScrollView; otherwise, when a direct
     * child is a ViewPager whose current item index is below its child count, descends into the
     * child at that index. Falls back to the view itself, so a non-null view never yields null.
     */
    private View findCurrentScroll(View view) {
        if (view instanceof RecyclerView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            View childView = null;
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                childView = viewGroup.getChildAt(i);
                if (childView != null && (childView instanceof ViewPager)) {
                    ViewPager viewPager = (ViewPager) childView;
                    if (viewPager.getCurrentItem() < viewPager.getChildCount()) {
                        childView = viewPager.getChildAt(viewPager.getCurrentItem());
                        if (Constants.DEBUG) {
                            Log.i(TAG, "findCurrentScroll childView childView = " + childView.getClass().getSimpleName());
                        }
                        return looperFindFirstRecyclerViewChild(childView);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Follows first children downward until a RecyclerView, a ScrollView or a leaf is reached;
     * only index 0 is examined at each level.
     */
    private View looperFindFirstRecyclerViewChild(View view) {
        if (view instanceof RecyclerView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                return looperFindFirstRecyclerViewChild(viewGroup.getChildAt(0));
            }
        }
        return view;
    }

    /**
     * Read by neighbouring behaviors in onNestedScroll to forward leftover scroll to this child.
     */
    private ScrollHelper scrollHelper;

    /**
     * 配合嵌套滚动使用的滚动辅助类
     */
    public final class ScrollHelper {
        private View view;
        private View.OnScrollChangeListener scrollChangedListener;
        /**
         * Last scroll delta reported by a listener, reset to 0 before each forwarded scroll so
         * scrollBy can compare it with what it asked for.
         */
        private int xScrolled, yScrolled;

        {
            xScrolled = yScrolled = 0;
        }

        /**
         * Registers listeners on the wrapped view: a RecyclerView through its scroll listener, and
         * on API 23+ any view through OnScrollChangeListener, which replaces a listener set
         * earlier on that view.
         */
        public ScrollHelper(View view) {
            this.view = view;
            if (this.view instanceof RecyclerView) {
                ((RecyclerView) (this.view)).addOnScrollListener(rvOnScrollListener);
            }
            if (Build.VERSION.SDK_INT >= 23) {
                scrollChangedListener = new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // OnScrollChangeListener gives absolute positions, so the delta is new
                        // minus old.
                        xScrolled = scrollX - oldScrollX;
                        yScrolled = scrollY - oldScrollY;
                    }
                };
                view.setOnScrollChangeListener(scrollChangedListener);
            }
        }

        private RecyclerView.OnScrollListener rvOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                xScrolled = dx;
                yScrolled = dy;
            }
        };

        /**
         * Attached to a RecyclerView found inside a container; scrollBy removes it before adding
         * it, so it stays registered once however often scrollBy runs.
         */
        private RecyclerView.OnScrollListener rvInnerOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                xScrolled = dx;
                yScrolled = dy;
            }
        };

        /**
         * Chooses how the scroll will be measured before applying it: a wrapped or inner
         * RecyclerView reports through scroll listeners and other views on API 23+ through
         * OnScrollChangeListener; below API 23 another view cannot be measured, so the leftover is
         * dropped.
         */
        public void scrollBy(CoordinatorLayout parent, View target, int dxUnconsumed, int dyUnconsumed) {
            if (view instanceof RecyclerView) {
                reset();
            } else if (findCurrentScroll(view) instanceof RecyclerView) {
                if (Constants.DEBUG) {
                    Log.i(TAG, "scrollBy recyclerview currentInstance = " + rvInnerOnScrollListener);
                }
                RecyclerView recyclerView = ((RecyclerView) findCurrentScroll(view));
                recyclerView.removeOnScrollListener(rvInnerOnScrollListener);
                recyclerView.addOnScrollListener(rvInnerOnScrollListener);
                reset();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Constants.DEBUG) {
                    Log.i(TAG, "scrollBy return ");
                }
                return;
            } else {
                if (Constants.DEBUG) {
                    Log.i(TAG, "scrollBy sdk m ");
                }
                reset();
            }

            // The scroll goes to the inner scrolling view, not to the wrapping container.
            if (findCurrentScroll(view) != null) {
                findCurrentScroll(view).scrollBy(dxUnconsumed, dyUnconsumed);
            }

            Log.i(TAG, "scrollBy view = " + view.getClass().getCanonicalName() + " target = " + target.getClass().getCanonicalName() + " dy = " + dyUnconsumed + " yScrolled = " + yScrolled);
            // Relies on the listeners having recorded the delta during scrollBy. If the view took
            // everything, the chain ends; otherwise the rest is passed to this helper's behavior
            // with this view as child, e.g. a 300 px request that scrolled 180 forwards 120 to the
            // next neighbour.
            if (dxUnconsumed == xScrolled && dyUnconsumed == yScrolled) {
                return;
            }
            Log.i(TAG, "scrollBy continue ");
            onNestedScroll(parent, view, target, xScrolled, yScrolled, dxUnconsumed - xScrolled, dyUnconsumed - yScrolled, ViewCompat.TYPE_TOUCH);
        }

        private void reset() {
            xScrolled = 0;
            yScrolled = 0;
        }
    }
}
