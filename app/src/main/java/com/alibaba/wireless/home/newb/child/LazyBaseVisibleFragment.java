/*
 * Holds back the subclass's fetchData until the fragment has both its activity created and been
 * made visible, and runs it at most once per view lifetime unless forced. onActivityCreated,
 * setUserVisibleHint and onResume each set a flag and then call prepareFetchData, which tests all
 * flags together, so it does not matter in which order these callbacks arrive. onDestroyView
 * clears every flag, so a recreated view fetches again. Each method first passes its own key to
 * InstrumentAPI.support with the static ISurgeon hook and, when that reports support, hands the
 * call to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.home.newb.child;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2ThirdFragment;

public abstract class LazyBaseVisibleFragment extends BaseCyberV2ThirdFragment {

    private static transient ISurgeon $surgeonFlag;
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;
    /**
     * Set once the host drives visibility through setUserVisibleHint, so onResume stops assuming
     * the fragment is visible.
     */
    private boolean mIsCalledSetUserVisibleHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "1")) {
            $ipChange.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "2")) {
            $ipChange.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "3")) {
            $ipChange.surgeon$dispatch("3", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        mIsCalledSetUserVisibleHint = true;
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    @Override
    public void onStart() {

        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "4")) {
            $ipChange.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {

        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "5")) {
            $ipChange.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onResume();
        // If setUserVisibleHint has not been called since the last onDestroyView, resuming counts
        // as becoming visible; otherwise only the hint decides.
        if (!mIsCalledSetUserVisibleHint) {
            isVisibleToUser = true;
            prepareFetchData();
        }
    }

    @Override
    public void onDestroyView() {

        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "6")) {
            $ipChange.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Reset together so the next view must be initiated and shown again, and a cleared
        // isDataInitiated lets prepareFetchData call fetchData anew.
        mIsCalledSetUserVisibleHint = false;
        isViewInitiated = false;
        isVisibleToUser = false;
        isDataInitiated = false;
    }

    public boolean prepareFetchData() {

        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "7")) {
            return (Boolean) $ipChange.surgeon$dispatch("7", new Object[]{this});
        }
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {

        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "8")) {
            return (Boolean) $ipChange.surgeon$dispatch("8", new Object[]{this, forceUpdate});
        }
        // Example: the fragment is visible and its view is initiated, but data was already
        // fetched. The call returns false unless forceUpdate is true, which refetches.
        // isDataInitiated is set only after fetchData returns, so if fetchData throws, the flag
        // stays false.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    /**
     * Called here only from prepareFetchData, after its visibility and view checks pass.
     */
    public abstract void fetchData();

}
