// Stand-in for the Huawei HMS/push SDK class PushReceiver.
package com.huawei.android.pushagent;

public class PushReceiver {
}
