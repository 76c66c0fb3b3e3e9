// Stand-in for the UC WebView SDK class com.uc.webview.export.utility.download.DownloadTask: one download of the UC
// core's download utility. The UC engine is not here; the tree's TaskSyncRunnable only locks on the task.
package com.uc.webview.export.utility.download;

public class DownloadTask {
}
