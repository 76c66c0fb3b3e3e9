// Stand-in for the app-update SDK class DownloadingState.
package com.alibaba.android.update.state;

public class DownloadingState {
}
