// Stand-in for the class com.alibaba.android.dingtalk.landanor.data.TaskType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The kind of a main-thread task: the HUGE kinds took long, the FREEZE kinds froze the thread.
package com.alibaba.android.dingtalk.landanor.data;

public enum TaskType {
    NORMAL(false, false),
    KEY(false, false),
    HUGE(true, false),
    HUGE_KEY(true, false),
    FREEZE(false, true),
    HUGE_FREEZE(true, true),
    IDLE(false, false),
    AGGREGATE(false, false),
    LOOPER(false, false);

    private final boolean huge;
    private final boolean freeze;

    TaskType(boolean huge, boolean freeze) {
        this.huge = huge;
        this.freeze = freeze;
    }

    public boolean isFreeze() {
        return freeze;
    }

    public boolean isHuge() {
        return huge;
    }
}
