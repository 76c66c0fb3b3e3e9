package com.alibaba.wireless.divine_imagesearch.util

import image.ImageItem

/**
 * Callback for an asynchronous image load. The item may be null.
 */
internal fun interface ImageCallback {
  fun onImageLoaded(image: ImageItem?)
}
