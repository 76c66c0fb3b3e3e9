// Stand-in for the autosize (screen size) SDK class TBAutoSizeGuideBridge: only what the app calls.
package com.taobao.android.autosize.api;

public class TBAutoSizeGuideBridge {
}
