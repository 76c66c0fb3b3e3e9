// Stand-in for the Huawei HMS/push SDK class PushEventReceiver.
package com.huawei.android.pushagent.api;

public class PushEventReceiver {
}
