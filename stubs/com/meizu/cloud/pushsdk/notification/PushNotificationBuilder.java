// Stand-in for the Meizu push SDK class PushNotificationBuilder.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
