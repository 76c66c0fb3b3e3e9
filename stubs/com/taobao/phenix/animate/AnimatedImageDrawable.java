// Stand-in for the Phenix image-loading SDK class AnimatedImageDrawable: only what the app calls.
package com.taobao.phenix.animate;

public class AnimatedImageDrawable {
    public int getDurationMs() { return 0; }
    public int getFrameCount() { return 0; }
    public int getIntrinsicHeight() { return 0; }
    public int getIntrinsicWidth() { return 0; }
    public void setBounds(android.graphics.Rect arg0) { }
    public void setCallback(Object arg0) { }
    public void start() { }
    public void stop() { }
}
