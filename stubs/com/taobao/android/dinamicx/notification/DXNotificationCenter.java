// Stand-in for the DinamicX template-rendering SDK class DXNotificationCenter: only what the app calls.
package com.taobao.android.dinamicx.notification;

public class DXNotificationCenter {
}
