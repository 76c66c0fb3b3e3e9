// Stand-in for the Phenix image-loading SDK interface BitmapProcessor: only what the app calls.
package com.taobao.phenix.bitmap;

public interface BitmapProcessor {
}
