/*
 * Routes a MediaBean to an image view. Videos (mediaType 2) show their cover URI, and other media
 * load from their path or URI through AppContextHolder, ImageLoadUtils or ImageLoader, depending
 * on the method. The LoadCallback overload hands videos back to the ImageOptions overload with
 * null options, so both overloads share one video branch.
 */
package app.mediabrowser.ui

import android.net.Uri
import android.widget.ImageView

import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.ut.DataTrack

import support.AppContextHolder
import com.taobao.taopai.business.image.adaptive.image.ImageOptions
import imageloader.ImageLoader
import app.loading.LoadCallback
import app.support.ImageLoadUtils

object ImageDisplayHelper {

    @Deprecated("video use displayThumbnail(view: ImageView, bean: MediaBean, options: ImageOptions?) instead, " +
            "image use displayImageThumbnail(view: ImageView, bean: MediaBean, options: ImageOptions?) or " +
            "displayImageThumbnail(view: ImageView, bean: MediaBean?, options: ImageOptions?) instead")
    fun displayThumbnail2(bean: MediaBean?, imageView: ImageView?, options: ImageOptions?) {
        // Stays true unless a cover URI is found and handed to the view. It is then sent as the
        // tracking event's value, so "true" means coverUri was null and nothing was shown.
        var isDefaultDisplay = true
        // Media type 2 is video: show its cover
        if (bean != null && bean.mediaType == 2) {
            bean.coverUri?.let {
                AppContextHolder.displayUri(Uri.parse(it), imageView)
                isDefaultDisplay = false
            }
            DataTrack.getInstance().customEvent("", "ImageDisplayHelper", "display video fallback logic", isDefaultDisplay.toString(), null)
        } else {
            AppContextHolder.displayPath(imageView, bean?.pathOrUri, options)
        }
    }

    /**
     * As displayThumbnail2 above, for a load described by a LoadCallback (placeholder and size):
     * a video shows its cover, anything else its path or URI.
     */
    fun displayThumbnail2(bean: MediaBean?, imageView: ImageView?, callback: LoadCallback?) {
        if (bean != null && bean.mediaType == 2) {
            // The cast selects the ImageOptions overload rather than this one, so the call does
            // not recurse.
            displayThumbnail2(bean, imageView, null as ImageOptions?)
        } else if (imageView != null) {
            // For non-video media, a null view loads nothing.
            ImageLoadUtils.displayImage(imageView, bean?.pathOrUri, callback)
        }
    }

    /**
     * Loads from the path or URI with no video check, so a video bean is not given its cover here.
     */
    fun displayImage(bean: MediaBean?, imageView: ImageView, options: ImageOptions?) {
        AppContextHolder.displayPath(imageView, bean?.pathOrUri, options)
    }

    fun displayImageThumbnail2(bean: MediaBean, imageView: ImageView, options: ImageOptions?) {
        ImageLoader.load(bean, imageView, options)
    }
}
