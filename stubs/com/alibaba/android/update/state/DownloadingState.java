// Stand-in for the app-update SDK class com.alibaba.android.update.state.DownloadingState: the state of an update in which
// the update package is being downloaded. The update proxy hands it out by service name; no update server is reached here, so no
// update moves through the states.
package com.alibaba.android.update.state;

public class DownloadingState {
    public DownloadingState() {
    }
}
