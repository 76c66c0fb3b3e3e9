/*
 * Keeps a web view's top margin and a separate scroll offset in step with counts that arrive as
 * KeyCount events, and reports offset changes to a HeaderLayout partner. onEvent turns each
 * accepted count into a delta from the previous count and passes it to dispatchScroll.
 * dispatchScroll throttles the delta, keeps scrollOffset within [-topMarginLimit, 0] and tells the
 * partner, then keeps headerParams.topMargin within [0, topMarginLimit] and writes it back through
 * applyLayoutParams. The other methods answer the partner interface from the web view's own
 * position. Every method first asks InstrumentAPI whether $surgeonFlag supports its id and, if so,
 * hands the whole call to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.orderlist.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import app.ordermodel.KeyCount;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Moves the web view's top margin between topMarginLimit and 0 in step with scroll counts posted
 * on EventBus under eventKey.
 */
public final class AppBarScrollPartner implements HeaderLayout.AppBarPartner {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The same object that is set on the web view; dispatchScroll edits its topMargin in place, so
     * applyLayoutParams must have run once before a scroll reaches the margin step.
     */
    public FrameLayout.LayoutParams headerParams;
    /**
     * Only KeyCount events whose key equals this string are handled; it must be non-null because
     * onEvent calls equals on it.
     */
    public String eventKey;
    @Nullable
    public HeaderLayout partner;
    /**
     * Starts at 0, and every update clamps it into [-topMarginLimit, 0], so with a limit of 0 it
     * stays 0.
     */
    public int scrollOffset = 0;
    public int topMarginLimit = 0;
    /**
     * Wall-clock milliseconds of the last accepted scroll; 0 means none yet, so the first scroll
     * always passes the throttle.
     */
    public long lastScrollTime = 0;
    /**
     * Starts at 0, so the first matching event's whole count becomes the delta, e.g. a first count
     * of 30 dispatches 30.
     */
    public int lastPosition = 0;
    public final AliWebView webView;

    /**
     * Registration happens here, so KeyCount events can arrive as soon as the object exists,
     * before setPartner or applyLayoutParams; dispatchScroll does nothing while partner is null.
     */
    public AppBarScrollPartner(AliWebView aliWebView, String str) {
        this.eventKey = "manufact_purchase_type";
        this.webView = aliWebView;
        // The constructor default is always replaced by str; register here and call unregisterBus
        // when done to release this object from EventBus.
        this.eventKey = str;
        EventBus.getDefault().register(this);
        if (aliWebView != null) {
            aliWebView.setOnTouchListener(new PartnerTouchListener(this));
        }
    }

    /**
     * The cast requires a FrameLayout.LayoutParams and throws ClassCastException otherwise. E.g. a
     * first margin of 0 leaves the limit at 0, a later margin of 120 sets it to 120, and every
     * margin after that leaves it at 120.
     */
    public final void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            this.webView.setLayoutParams(layoutParams);
            this.headerParams = (FrameLayout.LayoutParams) layoutParams;
            int i = this.topMarginLimit;
            // The first nonzero top margin seen becomes the limit and is then fixed; a first
            // margin of 0 keeps the limit at 0 and retries next time.
            if (i == 0) {
                // Because i is 0 here, a negative first margin also leaves the limit at 0.
                this.topMarginLimit = Math.max(this.headerParams.topMargin, i);
                return;
            }
            return;
        }
        surgeon.surgeon$dispatch("8", new Object[]{this, layoutParams});
    }

    /**
     * i is the change in count: positive shrinks both offset and margin, negative grows them.
     * While partner is null nothing runs, and lastScrollTime is left unchanged.
     */
    public final void dispatchScroll(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "9")) {
            if (this.partner != null) {
                // Ignore scrolls that arrive within 5 ms of the previous one
                boolean z = true;
                if (InstrumentAPI.support($surgeonFlag, "16")) {
                    z = ((Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[]{this})).booleanValue();
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    long j = this.lastScrollTime;
                    if (j == 0 || currentTimeMillis - j >= 5) {
                        this.lastScrollTime = currentTimeMillis;
                    } else {
                        // E.g. last accepted at 1000 ms, a call at 1003 is dropped and the
                        // reference stays 1000, while a call at 1005 passes. onEvent still
                        // advances lastPosition for a dropped call, so that delta is never
                        // replayed.
                        z = false;
                    }
                }
                if (z) {
                    // Offset is only updated when moving up (i>0) with room left, or down (i<0)
                    // while not above 0; out-of-range results clamp to -limit or 0. E.g. limit
                    // 100, offset -90, i 20 gives -100.
                    if ((InstrumentAPI.support($surgeonFlag, "13") ? ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i > 0 && this.scrollOffset >= (-1) * this.topMarginLimit) || (InstrumentAPI.support($surgeonFlag, "15") ? ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i < 0 && this.scrollOffset <= 0)) {
                        boolean offsetOutOfRange;
                        if (InstrumentAPI.support($surgeonFlag, "14")) {
                            offsetOutOfRange = ((Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(i)})).booleanValue();
                        } else {
                            // Downward example: limit 100, offset -30, i -50 gives 20, which is
                            // above 0, so the offset clamps to 0.
                            int nextOffset = this.scrollOffset - i;
                            offsetOutOfRange = nextOffset < (-1) * this.topMarginLimit || nextOffset > 0;
                        }
                        int i2 = this.topMarginLimit;
                        // When i > 0 the offset only falls, so an out-of-range result means below
                        // the limit and it clamps to -limit; otherwise it clamps to 0.
                        this.scrollOffset = offsetOutOfRange ? i > 0 ? (-1) * i2 : 0 : this.scrollOffset - i;
                        HeaderLayout headerLayout = this.partner;
                        if (headerLayout != null) {
                            // The partner gets the raw delta and the new offset only when the
                            // offset branch ran; throttled scrolls and scrolls that fail the
                            // direction test send nothing.
                            headerLayout.onPartnerScrolled(i, this.scrollOffset != Integer.MAX_VALUE, this.scrollOffset);
                        }
                    }
                    // Margin changes only when scrolling up with margin at or above 0, or down
                    // with margin at or below the limit.
                    if (InstrumentAPI.support($surgeonFlag, "10") ? !((Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i <= 0 || this.headerParams.topMargin < 0) {
                        // Reached when the upward test failed. It returns unless this is a
                        // downward scroll with the margin at or below the limit, so i == 0 always
                        // returns here without touching the margin.
                        if (InstrumentAPI.support($surgeonFlag, "12") ? !((Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i >= 0 || this.headerParams.topMargin > this.topMarginLimit) {
                            return;
                        }
                    }
                    boolean marginOutOfRange;
                    if (InstrumentAPI.support($surgeonFlag, "11")) {
                        marginOutOfRange = ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(i)})).booleanValue();
                    } else {
                        // Clamped to [0, limit]: limit 100, margin 10, i 30 gives 0; otherwise
                        // margin shrinks by i, e.g. 50 - 20 = 30.
                        int nextMargin = this.headerParams.topMargin - i;
                        marginOutOfRange = nextMargin < 0 || nextMargin > this.topMarginLimit;
                    }
                    if (marginOutOfRange) {
                        // The bound is picked by direction: scrolling down fills back to the full
                        // limit and scrolling up collapses to 0. E.g. limit 100, margin 90, i -20
                        // gives 110, which is out of range, so the margin becomes 100.
                        this.headerParams.topMargin = i <= 0 ? this.topMarginLimit : 0;
                    } else {
                        FrameLayout.LayoutParams layoutParams = this.headerParams;
                        layoutParams.topMargin -= i;
                    }
                    // Reapplying sets the edited params on the web view again so it lays out with
                    // the new margin.
                    applyLayoutParams(this.headerParams);
                }
            }
        } else {
            surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(i)});
        }
    }

    /**
     * After this, onEvent no longer runs, so the margin and the offset stay where they last were.
     */
    public final void unregisterBus() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "18")) {
            EventBus.getDefault().unregister(this);
        } else {
            surgeon.surgeon$dispatch("18", new Object[]{this});
        }
    }

    /**
     * The local body always returns false, so the header cannot be dragged through this partner
     * unless the dispatched handler says otherwise.
     */
    @Override
    public final boolean canHeaderDrag() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            return false;
        }
        return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
    }

    /**
     * Read from the web view's current layout edge in its parent, so it reflects the margin that
     * was last applied.
     */
    @Override
    public final int getBottomItemOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            return this.webView.getBottom();
        }
        return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
    }

    @Override
    public final int getLeadingItemOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            return this.webView.getTop();
        }
        return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
    }

    /**
     * Null until setPartner is called, or after it is called with null.
     */
    @Override
    @Nullable
    public final HeaderLayout getPartner() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            return this.partner;
        }
        return (HeaderLayout) surgeon.surgeon$dispatch("6", new Object[]{this});
    }

    /**
     * Runs on the main thread. A null key fails equals and is ignored. Counts below 50 and counts
     * from 50 to 500 take the same path. E.g. lastPosition 40 and count 70 dispatch 30 and store
     * 70; a count of 600 is dropped; a next count of 80 then dispatches 10.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(KeyCount keyCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "17")) {
            String str = keyCount.key;
            if (this.eventKey.equals(str)) {
                int i = this.lastPosition;
                int i2 = keyCount.count;
                // Delta from the last reported count drives the scroll; counts above 500 are
                // dropped without updating lastPosition, so the next accepted delta spans the gap.
                int i3 = i2 - i;
                if (i2 < 50) {
                    dispatchScroll(i3);
                } else if (i2 > 500) {
                    return;
                } else {
                    dispatchScroll(i3);
                }
                this.lastPosition = i2;
            }
        } else {
            surgeon.surgeon$dispatch("17", new Object[]{this, keyCount});
        }
    }

    /**
     * Scrolls the web content itself and leaves the margin and scrollOffset unchanged.
     */
    @Override
    public final void scrollBy(int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            this.webView.scrollBy(i, i2);
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        }
    }

    /**
     * Passing null detaches the partner: dispatchScroll then does nothing and PartnerTouchListener
     * stops reporting drag starts.
     */
    @Override
    public final void setPartner(@Nullable HeaderLayout headerLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            this.partner = headerLayout;
        } else {
            surgeon.surgeon$dispatch("7", new Object[]{this, headerLayout});
        }
    }

    @Override
    public final void stopScroll() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            AliWebView aliWebView = this.webView;
            // stopScroll only ends a running fling, and only on a live web view.
            if (aliWebView != null && !aliWebView.isFinishing() && !this.webView.isDestroied()) {
                this.webView.flingScroll(0, 0);
            }
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
