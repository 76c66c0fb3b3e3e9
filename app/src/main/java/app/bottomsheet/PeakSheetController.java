/*
 * Maps an ordered list of sheet heights (PeakStatus values, sorted by ratio) onto Material
 * BottomSheetBehavior states and keeps the two in step. The statuses and states lists are parallel
 * by index, so getStateFor and statusForState translate between them. The configuration set
 * through setStatuses, setDefaultStatus, setDraggable, setHideable and setListener is read when
 * attach binds a behavior, which applies peek height, half-expanded ratio, expanded offset and
 * start state and registers the SheetCallback. From then on SheetCallback turns sheet state
 * changes into status changes for the listener, and setCurrentStatus drives the sheet the other
 * way until detach.
 */
package app.bottomsheet;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.core.status.IPeakFlowListener;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PeakSheetController {

    /**
     * Checked at the top of the methods below: when InstrumentAPI.support accepts it for a
     * method's key, the arguments go to surgeon$dispatch and that method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    public BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Copied into the behavior only inside attach, so changing draggable or hideable after attach
     * does not reach a sheet that is already bound.
     */
    public boolean draggable = true;
    public boolean hideable = true;
    /**
     * Pixel height of the lowest status, recorded by attach; applyPeekHeight puts it back after a
     * temporary peek height.
     */
    public int peekHeight = 0;
    public final SheetCallback callback = new SheetCallback();
    /**
     * Sheet state saved by applyPeekHeight before it forces a temporary peek; 4 is
     * BottomSheetBehavior.STATE_COLLAPSED.
     */
    public int savedState = 4;
    @Nullable
    public PeakStatus defaultStatus;
    @NonNull
    public PeakStatus currentStatus;
    @NonNull
    public List<PeakStatus> statuses;
    /**
     * Parallel to statuses: the state at index i belongs to the status at index i (4 collapsed, 6
     * half expanded, 3 expanded).
     */
    @NonNull
    public List<Integer> states;
    @Nullable
    public IPeakFlowListener listener;

    /**
     * Starts with two heights, BAR collapsed and FULL expanded, with BAR as both the default and
     * the current status.
     */
    public PeakSheetController() {
        List<PeakStatus> statuses = Arrays.asList(PeakStatus.BAR, PeakStatus.FULL);
        this.statuses = statuses;
        this.states = Arrays.asList(4, 3);
        this.defaultStatus = statuses.get(0);
        this.currentStatus = this.defaultStatus;
    }

    /**
     * Reaches the sheet only through a later attach, which reads both lists; a null or empty list
     * leaves them as they were. defaultStatus and currentStatus are not changed, so a default
     * missing from the new list maps to state 4 in getStateFor.
     */
    public final void setStatuses(List<PeakStatus> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // Sorts the caller's list in place by ascending ratio, so index 0 is the lowest height and
        // the last index the highest.
        List<PeakStatus> sortStatuses = PeakStatusUtil.sortStatuses(list);
        if (sortStatuses != null && !sortStatuses.isEmpty()) {
            // Lists of four or more are cut to their first three entries, which then take the
            // three-state mapping; a list of exactly three keeps all three.
            if (sortStatuses.size() > 3) {
                sortStatuses = sortStatuses.subList(0, 3);
            }
            this.statuses = sortStatuses;
            // one sheet state per status: collapsed, half expanded, expanded
            int size = sortStatuses.size();
            if (size != 1) {
                if (size != 2) {
                    this.states = Arrays.asList(4, 6, 3);
                } else {
                    this.states = Arrays.asList(4, 3);
                }
            } else {
                this.states = Collections.singletonList(3);
            }
        }
    }

    /**
     * A null argument is ignored, and so is any call while defaultStatus is null. Both default and
     * current status are set, but the sheet is not moved here; attach uses defaultStatus for the
     * starting state.
     */
    public final void setDefaultStatus(@Nullable PeakStatus status) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, status});
            return;
        }
        if (status == null || this.defaultStatus == null) {
            return;
        }
        this.defaultStatus = status;
        this.currentStatus = status;
    }

    public final PeakStatus getCurrentStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (PeakStatus) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.currentStatus;
    }

    /**
     * The status is recorded even when no behavior is attached or the status is UNKNOWN; in those
     * cases the sheet is left alone.
     */
    public final void setCurrentStatus(PeakStatus peakStatus) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, peakStatus});
            return;
        }
        this.currentStatus = peakStatus;
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = this.behavior;
        if (bottomSheetBehavior == null
                || peakStatus == PeakStatus.UNKNOWN) {
            return;
        }
        int oldState = bottomSheetBehavior.getState();
        int stateFor = getStateFor(peakStatus);
        // The sheet is moved only while it rests in one of the mapped states, so a drag, a settle
        // or an unmapped state is not interrupted, and only when the target differs from where it
        // already is.
        if (hasState(oldState)
                && (stateFor != oldState && this.behavior != null)) {
            this.behavior.setState(stateFor);
        }
    }

    public final void setListener(IPeakFlowListener iPeakFlowListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, iPeakFlowListener});
            return;
        }
        this.listener = iPeakFlowListener;
    }

    public final void setDraggable(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.draggable = z;
        }
    }

    public final void setHideable(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.hideable = z;
        }
    }

    /**
     * Looks the status up by index and returns the state at the same index; with statuses [BAR,
     * HALF, FULL] and states [4, 6, 3], HALF gives index 1 and state 6. A status not in the list,
     * or an index past the end of states, falls back to 4 (collapsed).
     */
    public final int getStateFor(PeakStatus peakStatus) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this, peakStatus})).intValue();
        }
        int indexOf = this.statuses.indexOf(peakStatus);
        return indexOf > -1 && indexOf < this.states.size() ? this.states.get(indexOf).intValue()
                : 4;
    }

    /**
     * Reverse of getStateFor: with states [4, 3] and statuses [BAR, FULL], state 3 gives index 1
     * and so FULL, while an unmapped state such as 5 gives UNKNOWN.
     */
    public static PeakStatus statusForState(PeakSheetController peakSheetController, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (PeakStatus) iSurgeon.surgeon$dispatch("9", new Object[]{peakSheetController, Integer.valueOf(i)});
        }
        int indexOf = peakSheetController.states.indexOf(i);
        return indexOf <= -1 || indexOf >= peakSheetController.statuses.size() ? PeakStatus.UNKNOWN
                : peakSheetController.statuses.get(indexOf);
    }

    public final boolean hasState(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        Iterator<Integer> iterator = this.states.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().intValue() == i) {
                return true;
            }
        }
        return false;
    }

    public final boolean isThreeStates() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return this.states.size() == 3;
    }

    /**
     * Pixel height of the highest status; for an empty status list the height of FULL is used
     * instead.
     */
    public final int getLastHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
        }
        PeakStatus lastStatus = getLastStatus();
        return lastStatus != null ? PeakStatusUtil.getHeight(lastStatus)
                : PeakStatusUtil.getHeight(PeakStatus.FULL);
    }

    /**
     * After the ratio sort the last entry is the highest status; null only for an empty list.
     */
    @Nullable
    public final PeakStatus getLastStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (PeakStatus) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        if (this.statuses.size() - 1 >= 0) {
            return this.statuses.get(this.statuses.size() - 1);
        }
        return null;
    }

    /**
     * Call after statuses, default status, flags and listener are set, since each is read here.
     * Passing null only clears the bound behavior.
     */
    public final void attach(@Nullable BottomSheetBehavior<FrameLayout> bottomSheetBehavior) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, bottomSheetBehavior});
            return;
        }
        this.behavior = bottomSheetBehavior;
        if (bottomSheetBehavior != null) {
            iSurgeon = $surgeonFlag;
            int firstHeight;
            if (InstrumentAPI.support(iSurgeon, "13")) {
                firstHeight = ((Integer) iSurgeon.surgeon$dispatch("13", new Object[]{this})).intValue();
            } else {
                // Peek height is the height of the lowest status, the one that collapsed state 4
                // stands for.
                firstHeight = PeakStatusUtil.getHeight(this.statuses.get(0));
            }
            this.peekHeight = firstHeight;
            bottomSheetBehavior.setPeekHeight(firstHeight);
            if (isThreeStates()) {
                // Three states need fitToContents off, because BottomSheetBehavior applies the
                // half-expanded ratio and the expanded offset set below only in that mode.
                bottomSheetBehavior.setFitToContents(false);
                iSurgeon = $surgeonFlag;
                float halfRatio;
                if (InstrumentAPI.support(iSurgeon, "12")) {
                    halfRatio = ((Float) iSurgeon.surgeon$dispatch("12", new Object[]{this})).floatValue();
                } else {
                    // The middle status's ratio becomes the half-expanded ratio; for [BAR, HALF,
                    // FULL] that is HALF's ratio.
                    halfRatio = (this.statuses.size() > 2 ? this.statuses.get(1) : PeakStatus.UNKNOWN).getRatio();
                }
                bottomSheetBehavior.setHalfExpandedRatio(halfRatio);
            }
            // When the top status is NEAR_FULL, the expanded state stops below the top by the gap
            // between the FULL and NEAR_FULL heights; heights 2000 and 1800 give an offset of 200
            // pixels. A gap of zero or less leaves the offset unchanged.
            if (isThreeStates()
                    && getLastStatus() == PeakStatus.NEAR_FULL) {
                int height = PeakStatusUtil.getHeight(PeakStatus.FULL)
                        - PeakStatusUtil.getHeight(PeakStatus.NEAR_FULL);
                if (height > 0) {
                    bottomSheetBehavior.setExpandedOffset(height);
                }
            }
            iSurgeon = $surgeonFlag;
            // The starting state comes from the default status through the index mapping.
            bottomSheetBehavior.setState(InstrumentAPI.support(iSurgeon, "16")
                    ? ((Integer) iSurgeon.surgeon$dispatch("16", new Object[]{this})).intValue()
                    : getStateFor(this.defaultStatus));
            bottomSheetBehavior.setDraggable(this.draggable);
            bottomSheetBehavior.setHideable(this.hideable);
            bottomSheetBehavior.addBottomSheetCallback(this.callback);
            // The listener, if already set, is told of the first (lowest) status here, not of the
            // default status.
            PeakStatus peakStatus = this.statuses.get(0);
            IPeakFlowListener iPeakFlowListener = this.listener;
            if (iPeakFlowListener != null) {
                iPeakFlowListener.onPeakStatusChanged(peakStatus);
            }
        }
    }

    /**
     * Removes the callback from the given behavior and unbinds; afterwards setCurrentStatus only
     * records the status.
     */
    public final void detach(@Nullable BottomSheetBehavior<FrameLayout> bottomSheetBehavior) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon
                    .surgeon$dispatch("19", new Object[]{this, bottomSheetBehavior});
            return;
        }
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.removeBottomSheetCallback(this.callback);
        }
        this.behavior = null;
    }

    /**
     * With z true, saves the sheet's state, collapses it and shows peek height i; with z false,
     * restores the saved state and the peekHeight from attach. Does nothing while no behavior is
     * attached.
     */
    public final void applyPeekHeight(int i, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        if (this.behavior != null) {
            if (z) {
                this.savedState = this.behavior.getState();
                this.behavior.setState(4);
                this.behavior.setPeekHeight(i);
                return;
            }
            int i2 = this.savedState;
            // A saved state of 1 (dragging) or 2 (settling) is not restored, since those are
            // in-between states; only the peek height is reset then.
            if (i2 != 1 && i2 != 2) {
                this.behavior.setState(i2);
            }
            this.behavior.setPeekHeight(this.peekHeight);
        }
    }

    /**
     * Bridges BottomSheetBehavior callbacks to the listener and to the outer controller's current
     * status; the single instance is registered in attach and removed in detach.
     */
    public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        private static transient ISurgeon $surgeonFlag;
        public int lastState;

        private SheetCallback() {
            // Starts at 5, STATE_HIDDEN, until the first state change arrives.
            this.lastState = 5;
        }

        @Override
        public final void onSlide(@NonNull View view, float offset) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, view, Float.valueOf(offset)});
                return;
            }
            PeakSheetController controller = PeakSheetController.this;
            if (controller.listener != null) {
                controller.listener.onPeakOffsetChange(view, offset, controller.behavior);
                // onPeakFull is reported on every slide, true only when FULL is among the statuses
                // and the offset is exactly 1.0, the fully expanded position.
                controller.listener.onPeakFull(PeakSheetController.hasFullStatus(controller) && offset == 1.0F);
            }
        }

        /**
         * Only states in the states list produce a status change; dragging, settling and other
         * unmapped states just update lastState.
         */
        @Override
        public final void onStateChanged(@NonNull View view, int state) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, view, Integer.valueOf(state)});
                return;
            }
            this.lastState = state;
            PeakSheetController controller2 = PeakSheetController.this;
            if (controller2.hasState(state)) {
                PeakStatus currentStatus = controller2.getCurrentStatus();
                PeakStatus status = PeakSheetController.statusForState(controller2, this.lastState);
                // The listener hears the new status before currentStatus is updated, so during
                // that call getCurrentStatus still returns the previous one.
                if (!currentStatus.equals(status)) {
                    if (controller2.listener != null) {
                        controller2.listener.onPeakStatusChanged(status);
                    }
                    controller2.setCurrentStatus(status);
                }
            }
        }
    }

    /**
     * True when FULL is among the configured statuses.
     */
    public static boolean hasFullStatus(PeakSheetController peakSheetController) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("10", new Object[]{peakSheetController})).booleanValue();
        }
        return peakSheetController.statuses.contains(PeakStatus.FULL);
    }

}
