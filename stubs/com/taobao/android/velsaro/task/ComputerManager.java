// Stand-in for the outside class ComputerManager (com.taobao.android.velsaro.task, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

import co.nstant.in.cbor.model.Map;

public class ComputerManager {
    public ComputerManager() {
    }

    public static <T> T runCompute(Object a0, Object a1, Map a2, Object a3) {
        return null;
    }

    public static <T> T runComputeByAlias(Object a0, Object a1, Map a2, Object a3) {
        return null;
    }
}
