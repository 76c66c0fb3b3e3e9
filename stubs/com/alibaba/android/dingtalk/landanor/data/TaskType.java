// Stand-in for the class com.alibaba.android.dingtalk.landanor.data.TaskType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.data;

public class TaskType {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static final com.alibaba.android.dingtalk.landanor.data.TaskType AGGREGATE = new TaskType();
    public static final com.alibaba.android.dingtalk.landanor.data.TaskType FREEZE = new TaskType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType HUGE = null;
    public static final com.alibaba.android.dingtalk.landanor.data.TaskType HUGE_FREEZE = new TaskType();
    public static final com.alibaba.android.dingtalk.landanor.data.TaskType HUGE_KEY = new TaskType();
    public static final com.alibaba.android.dingtalk.landanor.data.TaskType IDLE = new TaskType();
    public static final com.alibaba.android.dingtalk.landanor.data.TaskType KEY = new TaskType();
    public static final com.alibaba.android.dingtalk.landanor.data.TaskType LOOPER = new TaskType();
    public static final com.alibaba.android.dingtalk.landanor.data.TaskType NORMAL = new TaskType();

    public TaskType() {
    }

    public boolean isFreeze() {
        Object v = values.get("Freeze");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isHuge() {
        Object v = values.get("Huge");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
