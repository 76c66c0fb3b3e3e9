// Stand-in for the DinamicX template-rendering SDK interface IDXNotificationListener: only what the app calls.
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {
    void onNotificationListener(com.taobao.android.dinamicx.notification.DXNotificationResult result);
}
