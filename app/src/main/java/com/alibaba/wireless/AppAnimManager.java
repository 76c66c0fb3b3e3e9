/*
 * Keeps one shared holder for whether activity transitions use custom animations, and for which
 * four animation resources they use. instance() creates the object on its first call and returns
 * that same object afterwards; AppConfigIniter.init turns the override flag on. The resource ids
 * start as the v11 create and finish animations and can be replaced together through
 * setTransitionAnimRes. The getters return the current ids. Each method defers to surgeon$dispatch
 * when InstrumentAPI reports its index as supported.
 */
package com.alibaba.wireless;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * App 动画
 */
public class AppAnimManager {
    private static transient ISurgeon $surgeonFlag;

    private static AppAnimManager mInstance;

    private boolean mShouldOverrideAnim;

    public static AppAnimManager instance(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AppAnimManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Created on the first call; later calls return the same object, so a flag or ids set
        // through it are seen by every caller.
        if(mInstance == null){
            mInstance = new AppAnimManager();
        }
        return mInstance;
    }

    public void setShouldOverrideAnim(boolean override){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, override});
            return;
        }
        mShouldOverrideAnim = override;
    }

    public boolean shouldOverrideAnim(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mShouldOverrideAnim;
    }

    /**
     * These defaults stay in use until setTransitionAnimRes replaces them.
     */
    private int mCreateEnterAnim = R.anim.v11_create_enter;

    private int mCreateCloseAnim = R.anim.v11_create_exit;

    private int mExitEnterAnim = R.anim.v11_finish_reenter;

    private int mExitCloseAnim = R.anim.v11_finish_return;

    /**
     * Arguments map in order to create-enter, create-close, exit-enter and exit-close. All four
     * are overwritten on every call, so pass the current value for any that should stay.
     */
    public void setTransitionAnimRes(int createEnter, int createClose, int exitEnter, int exitClose){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, createEnter, createClose, exitEnter, exitClose});
            return;
        }
        mCreateEnterAnim = createEnter;
        mCreateCloseAnim = createClose;
        mExitEnterAnim = exitEnter;
        mExitCloseAnim = exitClose;
    }

    public int getCreateCloseAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mCreateCloseAnim;
    }

    public int getCreateEnterAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mCreateEnterAnim;
    }

    public int getExitCloseAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mExitCloseAnim;
    }

    public int getExitEnterAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return mExitEnterAnim;
    }
}
