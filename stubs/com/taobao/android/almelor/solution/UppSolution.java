// Stand-in for the outside class UppSolution (com.taobao.android.almelor.solution, not served): the UPP solution of the behaviour SDK: one shared instance.
// The UPP engine is not here, so plans handed to it are logged and not run.
package com.taobao.android.almelor.solution;

import android.util.Log;

public class UppSolution {
    private static final UppSolution INSTANCE = new UppSolution();

    /** The store the solution would keep plans in (read by the app's debug tools); none here. */
    private Object mUppStore;

    public UppSolution() {
    }

    public static UppSolution getInstance() {
        return INSTANCE;
    }

    /** Adds or removes the plans of the config content. No UPP engine here: logged. */
    public void synchronizeUPPPlans(Object planConfigContent) {
        Log.i("UppSolution", "plans not run, no UPP engine here: " + planConfigContent);
    }
}
