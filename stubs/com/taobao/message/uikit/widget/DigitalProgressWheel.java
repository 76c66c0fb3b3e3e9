// Stand-in for the message SDK class com.taobao.message.uikit.widget.DigitalProgressWheel (outside code, not in the tree):
// the upload progress view of an image bubble; a View that keeps the progress the app sets. Only the members the app uses.
package com.taobao.message.uikit.widget;

public class DigitalProgressWheel extends android.view.View {
    private int mProgress;
    public DigitalProgressWheel(android.content.Context context) { super(context); }
    public DigitalProgressWheel(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void setProgress(int p0) { this.mProgress = p0; invalidate(); }
}
