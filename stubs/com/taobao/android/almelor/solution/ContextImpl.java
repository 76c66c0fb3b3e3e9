// Stand-in for the outside class ContextImpl (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.solution;

import com.taobao.android.almelor.config.BHRTaskConfigBase;

public class ContextImpl {
    public ContextImpl() {
    }

    public BHRTaskConfigBase getConfig() {
        return null;
    }

    public String getInstanceId() {
        return null;
    }

    public <T> T getTaskConfig() {
        return null;
    }

    public <T> T getTriggerEvent() {
        return null;
    }
}
