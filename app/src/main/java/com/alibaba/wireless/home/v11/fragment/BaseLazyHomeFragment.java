/*
 * Defers a one-time data load until the fragment's view exists and the fragment is visible.
 * Lifecycle callbacks and setUserVisibleHint set the flags, then call prepareFetchData, which runs
 * the subclass's fetchData only when both flags hold. Visibility comes from setUserVisibleHint
 * once it has been called; otherwise onResume marks the fragment visible. onDestroyView clears
 * every flag, so a recreated view loads again. Each overridden method first asks the
 * instrumentation hook whether it supports that method's id, and if so hands the call to it and
 * skips its own body.
 */
package com.alibaba.wireless.home.v11.fragment;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class BaseLazyHomeFragment extends BaseHomeFragment {
    /**
     * Instrumentation hook: when InstrumentAPI.support returns true for a method's id, that method
     * forwards its arguments here instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;
    protected boolean isDataInitiated;
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    /**
     * Once true, onResume no longer marks the fragment visible; cleared in onDestroyView.
     */
    private boolean mIsCalledSetUserVisibleHint; // Did user call #setUserVisibleHint(boolean)

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        // Covers a visibility hint that arrived before the view existed: that earlier
        // prepareFetchData returned false, and this call loads now that the view is ready.
        prepareFetchData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Without clearing isDataInitiated, a fragment whose view is recreated would never fetch
        // again.
        mIsCalledSetUserVisibleHint = false;
        isViewInitiated = false;
        isVisibleToUser = false;
        isDataInitiated = false;
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onResume();
        // When visibility is driven by setUserVisibleHint, resuming says nothing about whether
        // this fragment is the visible one.
        if (mIsCalledSetUserVisibleHint) {
            return;
        }
        isVisibleToUser = true;
        prepareFetchData();
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            super.onStart();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        mIsCalledSetUserVisibleHint = true;
        // Stores the caller's value, so a false hint blocks loading until a later true hint.
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public abstract void fetchData();

    public boolean prepareFetchData() {
        ISurgeon surgeon = $surgeonFlag;
        // Passes forceUpdate false, so calls after the first successful load do nothing.
        return !InstrumentAPI.support(surgeon, "7") ? prepareFetchData(false) : ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(forceUpdate)})).booleanValue();
        } else if (!isVisibleToUser || !isViewInitiated || (isDataInitiated && !forceUpdate)) {
            return false;
        } else {
            fetchData();
            // Set only after fetchData returns, so an exception thrown by fetchData leaves the
            // load pending.
            isDataInitiated = true;
            return true;
        }
    }
}
