// Stand-in for the app-update SDK class UndownloadState.
package com.alibaba.android.update.state;

public class UndownloadState {
}
