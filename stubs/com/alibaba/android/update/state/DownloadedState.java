// Stand-in for the app-update SDK class DownloadedState.
package com.alibaba.android.update.state;

public class DownloadedState {
}
