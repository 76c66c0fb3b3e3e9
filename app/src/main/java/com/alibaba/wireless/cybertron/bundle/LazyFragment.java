/*
 * Defers a fragment's data load until it is both visible and has its view created, then calls the
 * subclass's fetchData once per view lifetime unless forced. onActivityCreated marks the view
 * ready, while setUserVisibleHint or onResume mark visibility. Each of these calls
 * prepareFetchData, which fetches only when both flags hold and data is not yet loaded.
 * onDestroyView clears all flags, so the next view triggers a new fetch. Each override first lets
 * the $surgeonFlag handler take its slot, and in that case neither the super call nor the flag
 * updates happen.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class LazyFragment extends Fragment {
    private static transient ISurgeon $surgeonFlag;
    protected boolean isDataInitiated;
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    /**
     * Set once setUserVisibleHint runs; from then on, onResume no longer marks the fragment
     * visible on its own.
     */
    private boolean mIsCalledSetUserVisibleHint;

    public abstract void fetchData();

    @Override
    public void onActivityCreated(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onActivityCreated(bundle);
        // The flag is set after super and before prepareFetchData, so a fragment that is already
        // visible fetches right here.
        this.isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bundle});
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    public void onDestroyView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroyView();
        this.mIsCalledSetUserVisibleHint = false;
        this.isViewInitiated = false;
        this.isVisibleToUser = false;
        this.isDataInitiated = false;
    }

    @Override
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onResume();
        // Without a setUserVisibleHint call, a resumed fragment counts as visible
        if (!this.mIsCalledSetUserVisibleHint) {
            this.isVisibleToUser = true;
            prepareFetchData();
        }
    }

    @Override
    public void onStart() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            super.onStart();
        }
    }

    public boolean prepareFetchData() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Plain entry point, the same as prepareFetchData(false), so it respects isDataInitiated.
        return InstrumentAPI.support(iSurgeon, "7") ? ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue() : prepareFetchData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsCalledSetUserVisibleHint = true;
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public boolean prepareFetchData(boolean force) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this, force})).booleanValue();
        }
        // Example: visible, view ready and data already loaded returns false unless force is true,
        // in which case fetchData runs again.
        if (!this.isVisibleToUser || !this.isViewInitiated || (this.isDataInitiated && !force)) {
            return false;
        }
        fetchData();
        // Set only after fetchData returns, so an exception from fetchData leaves it false and a
        // later call retries.
        this.isDataInitiated = true;
        return true;
    }
}
