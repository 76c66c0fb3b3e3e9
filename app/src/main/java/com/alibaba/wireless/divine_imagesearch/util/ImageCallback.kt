/*
 * A single-method callback, usable as a lambda, that receives a loaded Image or null.
 */
package com.alibaba.wireless.divine_imagesearch.util

import com.alibaba.wireless.photopicker.model.Image

fun interface ImageCallback {
  fun onImageLoaded(image: Image?)
}
