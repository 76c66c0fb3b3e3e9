/*
 * Loads an image into the view through the image service; url must be a String, or the cast
 * throws.
 */
package com.alibaba.wireless.kebase.extensions

import android.widget.ImageView
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

fun ImageView.load(url: Any){
    ServiceManager.get<ImageService>(ImageService::class.java).bindImage(this, url as String)
}
