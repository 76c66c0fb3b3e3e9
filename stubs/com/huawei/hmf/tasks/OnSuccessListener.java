// Stand-in for the Huawei HMS task SDK interface OnSuccessListener: told a task's result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
