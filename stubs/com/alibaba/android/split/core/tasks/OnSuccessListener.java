// Stand-in for the split-install (dynamic feature) SDK interface com.alibaba.android.split.core.tasks.OnSuccessListener:
// told the result of a task that succeeded.
package com.alibaba.android.split.core.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
