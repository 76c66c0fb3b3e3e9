/*
 * Holds one shared set of screen transition settings: four animation resource ids, a general flag
 * and a skip-finish-animation switch. Callers reach it through getInstance. Most accessors first
 * offer the call to the ISurgeon in $surgeonFlag and run their own body only when
 * InstrumentAPI.support reports that key unhandled.
 */
package com.alibaba.wireless;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ActivityTransitions {

    /**
     * When this is set and InstrumentAPI.support accepts a method's key, that method returns
     * whatever surgeon$dispatch returns. Instance methods pass this as the first argument, and the
     * keys are unique within the class.
     */
    private static transient ISurgeon $surgeonFlag;
    public boolean flag;
    public boolean skipFinishAnimation;
    public static ActivityTransitions instance = null;
    /**
     * These resource ids are fixed at construction from R.anim and cannot be reassigned; surgeon
     * dispatch on a getter can still answer with a different value.
     */
    public final int createExitAnim = R.anim.v11_create_exit;
    public final int createEnterAnim = R.anim.v11_create_enter;
    public final int finishReturnAnim = R.anim.v11_finish_return;
    public final int finishReenterAnim = R.anim.v11_finish_reenter;

    /**
     * The instance is created on the first call and the same object is returned afterwards; the
     * static field is public, so other code can also replace it.
     */
    public static ActivityTransitions getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ActivityTransitions) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new ActivityTransitions();
        }
        return instance;
    }

    public final int getCreateExitAnim() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return this.createExitAnim;
    }

    public final int getCreateEnterAnim() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return this.createEnterAnim;
    }

    public final int getFinishReturnAnim() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Integer) iSurgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return this.finishReturnAnim;
    }

    public final int getFinishReenterAnim() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return this.finishReenterAnim;
    }

    /**
     * AppInitializer.init sets this to true during application start.
     */
    public final void setFlag(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, z});
        } else {
            this.flag = z;
        }
    }

    public final boolean isFlag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return this.flag;
    }

    /**
     * Asks that the next finish of a routing page runs without its transition; the router sets it
     * after closing itself and clears it when it starts.
     */
    public final void setSkipFinishAnimation(boolean z) {
        this.skipFinishAnimation = z;
    }

    /**
     * Like its setter, this reads the field directly with no surgeon dispatch, unlike the other
     * accessors here.
     */
    public final boolean isSkipFinishAnimation() {
        return this.skipFinishAnimation;
    }
}
