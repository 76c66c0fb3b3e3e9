/*
 * Shows an image in an ImageView by passing the view and its URL to the app's ImageService.
 */
package com.alibaba.mro.search.resultv2.widget.extensions

import android.widget.ImageView
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

fun ImageView.load(url: Any) = (ServiceManager.get<ImageService>(ImageService::class.java)).bindImage(this, url as String)
