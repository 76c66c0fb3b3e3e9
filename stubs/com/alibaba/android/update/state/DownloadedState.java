// Stand-in for the app-update SDK class com.alibaba.android.update.state.DownloadedState: the state of an update in which
// the update package is on the device, waiting to be installed. The update proxy hands it out by service name; no update server is reached here, so no
// update moves through the states.
package com.alibaba.android.update.state;

public class DownloadedState {
    public DownloadedState() {
    }
}
