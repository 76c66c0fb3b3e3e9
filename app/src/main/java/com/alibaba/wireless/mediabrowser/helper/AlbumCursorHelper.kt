/*
 * Drives one LoaderManager loader, under a fixed id, that queries images, videos or both for one
 * album bucket. It turns the returned cursor into a MediaBean list sorted newest first and hands
 * that list to a LoaderCallback on the UI thread. startLoad initializes the loader and arms a 3000
 * ms timeout report, and restartLoader reloads when the bucket changes or is empty. onCreateLoader
 * picks the loader kind from mediaType, so setMediaType must come before the loader is created.
 * Cursor parsing runs on AsyncTask's serial executor, and destroy sets released so reads still
 * queued there are skipped.
 */
package com.alibaba.wireless.mediabrowser.helper

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import media.album.ImageCursorLoader
import media.album.MediaCursorLoader
import media.album.VideoCursorLoader

import com.alibaba.wireless.mediabrowser.bean.MediaAlbums
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.log.HelperType
import com.alibaba.wireless.mediabrowser.log.LoaderType

import logging.AppLog
import app.media4.CursorMediaParser
import mediabrowser.tracking.MediaBrowserTracker
import app.support.MainThreadHelper

import java.lang.ref.WeakReference

class AlbumCursorHelper(
    activity: FragmentActivity?,
    private var callback: LoaderCallback?,
) : LoaderManager.LoaderCallbacks<Cursor> {

    private val loaderManager: LoaderManager? = activity?.supportLoaderManager
    private val appContext: Context? = activity?.applicationContext
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * With -1 the read loop has no row cap; a non-negative value would stop after that many kept
     * beans.
     */
    private val limit: Int = -1
    /**
     * Written by destroy on the caller's thread and read inside the serial-executor task, so
     * volatile makes the write visible there.
     */
    @Volatile
    private var released: Boolean = false
    /**
     * Set in onCreateLoader and compared, ignoring case, in restartLoader to skip reloading the
     * same bucket.
     */
    private var lastBucketId: String? = null
    // 2 加载视频，3 加载图片和视频，其余加载图片
    private var mediaType: Int = 1
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loadStartTime: Long = 0
    private var finishTracked: Boolean = false
    private val timeoutTask = TimeoutRunnable()

    class TimeoutRunnable: Runnable {
        override fun run() {
            MediaBrowserTracker.trackLoaderTimeOut()
        }
    }

    fun restartLoader(args: Bundle?) {
        val bucketId = getBucketId(args)
        // bucketId 未变化时不重新加载数据
        if (TextUtils.isEmpty(bucketId) || !bucketId.equals(lastBucketId, true)) {
            val loader = loaderManager?.getLoader<Cursor>(CommonCursorID)
            // A loader that is not an ImageCursorLoader, or a missing loader, takes the else
            // branch: the safe cast sets the bucket only on a MediaCursorLoader, but the event is
            // still logged as MEDIA_CURSOR_LOADER.
            if (loader is ImageCursorLoader) {
                loader.setBucketId(bucketId)
                MediaBrowserTracker.trackLoaderRestart(LoaderType.IMAGE_CURSOR_LOADER, mapOf("bucketId" to bucketId, "loaderId" to (loader?.id?.toString() ?: "")))
            } else {
                (loader as? MediaCursorLoader)?.setBucketId(bucketId)
                MediaBrowserTracker.trackLoaderRestart(LoaderType.MEDIA_CURSOR_LOADER, mapOf("bucketId" to bucketId, "loaderId" to (loader?.id?.toString() ?: "")))
            }
            // restartLoader builds a new loader through onCreateLoader with these args, which also
            // updates lastBucketId.
            loaderManager?.restartLoader(CommonCursorID, args, this)

        }
    }

    fun setMediaType(type: Int) {
        mediaType = type
    }

    /**
     * Null args, or a missing or null "ALBUM" entry, fall back to ALL_ALBUM_ID, so the result is
     * never null.
     */
    private fun getBucketId(args: Bundle?): String {
        if (args == null) {
            return MediaAlbums.ALL_ALBUM_ID
        }
        val mediaAlbums: MediaAlbums? = args.getParcelable("ALBUM")
        return mediaAlbums?.bucketId ?: MediaAlbums.ALL_ALBUM_ID
    }

    override fun onCreateLoader(loaderId: Int, args: Bundle?): Loader<Cursor> {
        val bucketId = getBucketId(args)
        lastBucketId = bucketId
        // mediaType is read only when a loader is created, so a later setMediaType takes effect on
        // the next restart.
        when (mediaType) {
            2 -> {
                MediaBrowserTracker.trackLoaderStart(LoaderType.VIDEO_CURSOR_LOADER, mapOf("bucketId" to bucketId.toString()))
                return VideoCursorLoader.factory.createLoader(activityRef.get(), bucketId)
            }
            3 -> {
                MediaBrowserTracker.trackLoaderStart(LoaderType.MEDIA_CURSOR_LOADER, mapOf("bucketId" to bucketId.toString()))
                return MediaCursorLoader.factory.createLoader(activityRef.get(), bucketId)
            }
            else -> {
                MediaBrowserTracker.trackLoaderStart(LoaderType.IMAGE_CURSOR_LOADER, mapOf("bucketId" to bucketId.toString()))
                return ImageCursorLoader.factory.createLoader(activityRef.get(), bucketId)
            }
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A dropped result gives no callback and leaves the timeout task posted.
        if (activityRef.get() == null || data == null) {
            return
        }
        // The serial executor runs one task at a time in submission order, so results from
        // successive restarts are parsed in arrival order, off the main thread. An exception is
        // only logged, and the callback is not invoked.
        AsyncTask.SERIAL_EXECUTOR.execute {
            if (!released) {
                try {
                    readData(loader.id, data)
                } catch (e: Exception) {
                    AppLog.logDebug("AlbumCursorHelper", "onLoadFinished $e")
                }
            }
        }
    }

    fun readData(loadId: Int?, data: Cursor) {
        if (data.isClosed) {
            return
        }
        // Rewinds to before the first row, so the loop starts at row 0 even if the cursor was read
        // before.
        data.moveToPosition(-1)
        val localFolders = ArrayList<MediaBean>()
        var index = 0
        while (data.moveToNext() && (limit == -1 || index < limit)) {
            val bean: MediaBean? = CursorMediaParser.readMediaBean(appContext, data)
            // Videos with a duration of zero or less are skipped without counting toward limit; a
            // null bean is not added but still increments index.
            if (bean != null && bean.isVideo && bean.duration <= 0) {
                continue
            }
            bean?.let {
                localFolders.add(it)
            }
            index++
        }
        // Sorts by lastModifiedTime, newest first; for example, times 5, 9 and 7 become 9, 7, 5.
        localFolders.sortWith(Comparator { o1: MediaBean?, o2: MediaBean? ->
            if (o1 == null || o2 == null) {
                return@Comparator 0
            }
            val time1 = o1.lastModifiedTime
            val time2 = o2.lastModifiedTime
            if (time2 < time1) {
                -1
            } else if (time2 == time1) {
                0
            } else {
                1
            }
        })
        // Only the first result after startLoad is timed and cancels the timeout; later results
        // from restartLoader skip this block.
        if (!finishTracked) {
            // For example, a start at 10000 and a finish at 10450 report loadTime "450".
            val duration = SystemClock.elapsedRealtime() - loadStartTime
            MediaBrowserTracker.trackLoaderFinished(HelperType.ALBUM_CURSOR_HELPER, loadId ?: 0, localFolders.size, mutableMapOf("loadTime" to duration.toString()))
            mainHandler.removeCallbacks(timeoutTask)
            finishTracked = true
        }
        MainThreadHelper.runOnUiThread {
            // callback is read when the runnable runs, so after destroy it is null and nothing is
            // delivered.
            callback?.onLoadFinished(localFolders)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        if (activityRef.get() == null) {
            return
        }
        callback?.onLoaderReset()
    }

    fun startLoad(args: Bundle?) {
        loaderManager?.initLoader(CommonCursorID, args, this)
        loadStartTime = SystemClock.elapsedRealtime()
        // If no result has been read within 3000 ms, the timeout task reports a loader timeout.
        // The task is removed in readData or destroy.
        mainHandler.postDelayed(timeoutTask, 3000)
        // Re-arms the one-time finish report for this start.
        finishTracked = false
    }

    fun destroy() {
        loaderManager?.destroyLoader(CommonCursorID)
        mainHandler.removeCallbacks(timeoutTask)
        // Clearing the callback turns any UI runnable already posted into a no-op.
        callback = null
        released = true
    }

    companion object {
        /**
         * start, restart and destroy all use this one id, so each LoaderManager holds a single
         * loader from this helper.
         */
        private const val CommonCursorID: Int = 201
    }

    interface LoaderCallback {

        /**
         * Receives the parsed, sorted list on the UI thread; this class never passes null.
         */
        fun onLoadFinished(data: List<MediaBean>?)
        fun onLoaderReset()

    }

}
