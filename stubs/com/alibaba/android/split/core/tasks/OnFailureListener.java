// Stand-in for the split-install (dynamic feature) SDK interface com.alibaba.android.split.core.tasks.OnFailureListener:
// told the failure of a task.
package com.alibaba.android.split.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
