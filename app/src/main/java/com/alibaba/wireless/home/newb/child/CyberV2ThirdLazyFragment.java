/*
 * Defers a fragment's data load until its view is created and it is visible, and then runs it at
 * most once per view. onActivityCreated marks the view ready. setUserVisibleHint marks visibility,
 * or onResume does so when no hint has arrived. Each of these calls prepareFetchData, which calls
 * fetchData only when both flags hold and no data has loaded, unless forced. onDestroyView clears
 * all four flags, so the next view starts over.
 */
package com.alibaba.wireless.home.newb.child;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2ThirdFragment;

public abstract class CyberV2ThirdLazyFragment extends BaseCyberV2ThirdFragment {
    // hot-patch hook, assigned at runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * True once setUserVisibleHint has run since the last onDestroyView; while true, onResume
     * leaves visibility to the hint.
     */
    private boolean mIsCalledSetUserVisibleHint;
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    /**
     * Set after fetchData runs; until the view is destroyed it blocks any further fetch that is
     * not forced.
     */
    protected boolean isDataInitiated;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        // Every method first reads the static hook: when InstrumentAPI.support accepts it for this
        // method's key, the call and its arguments go to surgeon$dispatch and the body below is
        // skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The view flag must be set before the check, so a fragment that is already visible loads
        // here.
        isViewInitiated = true;
        prepareFetchData();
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

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onResume();
        // When no hint has been given, resuming counts as visible. A fragment shown directly, not
        // in a pager, therefore loads on its first resume once the view exists.
        if (!mIsCalledSetUserVisibleHint) {
            isVisibleToUser = true;
            prepareFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Clearing every flag lets a recreated view fetch again instead of keeping the old
        // isDataInitiated.
        mIsCalledSetUserVisibleHint = false;
        isViewInitiated = false;
        isVisibleToUser = false;
        isDataInitiated = false;
    }


    public boolean prepareFetchData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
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
        // Recording the hint stops later onResume calls from overriding a hint of false.
        mIsCalledSetUserVisibleHint = true;
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, forceUpdate});
        }
        // Example: visible, view ready and data loaded with forceUpdate false gives false and no
        // fetch; the same state with forceUpdate true fetches again and returns true.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            // The flag is set only after fetchData returns, so an exception inside fetchData
            // leaves it false and a later call will retry.
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    /**
     * then child fragment fetch data patch in this method
     */
    public abstract void fetchData();
}
