// Stand-in for the Huawei HMS/push SDK class OnFailureListener.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
}
