// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.TaskInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.data;

public class TaskInfo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public TaskInfo() {
    }

    public java.lang.String getMessageStr() {
        Object v = values.get("MessageStr");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
