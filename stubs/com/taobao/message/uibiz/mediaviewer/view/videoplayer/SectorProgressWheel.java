// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.videoplayer.SectorProgressWheel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The download progress wheel of the video viewer; the stand-in keeps the progress and draws nothing.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SectorProgressWheel extends View {
    private float mProgress;

    public SectorProgressWheel(Context context) {
        super(context);
    }

    public SectorProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float p0) { this.mProgress = p0; }
}
