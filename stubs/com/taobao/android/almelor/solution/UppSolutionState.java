// Stand-in for the outside class UppSolutionState (com.taobao.android.almelor.solution, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.solution;

import co.nstant.in.cbor.model.Map;

public class UppSolutionState {
    public UppSolutionState() {
    }

    public UppSolutionState currentPlansMap() {
        return this;
    }

    public UppSolutionState currentResourceScheme() {
        return this;
    }

    public Map getFeatureWithName(Object a0) {
        return null;
    }

    public Map getSchemeIdToPlanMap() {
        return null;
    }
}
