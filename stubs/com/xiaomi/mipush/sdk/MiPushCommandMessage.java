// Stand-in for the Xiaomi push SDK class MiPushCommandMessage.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
