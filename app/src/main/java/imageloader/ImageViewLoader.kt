@file:JvmName("ImageViewLoader")

package imageloader

import android.widget.ImageView
import com.alibaba.wireless.image.ImageService
import service.ServiceLocator

/**
 * Shows the image at url in imageView through the app's image service.
 */
fun load(imageView: ImageView, url: String) {
    val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
    imageService.bindImage(imageView, url)
}
