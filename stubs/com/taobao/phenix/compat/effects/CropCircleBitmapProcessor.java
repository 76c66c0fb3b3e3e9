// Stand-in for the Phenix image-loading SDK class CropCircleBitmapProcessor: only what the app calls.
package com.taobao.phenix.compat.effects;

public class CropCircleBitmapProcessor {
    public CropCircleBitmapProcessor(float arg0, int arg1) { }
    public CropCircleBitmapProcessor() { }
}
