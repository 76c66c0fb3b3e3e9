// Stand-in for the Xiaomi push SDK class PushMessageReceiver.
package com.xiaomi.mipush.sdk;

public class PushMessageReceiver {
}
