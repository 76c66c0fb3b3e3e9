// Stand-in for the Xiaomi push SDK class MiPushClient.
package com.xiaomi.mipush.sdk;

public class MiPushClient {
}
