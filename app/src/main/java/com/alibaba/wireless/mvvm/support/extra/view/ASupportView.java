/*
 * Base view holding a root View given through setView; findViewById looks children up under that
 * root, and subclasses implement onViewCreated. onDataEvent has no reaction to loading, success or
 * error events beyond the optional ISurgeon dispatch, so any reaction must come from a subclass.
 */
package com.alibaba.wireless.mvvm.support.extra.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class ASupportView implements IView {

    private static transient ISurgeon $surgeonFlag;

    private View mRoot;

    public void setView(View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, rootView});
            return;
        }
        mRoot = rootView;
    }

    public View getView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return mRoot;
    }

    public View findViewById(int id) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, id});
        }
        // Requires setView first: with no root set, mRoot is null and this call throws
        // NullPointerException.
        return mRoot.findViewById(id);
    }

    public abstract void onViewCreated();

    @Override
    public void onDataEvent(DataEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, event});
        }
    }



}
