// Stand-in for the app-update SDK class NetworkInfo.
package com.alibaba.android.update;

public class NetworkInfo {
}
