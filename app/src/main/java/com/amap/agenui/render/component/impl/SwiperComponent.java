/*
 * Builds a paged carousel. Child components become pages of a ViewPager2 whose adapter moves each
 * child's existing view into a FrameLayout slot, with a dot indicator laid over it in the same
 * root FrameLayout. Properties set orientation, looping, dragging, indicator visibility and a
 * Handler-driven autoplay that turns pages by animating a fake drag. Looping uses one of two index
 * schemes over the shared current item: with three or more pages, a range of pageCount*1000
 * positions reduced modulo the page count and re-centred near its ends; with exactly two pages,
 * one extra trailing slot that borrows the first page's view during a forward wrap. A touch-aware
 * root container pauses autoplay while it is touched and delays its return. Children arrive
 * through addChild, and their views are bound only when onChildViewCreated refreshes the adapter;
 * onCreateView must run first, since onUpdateProperties returns early while there is no pager.
 */
package com.amap.agenui.render.component.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.style.ComponentStyleConfig;
import com.amap.agenui.render.style.StyleHelper;
import com.amap.agenui.render.utils.AGenUILogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Swiper component - swiper/carousel container
 *
 * <p>Children act as pages; the content property is not supported.
 * Rendered view: ViewPager2 whose adapter binds child A2UIComponent views directly.
 *
 * <p>Supported properties:
 * - autoplay: Boolean
 * - autoplaySpeed: Integer (milliseconds, default: 3000)
 * - direction: String ("horizontal", "vertical")
 * - loop: Boolean
 * - draggable: Boolean
 * - showIndicator: Boolean
 */
public class SwiperComponent extends A2UIComponent {
    /**
     * Length in milliseconds of the fake-drag animation that autoplay uses for one page turn.
     */
    private static final int DEFAULT_TRANSITION_DURATION_MS = 500;
    // Approximates infinite looping with a finite but large item count.
    private static final int LOOP_COUNT_MULTIPLIER = 1000;
    /**
     * After a touch ends, autoplay is held off this long; startAutoPlay adds the time still left
     * until resumeAllowedAt to its first delay.
     */
    private static final long TOUCH_RESUME_COOLDOWN_MS = 5000L;
    private static final String TAG = "SwiperComponent";

    /**
     * Pages in child order. An index here is the real page position that adapter positions reduce
     * to, and also the indicator dot index.
     */
    private final List<A2UIComponent> pageComponents = new ArrayList<>();
    private FrameLayout rootLayout;
    private ViewPager2 viewPager;
    private SwiperAdapter adapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private Handler autoPlayHandler;
    private Runnable autoPlayRunnable;

    private boolean autoplay = false;
    private int autoplaySpeed = 3000; // milliseconds
    private boolean loop = false;
    /**
     * Set between a touch down and its up or cancel on the root container; startAutoPlay refuses
     * to start while it is true.
     */
    private boolean touchActive = false;
    /**
     * True while the first page's view sits in trailing slot 2 of the two-page loop instead of
     * slot 0; bindAdapterPosition leaves the other of those two slots empty.
     */
    private boolean twoPageForwardEdgeActive = false;
    /**
     * Uptime in milliseconds before which autoplay should not turn; zero leaves no cooldown,
     * because the computed remainder is then negative.
     */
    private long resumeAllowedAt = 0L;
    /**
     * Vertical is the default orientation, and only a direction of exactly "horizontal" turns it
     * off.
     */
    private boolean vertical = true;
    private boolean draggable = true;
    private boolean showIndicator = true;

    // Indicator-related fields
    private Context context;
    private LinearLayout indicatorLayout;
    /**
     * One dot per page in page order, rebuilt by updateIndicatorDots and resized by
     * updateIndicatorSelection.
     */
    private List<View> indicatorDots = new ArrayList<>();

    // Indicator style configuration (read from ComponentStyleConfig, units in pixels)
    private int indicatorDotSpacing;
    private int indicatorInactiveDotWidth;
    private int indicatorActiveDotWidth;
    /**
     * Thickness of each dot across the dot axis, and also the fixed height of the indicator strip
     * in horizontal mode.
     */
    private int indicatorContainerHeight;
    /**
     * Bottom margin of the strip in horizontal mode, reused as its right margin in vertical mode.
     */
    private int indicatorBottomOffset;
    private int indicatorBackgroundColor;
    private int indicatorActiveDotColor;
    private int indicatorInactiveDotColor;
    private int indicatorActiveCornerRadius;
    private int indicatorAnimationDuration;

    public SwiperComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Swiper");
        if (AGenUILogger.isLoggingEnabled()) {
            AGenUILogger.d(TAG, "Constructor called - id: " + id);
        }
        // Kept for creating slot containers and dots, and for the density lookups in dpToPx and
        // pxToDp.
        this.context = context;
        if (properties != null) {
            // Stored now but applied only from onCreateView, because onUpdateProperties needs the
            // pager.
            this.properties.putAll(properties);
        }
    }

    private int getPageCount() {
        return pageComponents.size();
    }

    private boolean isLoopEnabled() {
        // Looping needs at least two pages; with one or none, loop=true behaves like no loop, and
        // toRealPosition returns adapter positions unchanged.
        return loop && getPageCount() >= 2;
    }

    /** Two-page loop: an extra trailing slot holds the first page (getItemCount = pages + 1). */
    private boolean isTwoPageEdgeLoopEnabled() {
        // With pages A and B there are three slots, 0=A, 1=B, 2=A, and toRealPosition maps slot 2
        // back to page 0.
        return isLoopEnabled() && getPageCount() == 2;
    }

    /** Moves the first page's view into the trailing slot before turning forward from the last page. */
    private void prepareTwoPageForwardEdge() {
        // Repeated calls are skipped so the view moves only once per wrap; both the ticker and
        // onPageScrolled can reach here for the same turn.
        if (!isTwoPageEdgeLoopEnabled() || twoPageForwardEdgeActive || adapter == null) {
            return;
        }
        twoPageForwardEdgeActive = true;
        adapter.relocateTwoPageFirstPage(true);
    }

    private void normalizeTwoPageForwardEdge() {
        if (!twoPageForwardEdgeActive || viewPager == null || adapter == null) {
            return;
        }
        // Cleared first, so any rebinding triggered by the jump below treats slot 0 as the home of
        // the first page.
        twoPageForwardEdgeActive = false;
        // Jumps without animation from trailing slot 2 to slot 0, which shows the same page, and
        // then moves the first page's view back into slot 0.
        viewPager.setCurrentItem(0, false);
        adapter.relocateTwoPageFirstPage(false);
    }

    /** When looping with 3+ pages, use a much larger fake item range to reduce edge resets. */
    private boolean isFakeRangeEnabled() {
        return isLoopEnabled() && getPageCount() >= 3;
    }

    private void updateIndicatorLayout() {
        if (indicatorLayout == null) {
            return;
        }
        indicatorLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Padding is longer along the dot axis: a vertical strip gets 4dp at the sides and 8dp at
        // top and bottom, and a horizontal strip the reverse.
        int horizontalPadding = dpToPx(vertical ? 4 : 8);
        int verticalPadding = dpToPx(vertical ? 8 : 4);
        indicatorLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // A horizontal strip has the fixed height indicatorContainerHeight and sits at the bottom
        // centre; a vertical strip wraps its content and sits at the right edge, centred
        // vertically.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : indicatorContainerHeight
        );
        layoutParams.gravity = vertical ?
                Gravity.END | Gravity.CENTER_VERTICAL :
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = vertical ? 0 : indicatorBottomOffset;
        layoutParams.rightMargin = vertical ? indicatorBottomOffset : 0;
        indicatorLayout.setLayoutParams(layoutParams);
    }

    private int toRealPosition(int adapterPosition) {
        int count = getPageCount();
        // Keeps the modulo below from dividing by zero when there are no pages.
        if (count <= 0) {
            return 0;
        }
        // Both loop schemes reduce modulo the page count: with 4 pages, adapter position 2003 maps
        // to page 3, and in the two-page loop slot 2 maps to page 0.
        if (isFakeRangeEnabled() || isTwoPageEdgeLoopEnabled()) {
            return adapterPosition % count;
        }
        return adapterPosition;
    }

    /** Touch / offscreen disable autoplay; must self-heal leftover fake drags and blank slots. */
    private void startAutoPlay() {
        if (touchActive) {
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "start skipped: touch active, swiper=" + swiperTag());
            }
            return;
        }
        if (getPageCount() <= 1) {
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "start skipped: pages<=1, swiper=" + swiperTag());
            }
            return;
        }
        // Only one ticker runnable exists at a time; stopAutoPlay clears this field, so a restart
        // needs stop followed by start.
        if (autoPlayRunnable != null) {
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "start skipped: ticker alive, swiper=" + swiperTag());
            }
            return;
        }
        // The first turn waits one interval plus any remaining touch cooldown: with speed 3000 and
        // a touch just released, it comes about 8000 ms later.
        long delay = autoplaySpeed;
        long cooldown = resumeAllowedAt - SystemClock.uptimeMillis();
        if (cooldown > 0) {
            delay += cooldown;
        }
        autoPlayRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing the field when the ticker stops for good lets a later startAutoPlay
                // create a new one.
                if (viewPager == null || !autoplay || getPageCount() <= 0) {
                    autoPlayRunnable = null;
                    return;
                }
                // Detached or hidden: the ticker stays alive and checks again after one interval
                // without turning.
                if (rootLayout == null
                        || !rootLayout.isAttachedToWindow()
                        || !rootLayout.isShown()) {
                    if (AGenUILogger.isLoggingEnabled()) {
                        AGenUILogger.d(TAG, "tick skip: off-screen, swiper=" + swiperTag());
                    }
                    autoPlayHandler.postDelayed(this, autoplaySpeed);
                    return;
                }
                // A fake drag still running more than 500 ms after it began has outlasted the 500
                // ms transition, so it is ended and this tick only reschedules.
                if (viewPager.isFakeDragging()
                        && SystemClock.uptimeMillis() - fakeDragStartedAtMs > 500L) {
                    if (AGenUILogger.isLoggingEnabled()) {
                        AGenUILogger.w(TAG, "Self-healing orphaned fake drag, swiper=" + swiperTag());
                    }
                    finishAutoPlayFakeDrag();
                    autoPlayHandler.postDelayed(this, autoplaySpeed);
                    return;
                }
                // The holder lookup serves only the blank-page warning below; it tries the adapter
                // position as key and then the real position.
                SwiperViewHolder holder = adapter != null
                        ? adapter.attachedHolders.get(viewPager.getCurrentItem())
                        : null;
                if (holder == null && adapter != null) {
                    holder = adapter.attachedHolders.get(toRealPosition(viewPager.getCurrentItem()));
                }
                if (holder != null && ((ViewGroup) holder.itemView).getChildCount() == 0
                        && AGenUILogger.isLoggingEnabled()) {
                    AGenUILogger.w(TAG, "blank page at current slot, swiper=" + swiperTag()
                            + ", currentItem=" + viewPager.getCurrentItem()
                            + ", pages=" + getPageCount()
                            + ", edgeActive=" + twoPageForwardEdgeActive);
                }
                int pageCount = getPageCount();
                // Keep extreme indices within safe range before scheduling the next page turn.
                if (isFakeRangeEnabled()) {
                    // Re-centres before turning when within a quarter of either end: with 4 pages
                    // the range is 0..3999, the edges are below 1000 or above 3000, and item 3002
                    // jumps to 2000 + 2 = 2002.
                    int safeEdge = pageCount * 250;
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem < safeEdge || currentItem > pageCount * LOOP_COUNT_MULTIPLIER - safeEdge) {
                        // Skipped while a fake drag runs; a later tick or onPageSelected
                        // re-centres instead.
                        if (!viewPager.isFakeDragging()) {
                            int center = 500 * pageCount + toRealPosition(currentItem);
                            viewPager.setCurrentItem(center, false);
                        }
                    }
                }
                // Read again because the re-centring above may have moved it.
                int currentItem = viewPager.getCurrentItem();
                if (isLoopEnabled()) {
                    // On the last real page of a two-page loop, the first page's view moves into
                    // trailing slot 2 so that the forward turn lands on it.
                    if (isTwoPageEdgeLoopEnabled() && currentItem == pageCount - 1) {
                        prepareTwoPageForwardEdge();
                    }
                } else if (currentItem >= pageCount - 1) {
                    // Without looping, the ticker ends at the last page instead of wrapping.
                    stopAutoPlay("last-page");
                    return;
                }
                int nextPage = currentItem + 1;
                // The next tick is scheduled before turning, so turns are spaced by autoplaySpeed
                // from the start of each tick, whatever the animation takes.
                autoPlayHandler.postDelayed(this, autoplaySpeed);
                if (AGenUILogger.isLoggingEnabled()) {
                    AGenUILogger.d(TAG, "turn: " + currentItem + " -> " + nextPage
                            + ", swiper=" + swiperTag());
                }
                smoothScrollToItem(nextPage);
            }
        };
        autoPlayHandler.postDelayed(autoPlayRunnable, delay);
        if (AGenUILogger.isLoggingEnabled()) {
            AGenUILogger.d(TAG, "Auto-play started, swiper=" + swiperTag()
                    + ", interval: " + autoplaySpeed + "ms, delay: " + delay + "ms");
        }
    }

    private void stopAutoPlay(String reason) {
        // With no ticker alive this does nothing, so callers may invoke it unconditionally.
        if (autoPlayRunnable != null) {
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
            autoPlayRunnable = null;
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "Auto-play stopped, swiper=" + swiperTag()
                        + ", reason=" + reason);
            }
        }
    }

    /**
     * Non-null from the start of an autoplay drag until that drag ends or is cancelled;
     * smoothScrollToItem will not start another while it is set.
     */
    private ValueAnimator autoPlayAnimator;
    private float lastAutoPlayDragOffset;
    /**
     * Uptime at the start of the drag, which the ticker reads to find a drag left running.
     */
    private long fakeDragStartedAtMs;

    private void finishAutoPlayFakeDrag() {
        // Both animator callbacks call this, and a cancel is followed by an end, so the
        // isFakeDragging check stops the second call from ending the drag again.
        if (viewPager != null && viewPager.isFakeDragging()) {
            viewPager.endFakeDrag();
        }
        autoPlayAnimator = null;
    }

    /** fakeDragBy is relative, so the last offset is tracked between animation frames. */
    private void smoothScrollToItem(int targetPage) {
        if (viewPager == null) {
            return;
        }
        if (viewPager.isFakeDragging() || autoPlayAnimator != null) {
            return;
        }
        // One page length along the scroll axis; a fake drag of exactly this length moves one
        // page, so targetPage is used only by the fallback below.
        int distance = vertical ? viewPager.getHeight() : viewPager.getWidth();
        // Before layout the size is zero, and beginFakeDrag fails while a user drag is in
        // progress; in either case the pager scrolls with its own animation.
        if (distance <= 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(targetPage, true);
            return;
        }
        // Negative offsets move toward the next page: 0 to -distance over 500 ms, decelerating.
        autoPlayAnimator = ValueAnimator.ofFloat(0f, -distance);
        autoPlayAnimator.setDuration(DEFAULT_TRANSITION_DURATION_MS);
        autoPlayAnimator.setInterpolator(new DecelerateInterpolator());
        autoPlayAnimator.addUpdateListener(animation -> {
            if (viewPager == null || !viewPager.isFakeDragging()) {
                return;
            }
            float offset = (Float) animation.getAnimatedValue();
            // fakeDragBy takes a delta: for frames reading -100 and then -250, it is called with
            // -100 and then -150.
            viewPager.fakeDragBy(offset - lastAutoPlayDragOffset);
            lastAutoPlayDragOffset = offset;
        });
        autoPlayAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishAutoPlayFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishAutoPlayFakeDrag();
            }
        });
        // Reset before start so the first frame's delta is measured from zero.
        lastAutoPlayDragOffset = 0f;
        fakeDragStartedAtMs = SystemClock.uptimeMillis();
        autoPlayAnimator.start();
    }

    private String swiperTag() {
        // Id plus identity hash in hex, so logs can tell apart two swipers that share an id.
        return getId() + "#" + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * Binds child component views into page slots and tracks attached holders by adapter position.
     */
    public class SwiperAdapter extends RecyclerView.Adapter<SwiperViewHolder> {
        /**
         * Holders currently attached to the window, keyed by adapter position; used to find the
         * slot views to swap in the two-page loop and for the ticker's blank-page check. Entries
         * leave on detach and on recycle.
         */
        private final Map<Integer, SwiperViewHolder> attachedHolders = new HashMap<>();

        private SwiperAdapter() {
        }

        @Override
        public int getItemCount() {
            // Three or more looping pages give pageCount*1000 positions (3 pages give 3000), two
            // looping pages give 3 slots, and otherwise there is one slot per page.
            int pageCount = getPageCount();
            if (isFakeRangeEnabled()) {
                return pageCount * LOOP_COUNT_MULTIPLIER;
            }
            if (isTwoPageEdgeLoopEnabled()) {
                return pageCount + 1;
            }
            return pageCount;
        }

        /** In the two-page loop, the first page's view lives either in slot 0 or in the trailing slot. */
        private void bindAdapterPosition(SwiperViewHolder holder, int position) {
            if (isTwoPageEdgeLoopEnabled()) {
                // Slot 0 and trailing slot 2 both stand for the first page, but a view has one
                // parent, so only one of them holds it: slot 0 normally, slot 2 while the forward
                // edge is active. The other is emptied.
                boolean firstSlot = position == 0;
                boolean trailingSlot = position == getPageCount();
                if ((firstSlot && twoPageForwardEdgeActive)
                        || (trailingSlot && !twoPageForwardEdgeActive)) {
                    if (AGenUILogger.isLoggingEnabled()) {
                        AGenUILogger.d(TAG, "bindAdapterPosition: emptied slot=" + position
                                + ", edgeActive=" + twoPageForwardEdgeActive + ", swiper=" + swiperTag());
                    }
                    ((FrameLayout) holder.itemView).removeAllViews();
                    return;
                }
            }
            bindComponentPage(holder, toRealPosition(position));
        }

        @Override
        @NonNull
        public SwiperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each slot is a bare full-size FrameLayout; the page view itself is moved in at bind
            // time.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            return new SwiperViewHolder(frameLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull SwiperViewHolder holder, int position) {
            // An already attached holder is tracked under its new position.
            if (holder.itemView.isAttachedToWindow()) {
                // Drops one earlier key for this holder before filing it under the new position.
                attachedHolders.values().remove(holder);
                attachedHolders.put(position, holder);
            }
            bindAdapterPosition(holder, position);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull SwiperViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Binds again on attach because the page view may have moved into another slot since
            // the last bind; a holder with NO_POSITION is skipped.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                attachedHolders.put(adapterPosition, holder);
                bindAdapterPosition(holder, adapterPosition);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull SwiperViewHolder holder) {
            attachedHolders.values().remove(holder);
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull SwiperViewHolder holder) {
            // A recycled slot gives up its page view so that the view can be moved into another
            // slot.
            attachedHolders.values().remove(holder);
            ((FrameLayout) holder.itemView).removeAllViews();
            super.onViewRecycled(holder);
        }

        /** Swap real page and clone; does not notify whole adapter. */
        public void relocateTwoPageFirstPage(boolean toTrailingEdge) {
            // The trailing slot index equals the page count, which is 2 in this mode.
            int edgePosition = getPageCount();
            SwiperViewHolder realHolder = attachedHolders.get(0);
            SwiperViewHolder edgeHolder = attachedHolders.get(edgePosition);
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "relocateTwoPageFirstPage: toTrailing=" + toTrailingEdge
                        + ", real=" + (realHolder != null)
                        + ", edge=" + (edgeHolder != null)
                        + ", swiper=" + swiperTag());
            }
            // Both slots are emptied and then only the target receives the first page; a slot that
            // is not attached has no holder here and is bound later through onBindViewHolder or
            // onViewAttachedToWindow.
            if (realHolder != null) {
                ((FrameLayout) realHolder.itemView).removeAllViews();
            }
            if (edgeHolder != null) {
                ((FrameLayout) edgeHolder.itemView).removeAllViews();
            }
            SwiperViewHolder boundHolder = toTrailingEdge ? edgeHolder : realHolder;
            if (boundHolder != null) {
                bindComponentPage(boundHolder, 0);
            }
        }

        private void bindComponentPage(SwiperViewHolder holder, int realPosition) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // The slot is cleared first, so an out-of-range position or a child without a view
            // leaves it blank.
            container.removeAllViews();
            if (realPosition < 0 || realPosition >= pageComponents.size()) {
                return;
            }
            A2UIComponent pageComponent = pageComponents.get(realPosition);
            // A child whose view does not exist yet gets no content; onChildViewCreated refreshes
            // the adapter later, and the page is bound then.
            View pageView = pageComponent != null ? pageComponent.getView() : null;
            if (pageView == null) {
                if (AGenUILogger.isLoggingEnabled()) {
                    AGenUILogger.w(TAG, "bindComponentPage: child view not ready, position="
                            + realPosition + ", swiper=" + swiperTag());
                }
                return;
            }
            // A view can have only one parent, so it is taken out of whatever slot or container
            // holds it before being added here; this is how pages move between slots.
            if (pageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            pageView.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            container.addView(pageView);
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "bindComponentPage: position=" + realPosition
                        + ", childId=" + pageComponent.getId());
            }
        }
    }

    public static class SwiperViewHolder extends RecyclerView.ViewHolder {
        public SwiperViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void addChild(A2UIComponent child) {
        // Restores the two-page layout before the page count changes, since slot indexes derive
        // from the count and a third page switches to the large range.
        if (twoPageForwardEdgeActive) {
            normalizeTwoPageForwardEdge();
        }
        // The base class receives the child first, even null; only non-null children become pages.
        super.addChild(child);
        if (child == null) {
            return;
        }
        // The view is not bound here; binding waits for onChildViewCreated.
        pageComponents.add(child);
        if (AGenUILogger.isLoggingEnabled()) {
            AGenUILogger.d(TAG, "addChild: parentId=" + getId() + ", childId=" + child.getId()
                    + ", pages=" + pageComponents.size());
        }
    }

    @Override
    public boolean shouldAutoAddChildView() {
        // Child views are not added to this component's view directly; the adapter places them
        // into page slots.
        return false;
    }

    @Override
    public boolean shouldApplyChildYogaLayout(A2UIComponent child) {
        return false;
    }

    @Override
    public void onChildViewCreated(A2UIComponent child) {
        // Each created child view refreshes the whole adapter and the indicator and starts
        // autoplay if enabled, since a second page makes turning possible.
        ensureAdapter();
        adapter.notifyDataSetChanged();
        updateIndicatorDots();
        if (autoplay) {
            startAutoPlay();
        }
        if (AGenUILogger.isLoggingEnabled()) {
            AGenUILogger.d(TAG, "onChildViewCreated: childId="
                    + (child != null ? child.getId() : "null")
                    + ", pages=" + pageComponents.size());
        }
    }

    private void ensureAdapter() {
        // Created lazily on the first child view and not recreated, so the page-change callback is
        // registered once.
        if (adapter != null) {
            return;
        }
        adapter = new SwiperAdapter();
        // Relies on onCreateView having created the pager.
        viewPager.setAdapter(adapter);
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // When a scroll comes to rest in the two-page loop, resting on slot 2 jumps back
                // to slot 0.
                if (state == ViewPager2.SCROLL_STATE_IDLE && isTwoPageEdgeLoopEnabled()) {
                    if (viewPager.getCurrentItem() >= getPageCount()) {
                        normalizeTwoPageForwardEdge();
                    } else if (twoPageForwardEdgeActive) {
                        // Settled on a real page while the first page was still in the trailing slot
                        twoPageForwardEdgeActive = false;
                        adapter.relocateTwoPageFirstPage(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A user drag forward from the last real page (position 1, offset above zero)
                // moves the first page's view into slot 2 so that it appears as the drag reveals
                // that slot.
                if (isTwoPageEdgeLoopEnabled()
                        && position == getPageCount() - 1
                        && positionOffset > 0f
                        && !twoPageForwardEdgeActive) {
                    prepareTwoPageForwardEdge();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (isFakeRangeEnabled()) {
                    int pageCount = getPageCount();
                    int safeEdge = pageCount * 250;
                    int fakeMax = pageCount * LOOP_COUNT_MULTIPLIER;
                    // Near either end of the large range, jumps to the centre copy of the same
                    // page: with 3 pages, position 700 (below 750) becomes 1500 + 1 = 1501. It
                    // returns without updating the indicator; the jump's own selection callback
                    // does that.
                    if (position < safeEdge || position > fakeMax - safeEdge) {
                        if (!viewPager.isFakeDragging()) {
                            int center = 500 * pageCount + toRealPosition(position);
                            viewPager.setCurrentItem(center, false);
                        }
                        return;
                    }
                }
                int realPosition = toRealPosition(position);
                updateIndicatorSelection(realPosition);
                // Restart the ticker so the next turn is timed from this page change
                if (autoplay && (viewPager.isFakeDragging() || autoPlayAnimator != null)) {
                    stopAutoPlay("turn-reset");
                    startAutoPlay();
                }
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public View onCreateView(Context context) {
        if (AGenUILogger.isLoggingEnabled()) {
            AGenUILogger.d(TAG, "onCreateView called - id: " + getId());
        }
        // Styles are read before the views are built, since the indicator colour and sizes come
        // from them.
        applySwiperStyles();

        // Fixed at 200dp tall; this root sees touches first, so it can pause autoplay.
        rootLayout = new SwiperTouchContainer(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(200)
        ));

        viewPager = new ViewPager2(context);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        viewPager.setOrientation(vertical ? ViewPager2.ORIENTATION_VERTICAL : ViewPager2.ORIENTATION_HORIZONTAL);
        // Clips the pager to a 7dp rounded outline, and the indicator strip below to 12dp.
        applyRoundedCorners(viewPager, 7f);
        rootLayout.addView(viewPager);

        // Create indicator layout (overlaid on the ViewPager)
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.setBackgroundColor(indicatorBackgroundColor);

        applyRoundedCorners(indicatorLayout, 12f);

        rootLayout.addView(indicatorLayout);
        updateIndicatorLayout();

        // Ticks and their page turns run on the main thread, where the pager is driven.
        autoPlayHandler = new Handler(Looper.getMainLooper());

        // Applies the properties stored by the constructor now that the pager exists; the adapter
        // does not exist yet, so loop positioning takes effect after children arrive.
        if (!properties.isEmpty()) {
            onUpdateProperties(properties);
        }
        return rootLayout;
    }

    /**
     * Root container that pauses autoplay while touched and resumes it after a cooldown.
     */
    public class SwiperTouchContainer extends FrameLayout {
        public SwiperTouchContainer(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Receives every touch before the children do, so dragging a page also pauses
            // autoplay.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchActive = true;
                if (autoplay) {
                    stopAutoPlay("touch-down");
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchActive = false;
                // The cooldown starts when the finger lifts: with the default 3000 ms speed, the
                // next turn comes about 8 seconds later.
                resumeAllowedAt = SystemClock.uptimeMillis() + TOUCH_RESUME_COOLDOWN_MS;
                if (autoplay) {
                    startAutoPlay();
                }
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "attached, swiper=" + swiperTag()
                        + ", autoplay=" + autoplay
                        + ", size=" + (viewPager != null
                        ? viewPager.getWidth() + "x" + viewPager.getHeight() : "no-pager"));
            }
            if (autoplay) {
                startAutoPlay();
            }
        }

        @Override
        public void onDetachedFromWindow() {
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "detached, swiper=" + swiperTag());
            }
            // Clears the touch state so that a touch cut off by detaching does not keep autoplay
            // blocked after the view is attached again.
            touchActive = false;
            // Cancelling ends any autoplay fake drag through the animator's listener.
            if (autoPlayAnimator != null) {
                autoPlayAnimator.cancel();
            }
            super.onDetachedFromWindow();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so that later ticks stop themselves and touches or attaches do not restart the
        // ticker.
        autoplay = false;
        stopAutoPlay("destroy");
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = null;
        }
        // Returns a borrowed first-page view to slot 0 before the pages are dropped.
        normalizeTwoPageForwardEdge();
        pageComponents.clear();
    }

    @Override
    public void onUpdateProperties(Map<String, Object> properties) {
        if (AGenUILogger.isLoggingEnabled()) {
            AGenUILogger.d(TAG, "onUpdateProperties called - id: " + getId());
        }
        if (viewPager == null) {
            AGenUILogger.w(TAG, "viewPager is NULL, skipping update");
            return;
        }

        // Apply direction
        if (properties.containsKey("direction")) {
            Object value = properties.get("direction");
            // A non-string direction counts as vertical.
            String directionStr = value instanceof String ? (String) value : "vertical";
            vertical = !"horizontal".equals(directionStr);
            viewPager.setOrientation(vertical ? ViewPager2.ORIENTATION_VERTICAL : ViewPager2.ORIENTATION_HORIZONTAL);
            updateIndicatorLayout();
            updateIndicatorDots();
        }

        if (properties.containsKey("content")) {
            AGenUILogger.w(TAG, "content ignored: Swiper only supports children pages - id: " + getId());
        }

        // Apply autoplay
        if (properties.containsKey("autoplay")) {
            Object value = properties.get("autoplay");
            if (value instanceof Boolean) {
                // Only Boolean or String values change the flag; any other type leaves it
                // unchanged, but autoplay is still started or stopped by its current value.
                autoplay = (Boolean) value;
            } else if (value instanceof String) {
                autoplay = Boolean.parseBoolean((String) value);
            }
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "autoplay: " + autoplay);
            }
            if (autoplay) {
                startAutoPlay();
            } else {
                stopAutoPlay("property-off");
            }
        }

        // Apply autoplaySpeed
        if (properties.containsKey("autoplaySpeed")) {
            Object value = properties.get("autoplaySpeed");
            if (value instanceof Number) {
                // Numbers are truncated to int; an unparsable string keeps the previous speed.
                autoplaySpeed = ((Number) value).intValue();
            } else if (value instanceof String) {
                try {
                    autoplaySpeed = Integer.parseInt((String) value);
                } catch (NumberFormatException e) {
                    if (AGenUILogger.isLoggingEnabled()) {
                        AGenUILogger.w(TAG, "Invalid autoplaySpeed: " + value);
                    }
                }
            }
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "autoplaySpeed: " + autoplaySpeed);
            }
            // Restart autoplay since the interval changed
            if (autoplay) {
                // Stop comes before start because startAutoPlay does nothing while a ticker
                // exists.
                stopAutoPlay("speed-changed");
                startAutoPlay();
            }
        }

        // Apply loop
        if (properties.containsKey("loop")) {
            Object value = properties.get("loop");
            // The real page is captured before the loop flag changes the index scheme, so that it
            // can be restored afterwards.
            int realBeforeLoopChange = toRealPosition(viewPager.getCurrentItem());
            if (value instanceof Boolean) {
                loop = (Boolean) value;
            } else if (value instanceof String) {
                loop = Boolean.parseBoolean((String) value);
            }
            // Puts the first page's view back into slot 0 before slot 2 stops existing.
            if (!loop && twoPageForwardEdgeActive) {
                normalizeTwoPageForwardEdge();
            }
            if (loop && !isLoopEnabled() && getPageCount() > 0) {
                AGenUILogger.w(TAG, "loop ignored: Swiper needs >=2 pages - id: " + getId());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // Leaving the large range can leave the current item past the new count: with 4
                // pages at item 2003, turning loop off returns the pager to page 3.
                if (!isFakeRangeEnabled() && getPageCount() > 0
                        && viewPager.getCurrentItem() >= getPageCount()) {
                    viewPager.setCurrentItem(realBeforeLoopChange, false);
                }
            }
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "loop: " + loop);
            }
        }

        // Apply draggable
        if (properties.containsKey("draggable")) {
            Object value = properties.get("draggable");
            if (value instanceof Boolean) {
                draggable = (Boolean) value;
            } else if (value instanceof String) {
                draggable = Boolean.parseBoolean((String) value);
            }
            viewPager.setUserInputEnabled(draggable);
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "draggable: " + draggable);
            }
        }

        // Apply showIndicator
        if (properties.containsKey("showIndicator")) {
            Object value = properties.get("showIndicator");
            if (value instanceof Boolean) {
                showIndicator = (Boolean) value;
            } else if (value instanceof String) {
                showIndicator = Boolean.parseBoolean((String) value);
            }
            updateIndicatorDots();
            if (AGenUILogger.isLoggingEnabled()) {
                AGenUILogger.d(TAG, "showIndicator: " + showIndicator);
            }
        }

        // Runs after every update, so a switch into the large range moves the current item to the
        // centre.
        applyLoopPositioning();
    }

    private void applyLoopPositioning() {
        if (viewPager == null || adapter == null) {
            return;
        }
        // Here only a current item in trailing slot 2 needs fixing.
        if (isTwoPageEdgeLoopEnabled()) {
            // Adapter position == real page; no 500*pageCount centering math.
            if (viewPager.getCurrentItem() >= getPageCount()) {
                normalizeTwoPageForwardEdge();
            }
            return;
        }
        if (!isFakeRangeEnabled()) {
            return;
        }
        int pageCount = getPageCount();
        int currentItem = viewPager.getCurrentItem();
        // Only indexes below the page count, left over from a scheme with one slot per page, are
        // moved: with 3 pages, item 1 becomes 1501.
        if (currentItem < pageCount) {
            int centered = 500 * pageCount + toRealPosition(currentItem);
            viewPager.setCurrentItem(centered, false);
        }
    }

    /**
     * Brings the current item back into range after a page is removed, by the index scheme now in
     * effect.
     */
    private void clampCurrentItem() {
        if (viewPager == null) {
            return;
        }
        int pageCount = getPageCount();
        if (pageCount <= 0) {
            return;
        }
        // Removal can leave a two-page loop resting on slot 2; with the edge active the view is
        // moved back as well, otherwise only the index is reduced to page 0.
        if (isTwoPageEdgeLoopEnabled() && viewPager.getCurrentItem() >= pageCount) {
            if (twoPageForwardEdgeActive) {
                normalizeTwoPageForwardEdge();
            } else {
                viewPager.setCurrentItem(toRealPosition(viewPager.getCurrentItem()), false);
            }
            return;
        }
        if (!isFakeRangeEnabled() && viewPager.getCurrentItem() >= pageCount) {
            viewPager.setCurrentItem(toRealPosition(viewPager.getCurrentItem()), false);
            return;
        }
        if (isLoopEnabled()) {
            applyLoopPositioning();
            return;
        }
        if (viewPager.getCurrentItem() >= pageCount) {
            viewPager.setCurrentItem(pageCount - 1, false);
        }
    }

    @Override
    public void removeChild(A2UIComponent child) {
        // The base class goes first; the edge is normalised while the count still includes the
        // child, so relocate uses the same trailing slot index as when the edge was prepared.
        super.removeChild(child);
        if (child == null) {
            return;
        }
        if (twoPageForwardEdgeActive) {
            normalizeTwoPageForwardEdge();
        }
        // The adapter is refreshed before clamping so that the clamp sees the new item count.
        pageComponents.remove(child);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        clampCurrentItem();
        updateIndicatorDots();
        if (autoplay) {
            startAutoPlay();
        }
    }

    /**
     * Apply Swiper-related styles from ComponentStyleConfig
     */
    private void applySwiperStyles() {
        ComponentStyleConfig styleConfig = ComponentStyleConfig.getInstance(context);
        // Each value comes from the component's style map, falling back to a default string, and
        // is parsed by StyleHelper.
        ComponentStyleConfig.StyleHashMap<String, String> swiperStyle = styleConfig.getComponentStyle("Swiper");

        indicatorDotSpacing = StyleHelper.parseDimension(swiperStyle.getOrDefault("indicator-dot-spacing", "8px"), context);
        indicatorInactiveDotWidth = StyleHelper.parseDimension(swiperStyle.getOrDefault("indicator-inactive-dot-width", "6px"), context);
        indicatorActiveDotWidth = StyleHelper.parseDimension(swiperStyle.getOrDefault("indicator-active-dot-width", "24px"), context);
        indicatorContainerHeight = StyleHelper.parseDimension(swiperStyle.getOrDefault("indicator-container-height", "6px"), context);
        indicatorBottomOffset = StyleHelper.parseDimension(swiperStyle.getOrDefault("indicator-bottom-offset", "12px"), context);
        indicatorBackgroundColor = StyleHelper.parseColor(swiperStyle.getOrDefault("indicator-background-color", "#00000000"));
        indicatorActiveDotColor = StyleHelper.parseColor(swiperStyle.getOrDefault("indicator-active-dot-color", "#00000099"));
        indicatorInactiveDotColor = StyleHelper.parseColor(swiperStyle.getOrDefault("indicator-inactive-dot-color", "#0000001a"));
        indicatorActiveCornerRadius = StyleHelper.parseDimension(swiperStyle.getOrDefault("indicator-active-corner-radius", "3px"), context);
        // The dot animation duration is fixed at 300 ms rather than read from the style map.
        indicatorAnimationDuration = 300;
    }

    // Rebuild the indicator dots for the current page count
    private void updateIndicatorDots() {
        if (indicatorLayout == null) {
            return;
        }

        // Dots are rebuilt from scratch, so their count matches the page count, or is zero when
        // the strip is hidden.
        indicatorLayout.removeAllViews();
        indicatorDots.clear();

        int pageCount = getPageCount();
        // A single page, no pages, or a hidden indicator shows no strip.
        if (!showIndicator || pageCount <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < pageCount; i++) {
            View dot = new View(context);
            // Vertical dots swap dimensions: the thickness becomes the width and the dot length
            // becomes the height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    vertical ? indicatorContainerHeight : indicatorInactiveDotWidth,
                    vertical ? indicatorInactiveDotWidth : indicatorContainerHeight
            );
            if (i > 0) {
                if (vertical) {
                    params.topMargin = indicatorDotSpacing;
                } else {
                    params.leftMargin = indicatorDotSpacing;
                }
            }
            dot.setLayoutParams(params);
            dot.setBackgroundColor(indicatorInactiveDotColor);
            // The corner radius is stored in pixels but applyRoundedCorners takes dp, hence the
            // trip through pxToDp.
            applyRoundedCorners(dot, pxToDp(indicatorActiveCornerRadius));
            indicatorDots.add(dot);
            indicatorLayout.addView(dot);
        }

        // The selection starts from the current real page, or 0 before a pager exists.
        int currentPage = viewPager != null ? toRealPosition(viewPager.getCurrentItem()) : 0;
        updateIndicatorSelection(currentPage);
    }

    /**
     * @param selectedIndex adapter-independent index in [0, pageCount) representing current page
     */
    private void updateIndicatorSelection(int selectedIndex) {
        for (int i = 0; i < indicatorDots.size(); i++) {
            View dot = indicatorDots.get(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
            // Each dot animates from its current length along the dot axis to the active or
            // inactive length, so the newly selected dot grows to the active width while the
            // previous one shrinks back.
            int widthBefore = vertical ? params.height : params.width;
            int targetWidth = i == selectedIndex ? indicatorActiveDotWidth : indicatorInactiveDotWidth;
            int targetColor = i == selectedIndex ? indicatorActiveDotColor : indicatorInactiveDotColor;

            ValueAnimator animator = ValueAnimator.ofInt(widthBefore, targetWidth);
            animator.setDuration(indicatorAnimationDuration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (vertical) {
                        params.height = (int) animation.getAnimatedValue();
                    } else {
                        params.width = (int) animation.getAnimatedValue();
                    }
                    dot.setLayoutParams(params);
                }
            });
            animator.start();

            // The colour switches at once while the length animates.
            dot.setBackgroundColor(targetColor);
        }
    }

    private void applyRoundedCorners(View view, float radiusDp) {
        // The radius is converted once, while the outline itself is computed from the view's size
        // whenever it is rebuilt, so it follows later size changes.
        float radiusPx = dpToPx(radiusDp);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View outlineView, Outline outline) {
                outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), radiusPx);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Convert dp to px
     */
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncates toward zero: 7dp at density 2.625 is 18.375, giving 18 px.
        return (int) (dp * density);
    }

    /**
     * Convert px to dp
     */
    private float pxToDp(int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Returns a float so that no precision is lost before dpToPx multiplies it back.
        return px / density;
    }
}
