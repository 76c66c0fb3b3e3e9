// Stand-in for the Huawei HMS/push SDK class OnSuccessListener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener {
}
