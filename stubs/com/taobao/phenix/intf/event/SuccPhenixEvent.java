// Stand-in for the Phenix image-loading SDK class SuccPhenixEvent: only what the app calls.
package com.taobao.phenix.intf.event;

public class SuccPhenixEvent {
    public android.graphics.drawable.BitmapDrawable getDrawable() { return null; }
    public String getUrl() { return null; }
    public boolean isFromDisk() { return false; }
    public boolean isImmediate() { return false; }
    public boolean isIntermediate() { return false; }
}
