// Stand-in for the Huawei HMS/push SDK class PushManager.
package com.huawei.android.pushagent.api;

public class PushManager {
}
