// Stand-in for the IM SDK class VideoView (com.alibaba.mobileim.kit.mediaplayer.VideoView): the kit's video view, the framework's VideoView (a media player control for the controller).
package com.alibaba.mobileim.kit.mediaplayer;

public class VideoView extends android.widget.VideoView {
    public VideoView(android.content.Context context) {
        super(context);
    }

    public VideoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
