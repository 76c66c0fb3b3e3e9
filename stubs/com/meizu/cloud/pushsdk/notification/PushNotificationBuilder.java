// Stand-in for the Meizu push SDK's com.meizu.cloud.pushsdk.notification.PushNotificationBuilder:
// the app's settings for the notifications that push messages raise; the builders only hold it.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
