// Stand-in for the IM SDK interface IMMediaController (com.alibaba.mobileim.kit.mediaplayer.IMMediaController): immedia controller: the members the app calls.
package com.alibaba.mobileim.kit.mediaplayer;

public interface IMMediaController {
    void setEnabled(boolean enabled);
}
