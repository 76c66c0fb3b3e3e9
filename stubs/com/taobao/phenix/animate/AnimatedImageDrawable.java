// Stand-in for the Phenix image-loading SDK class AnimatedImageDrawable: only what the app calls.
package com.taobao.phenix.animate;

public class AnimatedImageDrawable extends android.graphics.drawable.BitmapDrawable {
    public int getDurationMs() { return 0; }
    public int getFrameCount() { return 0; }
    public void start() { }
    public void stop() { }
}
