// Stand-in for the outside class NativeTaskCenter (com.taobao.android.velsaro.task, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

import co.nstant.in.cbor.model.Map;

public class NativeTaskCenter {
    public NativeTaskCenter() {
    }

    public static <T> T getNativeTask(Object a0, Map a1) {
        return null;
    }
}
