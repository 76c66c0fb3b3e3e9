// Stand-in for the Xiaomi push SDK class MiPushMessage.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
