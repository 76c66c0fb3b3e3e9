/*
 * Runs one loader, id 1, that queries the album list and passes its cursor to the caller's
 * LoaderCallback without reading it. loadAlbums stores the callback, arms a 3000 ms timeout report
 * and initializes the loader. onCreateLoader picks the API 29 loader when the target SDK is at
 * least 29, and otherwise the mediaType loader. onLoadFinished reports the first result's row
 * count and load time, cancels the timeout, then forwards every result; release removes the
 * timeout, the loader and the callback.
 */
package com.alibaba.wireless.mediabrowser.helper

import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.alibaba.wireless.mediabrowser.loader.AlbumCursorLoader
import cursorloader.AlbumCursorLoaderForApi29

import com.alibaba.wireless.mediabrowser.log.HelperType
import com.alibaba.wireless.mediabrowser.log.LoaderType

import app.support.SdkVersionChecker
import mediabrowser.tracking.MediaBrowserTracker

import java.lang.ref.WeakReference

class AlbumLoaderHelper(activity: FragmentActivity?, private val mediaType: Int) : LoaderManager.LoaderCallbacks<Cursor> {

    private var loadStartTime: Long = 0
    /**
     * Limits the finish report to the first result after each loadAlbums.
     */
    private var loadTracked: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())

    class TimeoutRunnable: Runnable {
        override fun run() {
            MediaBrowserTracker.trackLoaderTimeOut()
        }
    }

    /**
     * Weak, so the callbacks below return early once the activity is collected.
     */
    private val activityRef: WeakReference<FragmentActivity> = WeakReference<FragmentActivity>(activity)
    private var callback: LoaderCallback? = null
    private val loaderManager: LoaderManager? = activity?.supportLoaderManager
    private val timeoutTask = TimeoutRunnable()

    interface LoaderCallback {
        fun onLoadFinished(cursor: Cursor?)

        fun onLoaderReset()
    }

    /**
     * 释放loader
     */
    fun release() {
        mainHandler.removeCallbacks(timeoutTask)
        loaderManager?.destroyLoader(AlbumLoaderID)
        // Cleared after destroyLoader, so a reset that the LoaderManager delivers during destroy
        // still reaches the callback.
        callback = null
    }

    /**
     * 加载相册
     */
    fun loadAlbums(callback: LoaderCallback?) {
        loadStartTime = SystemClock.elapsedRealtime()
        // Posts a timeout report for 3000 ms from now; onLoadFinished or release removes it, so it still
        // fires if no result arrives in time.
        mainHandler.postDelayed(timeoutTask, 3000)
        loadTracked = false
        this.callback = callback
        // initLoader reuses an existing loader with id 1, so mediaType only matters when that
        // loader is first created.
        loaderManager?.initLoader(AlbumLoaderID, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // The API 29 loader is not given mediaType.
        val loader = if (SdkVersionChecker.instance.isTargetSdkAtLeast29()) {
            MediaBrowserTracker.trackLoaderStart(LoaderType.ALBUM_CURSOR_LOADER_FOR29, mapOf("id" to id.toString()))
            AlbumCursorLoaderForApi29(activityRef.get())
        } else {
            MediaBrowserTracker.trackLoaderStart(LoaderType.ALBUM_CURSOR_LOADER, mapOf("id" to id.toString(), "mediaType" to mediaType.toString()))
            AlbumCursorLoader(activityRef.get(), mediaType)
        }
        return loader
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        if (activityRef.get() == null) {
            return
        }
        if (!loadTracked) {
            val duration = SystemClock.elapsedRealtime() - loadStartTime
            // A null cursor reports 0 rows; for example, a start at 5000 and a finish at 5200
            // report loadTime "200".
            MediaBrowserTracker.trackLoaderFinished(HelperType.ALBUM_LOADER_HELPER, loader.id, cursor?.count ?: 0, mutableMapOf("loadTime" to duration.toString()))
            mainHandler.removeCallbacks(timeoutTask)
            loadTracked = true
        }

        // Every result, including null, is forwarded unread.
        callback?.onLoadFinished(cursor)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        if (activityRef.get() == null) {
            return;
        }
        // Unlike the finish report, each reset is tracked.
        MediaBrowserTracker.trackLoaderReset(HelperType.ALBUM_LOADER_HELPER, loader.id, null)
        callback?.onLoaderReset()
    }

    companion object {
        const val AlbumLoaderID: Int = 1;
    }

}
