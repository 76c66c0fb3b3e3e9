/*
 * Checked exception for failures while extracting or merging plan content, with an optional
 * message.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import com.alibaba.wireless.belrevia.Dog;

public class PlanConfigContentDisposeException extends Exception {
    private static final long serialVersionUID = 1;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public PlanConfigContentDisposeException() {
    }

    public PlanConfigContentDisposeException(String errMsg) {
        super(errMsg);
    }
}
