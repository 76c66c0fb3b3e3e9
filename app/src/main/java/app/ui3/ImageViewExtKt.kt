/*
 * Adds ImageView.load, which casts url to String and binds it through ImageService.
 */
package app.ui3

import android.widget.ImageView
import com.alibaba.wireless.image.ImageService
import service.ServiceLocator

fun ImageView.load(url: Any) {
    val imageService = ServiceLocator.get(ImageService::class.java)
    imageService.bindImage(this, url as String)
}
