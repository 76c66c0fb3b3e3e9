/*
 * Maps an ordered list of sheet heights (PeakStatus values) onto BottomSheetBehavior states and
 * keeps the two in step. Configuration calls fill the parallel status and state lists plus the
 * flags, and attach must come after them: it applies peek height, half-expanded ratio, expanded
 * offset and the initial state, then registers mBottomSheetCallback. From then on, the callback
 * turns settled states into PeakStatus changes for the listener, and setCurrentStatus drives the
 * sheet the other way. adjustWithSoftInput swaps the peek height while a keyboard is shown, and
 * detach stops all of this. Every method first forwards to the surgeon dispatcher when
 * InstrumentAPI.support reports its hook index.
 */
package com.alibaba.wireless.bottomsheet.core.status;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PeakFlow {
    private static transient ISurgeon $surgeonFlag;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    /**
     * Translates the behavior's state changes and slide offsets into listener calls.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        private static transient ISurgeon $surgeonFlag;
        // Starts at 5 (STATE_HIDDEN) and holds the last state reported to onStateChanged.
        private int currentState = 5;

        public void onStateChanged(View view, int i) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, view, Integer.valueOf(i)});
                return;
            }
            this.currentState = i;
            // States outside mBehaviorStateOrder are ignored: dragging 1, settling 2, hidden 5,
            // and half-expanded 6 in a two-entry flow. The listener therefore hears only about
            // settled, mapped positions.
            if (PeakFlow.this.containState(i)) {
                PeakStatus currentStatus = PeakFlow.this.getCurrentStatus();
                PeakStatus status = PeakFlow.this.getStatus(this.currentState);
                // With the default flow [BAR, FULL] mapped to [4, 3], settling at 3 maps to FULL.
                // If the current status is BAR, the listener gets FULL; setCurrentStatus then
                // finds the sheet already at 3 and does not call setState again.
                if (!currentStatus.equals(status)) {
                    if (PeakFlow.this.mFlowListener != null) {
                        PeakFlow.this.mFlowListener.onPeakStatusChanged(status);
                    }
                    PeakFlow.this.setCurrentStatus(status);
                }
            }
        }

        public void onSlide(View view, float f) {
            boolean z = true;
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, view, Float.valueOf(f)});
            } else if (PeakFlow.this.mFlowListener != null) {
                PeakFlow.this.mFlowListener.onPeakOffsetChange(view, f, PeakFlow.this.mBehavior);
                IPeakFlowListener flowListener = PeakFlow.this.mFlowListener;
                // onPeakFull is reported on every slide. It is true only when FULL is part of the
                // flow and the offset is exactly 1.0, which BottomSheetBehavior reports at the
                // expanded position.
                if (!PeakFlow.this.canFullScreen() || f != 1.0f) {
                    z = false;
                }
                flowListener.onPeakFull(z);
            }
        }
    };
    private PeakStatus mCurrentStatus;
    /**
     * Parallel to mPeakStatusOrder: entry i of one list maps to entry i of the other, matched by
     * index in getState and getStatus.
     */
    private List<Integer> mBehaviorStateOrder;
    private boolean mDraggable = true;
    private IPeakFlowListener mFlowListener;
    private boolean mHideable = true;
    /**
     * Peek height applied by attach and restored by adjustWithSoftInput when the keyboard hides.
     */
    private int mInitialPeakHeight = 0;
    private PeakStatus mInitialStatus;
    private List<PeakStatus> mPeakStatusOrder;
    /**
     * Behavior state saved when the keyboard appears. It starts at 4 (collapsed), which is what a
     * hide without a prior show restores.
     */
    private int statusBeforeSoftInputVisible = 4;

    /**
     * Defaults to two entries, BAR at collapsed (4) and FULL at expanded (3), starting at BAR.
     */
    public PeakFlow() {
        PeakStatus peakStatus = PeakStatus.BAR;
        PeakStatus peakStatus2 = PeakStatus.FULL;
        this.mPeakStatusOrder = Arrays.asList(new PeakStatus[]{peakStatus, peakStatus2});
        this.mBehaviorStateOrder = Arrays.asList(new Integer[]{4, 3});
        this.mCurrentStatus = peakStatus;
        this.mInitialStatus = peakStatus;
    }

    public void setStatusFlow(List<PeakStatus> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // The list is sorted by PeakStatusHelper.sortStatus and cut to its first three entries; a
        // null or empty result leaves the earlier flow unchanged. The state list is chosen by
        // size: one entry maps to expanded only, two to collapsed and expanded, and three to
        // collapsed, half-expanded (6) and expanded.
        List<PeakStatus> sortStatus = PeakStatusHelper.sortStatus(list);
        if (sortStatus != null && !sortStatus.isEmpty()) {
            if (sortStatus.size() > 3) {
                sortStatus = sortStatus.subList(0, 3);
            }
            this.mPeakStatusOrder = sortStatus;
            switch (sortStatus.size()) {
                case 1:
                    this.mBehaviorStateOrder = Collections.singletonList(3);
                    return;
                case 2:
                    this.mBehaviorStateOrder = Arrays.asList(new Integer[]{4, 3});
                    return;
                default:
                    this.mBehaviorStateOrder = Arrays.asList(new Integer[]{4, 6, 3});
                    return;
            }
        }
    }

    public void setInitialStatus(PeakStatus peakStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            if (peakStatus != null && this.mInitialStatus != null) {
                this.mInitialStatus = peakStatus;
                this.mCurrentStatus = peakStatus;
            }
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, peakStatus});
        }
    }

    /**
     * The status is stored even when it is UNKNOWN or no behavior is attached. The sheet is moved
     * only when a behavior is attached, the status is known, the sheet currently rests in a mapped
     * state (so not while dragging or settling), and the target state differs.
     */
    public void setCurrentStatus(PeakStatus peakStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            this.mCurrentStatus = peakStatus;
            if (this.mBehavior != null && peakStatus != PeakStatus.UNKNOWN) {
                int state = this.mBehavior.getState();
                int state2 = getState(peakStatus);
                if (containState(state) && state2 != state && this.mBehavior != null) {
                    this.mBehavior.setState(state2);
                }
            }
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this, peakStatus});
        }
    }

    public PeakStatus getCurrentStatus() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (PeakStatus) surgeon.surgeon$dispatch("4", new Object[]{this}) : this.mCurrentStatus;
    }

    public void setFlowListener(IPeakFlowListener iPeakFlowListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            this.mFlowListener = iPeakFlowListener;
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this, iPeakFlowListener});
        }
    }

    public void setHideable(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            this.mHideable = z;
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    public void setDraggable(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            this.mDraggable = z;
        } else {
            surgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    /**
     * Looks up the status's index in the flow and returns the state at that index; a status absent
     * from the flow falls back to 4 (collapsed). With [BAR, FULL], FULL gives index 1 and so state
     * 3.
     */
    private int getState(PeakStatus peakStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this, peakStatus})).intValue();
        }
        int indexOf = this.mPeakStatusOrder.indexOf(peakStatus);
        return (indexOf <= -1 || indexOf >= this.mBehaviorStateOrder.size()) ? 4 : this.mBehaviorStateOrder.get(indexOf).intValue();
    }

    /**
     * Reverse of getState. State 6 in a two-entry flow has no index and yields UNKNOWN.
     */
    private PeakStatus getStatus(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (PeakStatus) surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(i)});
        }
        int indexOf = this.mBehaviorStateOrder.indexOf(Integer.valueOf(i));
        return (indexOf <= -1 || indexOf >= this.mPeakStatusOrder.size()) ? PeakStatus.UNKNOWN : this.mPeakStatusOrder.get(indexOf);
    }

    private boolean canFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        return this.mPeakStatusOrder.contains(PeakStatus.FULL);
    }

    private boolean canHalfExpanded() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "11") ? ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue() : this.mBehaviorStateOrder.size() == 3;
    }

    /**
     * Ratio of the middle entry of a three-entry flow. attach calls this only when canHalfExpanded
     * holds, which means three states.
     */
    private float getHalfExpandedRatio() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Float) surgeon.surgeon$dispatch("12", new Object[]{this})).floatValue();
        }
        return (this.mPeakStatusOrder.size() > 2 ? this.mPeakStatusOrder.get(1) : PeakStatus.UNKNOWN).getRatio();
    }

    /**
     * The peek height comes from the first entry of the flow.
     */
    private int getInitialPeakHeight() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "13") ? ((Integer) surgeon.surgeon$dispatch("13", new Object[]{this})).intValue() : PeakStatusHelper.getPeakHeight(this.mPeakStatusOrder.get(0));
    }

    /**
     * Height of the last entry of the flow, or of FULL if the flow is empty.
     */
    public int getContentHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return ((Integer) surgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
        }
        PeakStatus lastStatus = getLastStatus();
        if (lastStatus != null) {
            return PeakStatusHelper.getPeakHeight(lastStatus);
        }
        return PeakStatusHelper.getPeakHeight(PeakStatus.FULL);
    }

    private PeakStatus getLastStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (PeakStatus) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        int size = this.mPeakStatusOrder.size() - 1;
        if (size >= 0) {
            return this.mPeakStatusOrder.get(size);
        }
        return null;
    }

    private int getInitialBehaviorStates() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "16") ? ((Integer) surgeon.surgeon$dispatch("16", new Object[]{this})).intValue() : getState(this.mInitialStatus);
    }

    private boolean containState(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        for (Integer state : this.mBehaviorStateOrder) {
            if (state.intValue() == i) {
                return true;
            }
        }
        return false;
    }

    public void attach(BottomSheetBehavior<FrameLayout> bottomSheetBehavior) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "18")) {
            this.mBehavior = bottomSheetBehavior;
            if (bottomSheetBehavior != null) {
                // In BottomSheetBehavior, the half-expanded ratio and the expanded offset take
                // effect only when fitToContents is false, which is why that call sits in the same
                // branch.
                this.mInitialPeakHeight = getInitialPeakHeight();
                bottomSheetBehavior.setPeekHeight(this.mInitialPeakHeight);
                if (canHalfExpanded()) {
                    bottomSheetBehavior.setFitToContents(false);
                    bottomSheetBehavior.setHalfExpandedRatio(getHalfExpandedRatio());
                }
                // When the top entry is NEAR_FULL, the expanded position is lowered by its height
                // gap to FULL. For example, FULL at 2000px and NEAR_FULL at 1800px give an
                // expanded offset of 200px from the top. A gap of zero or less leaves the offset
                // unchanged.
                if (canHalfExpanded() && getLastStatus() == PeakStatus.NEAR_FULL) {
                    int peakHeight = PeakStatusHelper.getPeakHeight(PeakStatus.FULL) - PeakStatusHelper.getPeakHeight(PeakStatus.NEAR_FULL);
                    if (peakHeight > 0) {
                        bottomSheetBehavior.setExpandedOffset(peakHeight);
                    }
                }
                // The sheet starts at the state mapped from mInitialStatus. The listener is then
                // told about the first flow entry directly, not through the callback.
                bottomSheetBehavior.setState(getInitialBehaviorStates());
                bottomSheetBehavior.setHideable(this.mHideable);
                bottomSheetBehavior.setDraggable(this.mDraggable);
                bottomSheetBehavior.addBottomSheetCallback(this.mBottomSheetCallback);
                PeakStatus peakStatus = this.mPeakStatusOrder.get(0);
                if (this.mFlowListener != null) {
                    this.mFlowListener.onPeakStatusChanged(peakStatus);
                }
            }
        } else {
            surgeon.surgeon$dispatch("18", new Object[]{this, bottomSheetBehavior});
        }
    }

    /**
     * Clearing mBehavior stops setCurrentStatus and adjustWithSoftInput from moving the sheet. It
     * is cleared whichever behavior is passed, including null.
     */
    public void detach(BottomSheetBehavior<FrameLayout> bottomSheetBehavior) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "19")) {
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.removeBottomSheetCallback(this.mBottomSheetCallback);
            }
            this.mBehavior = null;
            return;
        }
        surgeon.surgeon$dispatch("19", new Object[]{this, bottomSheetBehavior});
    }

    /**
     * i is the peek height to use while the keyboard is visible, and z says whether it is visible.
     * Showing saves the current state, collapses the sheet and sets peek height i. Hiding restores
     * the saved state and mInitialPeakHeight. Two shows in a row save the collapsed state 4 over
     * the earlier one.
     */
    public void adjustWithSoftInput(int i, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "20")) {
            if (this.mBehavior != null) {
                if (z) {
                    this.statusBeforeSoftInputVisible = this.mBehavior.getState();
                    this.mBehavior.setState(4);
                    this.mBehavior.setPeekHeight(i);
                    return;
                }
                // dragging and settling are transient states and are not restored
                if (!(this.statusBeforeSoftInputVisible == 1 || this.statusBeforeSoftInputVisible == 2)) {
                    this.mBehavior.setState(this.statusBeforeSoftInputVisible);
                }
                this.mBehavior.setPeekHeight(this.mInitialPeakHeight);
            }
        } else {
            surgeon.surgeon$dispatch("20", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
        }
    }
}
