// Stand-in for the autosize (screen size) SDK interface OnScreenChangedListener: only what the app calls.
package com.taobao.android.autosize;

public interface OnScreenChangedListener {
}
