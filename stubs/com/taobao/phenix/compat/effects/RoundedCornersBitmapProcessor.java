// Stand-in for the Phenix image-loading SDK class RoundedCornersBitmapProcessor: only what the app calls.
package com.taobao.phenix.compat.effects;

public class RoundedCornersBitmapProcessor {
    public RoundedCornersBitmapProcessor(int arg0, int arg1) { }
    public RoundedCornersBitmapProcessor() { }
    public RoundedCornersBitmapProcessor(int arg0, int arg1, int arg2, int arg3) { }
    public RoundedCornersBitmapProcessor(int arg0, int arg1, int arg2, int arg3, Object arg4) { }
    public RoundedCornersBitmapProcessor(int arg0, int arg1, int arg2, CornerType arg3) { this(arg0, arg1, arg2, 0, arg3); }
    public android.graphics.Bitmap process(String arg0, com.taobao.phenix.bitmap.BitmapSupplier arg1, android.graphics.Bitmap arg2) { return null; }
    public enum CornerType { ALL, TOP, BOTTOM, LEFT, RIGHT }
}
