// Stand-in for the message SDK class com.taobao.message.uikit.widget.SectorProgressWheel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

public class SectorProgressWheel {
    private int mVisibility;
    private int mProgress;
    public void setProgress(int p0) { this.mProgress = p0; }
    public void setVisibility(int p0) { this.mVisibility = p0; }
}
