// Stand-in for the Huawei HMS/push SDK class Task.
package com.huawei.hmf.tasks;

public class Task {
}
