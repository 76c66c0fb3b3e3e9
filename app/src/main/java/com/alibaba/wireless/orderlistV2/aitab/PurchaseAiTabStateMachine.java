/*
 * Tracks which PurchaseAiTabMode the AI tab is in, starting at HIDDEN, and counts mode changes.
 * Every move goes through transitionTo, which ignores a move to the current mode, so the count
 * rises only on a real change. The named moves check the source mode before acting, while hide and
 * setHintVisible move from any mode. Boolean results report whether the mode actually changed.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class PurchaseAiTabStateMachine {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Public and writable, so assigning it directly skips transitionTo and leaves transitionCount
     * unchanged.
     */
    @NotNull
    public PurchaseAiTabMode mode;
    /**
     * Starts at 0 and is only ever incremented, never reset, by this class.
     */
    public int transitionCount;

    public PurchaseAiTabStateMachine() {
        PurchaseAiTabMode purchaseAiTabMode = PurchaseAiTabMode.HIDDEN;
        this.mode = purchaseAiTabMode;
    }

    /**
     * When the target equals the current mode, returns false and leaves the count alone. Otherwise
     * it stores the target and increments the count. For example, from HIDDEN, calling
     * setHintVisible(true) twice raises the count from 0 to 1, not 2.
     */
    public final boolean transitionTo(PurchaseAiTabMode purchaseAiTabMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, purchaseAiTabMode})).booleanValue();
        } else if (this.mode == purchaseAiTabMode) {
            return false;
        } else {
            this.mode = purchaseAiTabMode;
            this.transitionCount = this.transitionCount + 1;
            return true;
        }
    }

    /**
     * Only EXPANDED_BARGAINING collapses here; any other mode returns false with no change.
     */
    public final boolean collapseBargaining() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        } else if (this.mode != PurchaseAiTabMode.EXPANDED_BARGAINING) {
            return false;
        } else {
            return transitionTo(PurchaseAiTabMode.COLLAPSED);
        }
    }

    public final boolean collapseProgressHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        } else if (this.mode != PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT) {
            return false;
        } else {
            return transitionTo(PurchaseAiTabMode.COLLAPSED);
        }
    }

    /**
     * From HINT, COLLAPSED_PROGRESS_HINT or EXPANDED_BARGAINING, moves to COLLAPSED and returns
     * true. HIDDEN and COLLAPSED return false, so dismissing never reveals a hidden tab. Any other
     * mode value throws NoWhenBranchMatchedException.
     */
    public final boolean dismissToCollapsed() {
        boolean z = false;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        switch (this.mode) {
            case HINT:
            case COLLAPSED_PROGRESS_HINT:
            case EXPANDED_BARGAINING:
                return transitionTo(PurchaseAiTabMode.COLLAPSED);
            case HIDDEN:
            case COLLAPSED:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return z;
    }

    public final boolean expandToBargaining() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        PurchaseAiTabMode mode = this.mode;
        // COLLAPSED is accepted, so a collapsed tab can expand directly without a hint first.
        // HIDDEN and EXPANDED_BARGAINING return false.
        if (!(mode == PurchaseAiTabMode.HINT || mode == PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT || mode == PurchaseAiTabMode.COLLAPSED)) {
            return false;
        }
        return transitionTo(PurchaseAiTabMode.EXPANDED_BARGAINING);
    }

    /**
     * Reaches HIDDEN from any mode and reports nothing; calling it while already hidden changes
     * nothing.
     */
    public final void hide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        transitionTo(PurchaseAiTabMode.HIDDEN);
    }

    /**
     * Passing false does not hide the tab. It moves to COLLAPSED from any mode, including HIDDEN
     * and EXPANDED_BARGAINING.
     */
    public final void setHintVisible(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        PurchaseAiTabMode purchaseAiTabMode = z ? PurchaseAiTabMode.HINT : PurchaseAiTabMode.COLLAPSED;
        transitionTo(purchaseAiTabMode);
    }

    /**
     * Only COLLAPSED can be promoted, so a HINT tab must first become COLLAPSED, for example
     * through dismissToCollapsed or setHintVisible(false).
     */
    public final boolean promoteToProgressHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        } else if (this.mode != PurchaseAiTabMode.COLLAPSED) {
            return false;
        } else {
            return transitionTo(PurchaseAiTabMode.COLLAPSED_PROGRESS_HINT);
        }
    }

    @NotNull
    public final PurchaseAiTabMode getMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PurchaseAiTabMode) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.mode;
    }

    public final int getTransitionCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return this.transitionCount;
    }
}
