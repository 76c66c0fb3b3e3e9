// Stand-in for the IM SDK class VideoView (com.alibaba.mobileim.kit.mediaplayer.VideoView): an IM kit widget over the framework's View; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.kit.mediaplayer;

public class VideoView extends android.view.View {
    public VideoView(android.content.Context context) {
        super(context);
    }

    public VideoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
