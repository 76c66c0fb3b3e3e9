/*
 * Loads grid thumbnails for media items off the main thread and shows them in image views. load()
 * hands the work to a bounded thread pool, where loadThumbnail first checks a shared drawable
 * cache keyed by media id and otherwise asks MediaStore for a mini thumbnail. Every change to a
 * view is posted to the main handler: a thumbnail goes through showBitmap, a missing one through
 * loadCover or loadCoverPath. Any throwable on the worker leads to the ImageDisplayHelper
 * fallback, which gets its options from the callback.
 */
package media.album

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.ImageView
import app.mediabrowser.ui.ImageDisplayHelper
import app.support.BitmapDrawableCache
import app.support.ImageLoadUtils
import app.support.ScreenUtils
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.util.Handler_
import com.taobao.taopai.business.image.adaptive.image.ImageOptions
import app.loading.LoadCallback
import logging.AppLog
import mediabrowser.tracking.MediaBrowserTracker
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AlbumImageLoader {
    /**
     * Shared by every MediaStore thumbnail decode; RGB_565 stores 2 bytes per pixel instead of 4
     * for ARGB_8888.
     */
    private val decodeOptions = BitmapFactory.Options()

    private val executor: ThreadPoolExecutor

    init {
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565
        decodeOptions.outHeight = 300
        decodeOptions.outWidth = 300
        // 8 core threads, up to 16, idle timeout 30 s, queue of 100. Extra threads start only once
        // the queue is full, and DiscardPolicy then drops new tasks silently, so that view never
        // gets a load call.
        executor = ThreadPoolExecutor(8, 16, 30, TimeUnit.SECONDS,
                ArrayBlockingQueue<Runnable>(100),
                ThreadFactory { r ->
                    val thread = Thread(r)
                    // Names run upward from threadCounter's initial value of 1.
                    thread.name = "ThumbnailLoaderThread_" + threadCounter
                    threadCounter++
                    thread
                },
                ThreadPoolExecutor.DiscardPolicy())
        // Lets the 8 core threads also exit after 30 s idle, so an unused loader keeps no threads
        // alive.
        executor.allowCoreThreadTimeOut(true)
    }

    /**
     * Runs on a pool thread. Catching Throwable keeps one bad item from ending the task unhandled,
     * and the fallback is posted because it touches the view.
     */
    fun loadImage(context: Context, media: MediaBean, imageView: ImageView,
                  callback: LoadCallback?) {
        try {
            AlbumImageLoader.loadThumbnail(context, media, imageView, callback)
        } catch (t: Throwable) {
            // Posted before logging, so the fallback still gets queued.
            Handler_.getMainHandler().post { AlbumImageLoader.loadFallback(media, imageView, callback) }
            AppLog.errorText("AlbumImageLoader", "load error $t")
        }

    }

    /**
     * Called on the main thread when MediaStore gives no usable thumbnail and coverUri is
     * non-empty.
     */
    fun loadCover(media: MediaBean, imageView: ImageView, callback: LoadCallback?) {
        ImageLoadUtils.displayImage(imageView, media.coverUri, callback)
    }

    /**
     * Used when coverUri is null or empty.
     */
    fun loadCoverPath(media: MediaBean, imageView: ImageView, callback: LoadCallback?) {
        ImageLoadUtils.displayImage(imageView, media.coverPath, callback)
    }

    /**
     * Last resort after a worker throwable or an unusable bitmap; toOptions carries the callback's
     * display settings over.
     */
    private fun loadFallback(media: MediaBean, imageView: ImageView, callback: LoadCallback?) {
        ImageDisplayHelper.displayThumbnail2(media, imageView, toOptions(callback))
    }

    /** The fallback display takes the same placeholder, size and thumbnail choice as options. */
    private fun toOptions(callback: LoadCallback?): ImageOptions? {
        // No callback means there are no settings to copy, so null options are passed on.
        if (callback == null) {
            return null
        }
        val builder = ImageOptions.Builder().placeholder(callback.placeholderResId)
            .setSizeLimit(callback.width, callback.height)
        if (callback.thumbnail) {
            builder.asThembnail()
        }
        return builder.build()
    }

    private fun showBitmap(bitmap: Bitmap, imageView: ImageView, media: MediaBean,
                           callback: LoadCallback?) {
        // Checked again on the main thread because time passes between the worker's check and this
        // posted call.
        if (!bitmap.isRecycled) {
            try {
                imageView.setImageBitmap(bitmap)
            } catch (t: Throwable) {
                MediaBrowserTracker.e("AlbumImageLoader doLoadImage image load thumbnail bitmap error, " + "error msg is " + t.message, null)
                ImageDisplayHelper.displayThumbnail2(media, imageView, toOptions(callback))
            }

        } else {
            ImageDisplayHelper.displayThumbnail2(media, imageView, toOptions(callback))
        }
    }

    private fun loadThumbnail(context: Context, media: MediaBean, imageView: ImageView,
                              callback: LoadCallback?) {
        // Images and videos share one key space: the id as a string.
        val imageId = media.id.toString()
        val drawable = BitmapDrawableCache.getCache().get(imageId)
        // A cache hit reuses the stored bitmap and skips the decode entirely.
        val thumbnail: Bitmap? = if (drawable != null) {
            drawable.bitmap
        } else {
            try {
                // Videos and images use different MediaStore tables but the same MINI_KIND size;
                // any exception becomes null and sends the item down the cover branch.
                if (media.isVideo) {
                    MediaStore.Video.Thumbnails.getThumbnail(
                            context.contentResolver, media.id, MediaStore.Images.Thumbnails.MINI_KIND,
                            decodeOptions)
                } else {
                    MediaStore.Images.Thumbnails.getThumbnail(
                            context.contentResolver, media.id, MediaStore.Images.Thumbnails.MINI_KIND,
                            decodeOptions)
                }
            } catch (e: Throwable) {
                null
            }
        }
        if (thumbnail != null && !thumbnail.isRecycled) {
            // Also runs on a cache hit, storing a new drawable for the same bitmap under the same
            // key.
            BitmapDrawableCache.getCache().put(imageId, BitmapDrawable(context.resources, thumbnail))
            Handler_.getMainHandler().post(Runnable {
                showBitmap(thumbnail, imageView, media, callback)
            })
        } else {
            //无法获取缩略图的用原图
            if (!TextUtils.isEmpty(media.coverUri)) {
                // TextUtils.isEmpty is true for null as well as "", so either case falls through
                // to coverPath.
                Handler_.getMainHandler().post { loadCover(media, imageView, callback) }
            } else {
                Handler_.getMainHandler().post(Runnable {
                    loadCoverPath(media, imageView, callback)
                })
            }
        }
    }

    /**
     * Four columns with three gaps between them: width 1080 and spacing 8 give (1080 − 24) / 4 =
     * 264; width 1440 gives 354, capped to 300.
     */
    fun getThumbnailSize(context: Context): Int {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val spacing = context.resources.getDimensionPixelSize(R.dimen.taopai_media_gallery_grid_spacing)
        val thumbnailSize = (screenWidth - spacing * 3) / 4
        return if (thumbnailSize > 300) 300 else thumbnailSize
    }

    /**
     * Read and bumped only inside the pool's thread factory.
     */
    private var threadCounter = 1

    /**
     * The context is taken from the view on the caller's thread; the call returns at once and the
     * result arrives through main-thread posts.
     */
    fun load(media: MediaBean, imageView: ImageView, callback: LoadCallback?) {
        val context = imageView.context
        executor.execute { loadImage(context, media, imageView, callback) }
    }
}
