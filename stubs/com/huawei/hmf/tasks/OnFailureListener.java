// Stand-in for the Huawei HMS task SDK interface OnFailureListener: told why a task failed.
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
