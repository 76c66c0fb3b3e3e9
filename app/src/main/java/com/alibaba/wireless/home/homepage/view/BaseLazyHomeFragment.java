/*
 * Delays the subclass's fetchData until the view exists and the fragment counts as visible, and
 * runs it at most once per view unless forced. onActivityCreated marks the view ready.
 * setUserVisibleHint marks visibility, or onResume does so when no hint has arrived. Each of them
 * then calls prepareFetchData, which checks all three flags. onDestroyView clears the flags, so a
 * recreated view fetches again.
 */
package com.alibaba.wireless.home.homepage.view;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * LazyLoad fragment.
 */
public abstract class BaseLazyHomeFragment extends BaseHomeFragment {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set in onActivityCreated and cleared in onDestroyView; it is one of the three conditions
     * checked in prepareFetchData(boolean).
     */
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;

    /**
     * 用于解决存在某些情况下setUserVisibleHint(true)未呼叫时的遗漏发送Mtop请求
     */
    private boolean mIsCalledSetUserVisibleHint;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI reports that the ISurgeon in $surgeonFlag handles key "2", the whole
        // call goes to it and the body below, super call included, is skipped; every other method
        // here with a body does the same under its own key.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        // This covers a visibility hint that arrived before the view was ready: the fetch refused
        // then can run now.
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
        // Clearing this lets onResume stand in again for a missing visibility hint once a new view
        // is created.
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

        // With no setUserVisibleHint call, resuming counts as becoming visible; once a hint has
        // arrived, onResume leaves visibility to the hint, so a page hinted as hidden is not
        // fetched here.
        if (!mIsCalledSetUserVisibleHint) {
            isVisibleToUser = true;
            prepareFetchData();
        }
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onStart();
    }

    public abstract void fetchData();

    public boolean prepareFetchData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // On the non-forced path, data loads only if it has not yet been fetched for this view.
        return prepareFetchData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);

        mIsCalledSetUserVisibleHint = true;

        this.isVisibleToUser = isVisibleToUser;
        // A false hint still reaches this call, but the visibility condition then makes it return
        // false without fetching.
        prepareFetchData();
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, forceUpdate});
        }
        // Example: visible, view ready and data already loaded gives false, unless forceUpdate is
        // true, in which case fetchData runs again and the result is true.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            // Set only after fetchData returns, so an exception from fetchData leaves the flag
            // false and a later call tries again.
            isDataInitiated = true;
            return true;
        }
        return false;
    }
}
