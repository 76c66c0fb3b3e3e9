// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXVideoView: the video view of a Weex video component, on
// android.widget.VideoView; its Wrapper is the component's host, holding the video view and its media controller.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class WXVideoView extends android.widget.VideoView {
    public WXVideoView(Context context) { super(context); }

    public static class Wrapper extends FrameLayout {
        private final WXVideoView videoView;
        private final MediaController mediaController;

        public Wrapper(Context context) {
            super(context);
            videoView = new WXVideoView(context);
            mediaController = new MediaController(context);
            mediaController.setAnchorView(this);
            videoView.setMediaController(mediaController);
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public WXVideoView getVideoView() { return videoView; }

        public MediaController getMediaController() { return mediaController; }
    }
}
