// Stand-in for the autosize (screen size) SDK class TBAutoSizeDeviceBridge: only what the app calls.
package com.taobao.android.autosize.api;

public class TBAutoSizeDeviceBridge {
}
