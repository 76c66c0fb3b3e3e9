// Stand-in for the interface com.alibaba.android.dingtalk.landanor.data.TaskInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.landanor.data;

public interface TaskInfo {

    java.lang.String getComponentName();

    java.lang.String getMessageStr();

    int getStartIndex();

    java.util.List getThreadStackList();

    com.alibaba.android.dingtalk.landanor.data.TaskType getType();

    long getWallDuration();

    TaskInfo setComponentName(java.lang.String p0);
}
