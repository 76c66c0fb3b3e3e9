// Stand-in for the app-update SDK class com.alibaba.android.update.state.UndownloadState: the state of an update in which
// nothing has been downloaded yet. The update proxy hands it out by service name; no update server is reached here, so no
// update moves through the states.
package com.alibaba.android.update.state;

public class UndownloadState {
    public UndownloadState() {
    }
}
