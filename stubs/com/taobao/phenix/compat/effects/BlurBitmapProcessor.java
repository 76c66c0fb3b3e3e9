// Stand-in for the Phenix image-loading SDK class BlurBitmapProcessor: only what the app calls.
package com.taobao.phenix.compat.effects;

public class BlurBitmapProcessor {
    public BlurBitmapProcessor(android.content.Context arg0, int arg1) { }
    public BlurBitmapProcessor() { }
    public BlurBitmapProcessor(android.content.Context arg0, int arg1, int arg2) { }
    public static void blurWithRenderScript(android.content.Context arg0, android.graphics.Bitmap arg1, int arg2) { }
    public android.graphics.Bitmap process(String arg0, com.taobao.phenix.bitmap.BitmapSupplier arg1, android.graphics.Bitmap arg2) { return null; }
}
