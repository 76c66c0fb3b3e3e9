// Stand-in for the Phenix image-loading SDK class BlurBitmapProcessor: only what the app calls.
package com.taobao.phenix.compat.effects;

public class BlurBitmapProcessor implements com.taobao.phenix.bitmap.BitmapProcessor {
    private int radius;
    private int sampling = 1;
    public BlurBitmapProcessor(android.content.Context arg0, int arg1) { radius = arg1; }
    public BlurBitmapProcessor() { }
    public BlurBitmapProcessor(android.content.Context arg0, int arg1, int arg2) { radius = arg1; sampling = arg2; }
    // Bitmaps processed with other settings are cached apart, so the id carries radius and sampling.
    public String getId() { return "BlurBitmapProcessor(" + radius + "," + sampling + ")"; }
    public static void blurWithRenderScript(android.content.Context arg0, android.graphics.Bitmap arg1, int arg2) { }
    public android.graphics.Bitmap process(String arg0, com.taobao.phenix.bitmap.BitmapSupplier arg1, android.graphics.Bitmap arg2) { return null; }
}
