// Stand-in for the Phenix image-loading SDK class BitmapSupplier: only what the app calls.
package com.taobao.phenix.bitmap;

public class BitmapSupplier {
}
