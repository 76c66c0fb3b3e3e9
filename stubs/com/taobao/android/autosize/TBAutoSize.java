// Stand-in for the autosize (screen size) SDK class TBAutoSize: only what the app calls.
package com.taobao.android.autosize;

public class TBAutoSize {
}
