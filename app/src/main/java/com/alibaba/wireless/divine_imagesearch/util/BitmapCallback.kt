/*
 * A single-method callback, usable as a lambda, that receives a loaded Bitmap or null.
 */
package com.alibaba.wireless.divine_imagesearch.util

import android.graphics.Bitmap

fun interface BitmapCallback {
    fun onBitmapLoaded(bitmap: Bitmap?)
}
