// Stand-in for the IM SDK interface IMMediaController (com.alibaba.mobileim.kit.mediaplayer.IMMediaController): immedia controller: the members the app calls.
package com.alibaba.mobileim.kit.mediaplayer;

public interface IMMediaController {
    void setEnabled(boolean enabled);

    public interface ControllBarListener {
    }

    default void setAnchorView(android.widget.RelativeLayout p0) {
    }

    default void setMediaPlayer(Object p0) {
    }

    default void setParent(android.view.ViewGroup p0) {
    }

    default void addControllBarListener(Object p0) {
    }

    default void hide() {
    }

    default void show() {
    }

    default <T> T isShowing() {
        return null;
    }
}
