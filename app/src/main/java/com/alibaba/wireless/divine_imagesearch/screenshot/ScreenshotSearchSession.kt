/*
 * Watches for new screenshots while an activity is shown and opens an image search for the newest
 * one. On API 34 and later a screen capture callback records the moment of capture, and only that
 * unlocks queries; on older versions any change in external images starts one. Each query runs on
 * the main-thread scope, retries a MediaStore lookup on IO after growing delays and filters rows
 * by name, pending state and timestamps. URIs already searched are kept in a shared set bounded at
 * 32 entries so the same screenshot is not opened twice. startObserving must come before any
 * query, and stopObserving cancels everything for good.
 */
package com.alibaba.wireless.divine_imagesearch.screenshot

import android.app.Activity
import android.content.ContentUris
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.alibaba.wireless.divine_zeus.ZeusService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack
import imagesearch.bitmap.CursorQueryCompat
import java.util.LinkedHashSet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The handled URI set is passed in and mutated here, so callers can share it across sessions to
 * skip screenshots already opened.
 */
class ScreenshotSearchSession(
    val activity: Activity,
    private val handledScreenshotUris: LinkedHashSet<String>,
) {
    /**
     * SupervisorJob keeps one failed query from cancelling the scope; Main.immediate lets the
     * guards and the final navigation run on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val startTime = System.currentTimeMillis()
    private var queryJob: Job? = null
    private var screenshotDetector: ScreenCaptureRegistration? = null
    /**
     * Stays 0 until the capture callback fires; the API 34 guard in scheduleScreenshotQuery
     * depends on that zero.
     */
    private var lastChangeTime = 0L
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            scheduleScreenshotQuery()
        }
    }

    private fun onChangeDetected() {
        lastChangeTime = System.currentTimeMillis()
        scheduleScreenshotQuery()
    }

    fun startObserving() {
        activity.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            observer,
        )

        if (Build.VERSION.SDK_INT >= 34) {
            screenshotDetector = ScreenCaptureRegistration(activity) { onChangeDetected() }
        }
    }

    fun stopObserving() {
        // Cancelling first stops any running query; a cancelled scope also makes later
        // scheduleScreenshotQuery calls return at once, so a session can't be restarted.
        scope.cancel()
        try {
            activity.contentResolver.unregisterContentObserver(observer)
        } catch (_: RuntimeException) {
        }
        try {
            screenshotDetector?.close()
        } catch (_: RuntimeException) {
        }
    }

    fun scheduleScreenshotQuery() {
        // Only one query runs at a time; changes that arrive during it are dropped rather than
        // queued.
        if (scope.coroutineContext[Job]?.isActive == false) return
        if (queryJob?.isActive == true) return
        // On API 34+ a media change alone never triggers a search, only one after a capture
        // callback.
        if (Build.VERSION.SDK_INT >= 34 && lastChangeTime == 0L) return

        queryJob = scope.launch {
            try {
                if (ZeusService.getExperimentValue("pic_screenshot", "0") != "1") return@launch

                // Waits are per attempt, so attempts run about 0, 250, 750, 1750 and 3250 ms after
                // the start; an attempt with no match moves on to the next.
                for (delayMillis in DEFAULT_DELAYS_MS) {
                    delay(delayMillis)
                    if (!ScreenshotSearchChecker.canSearchFromActivity(activity)) return@launch
                    // A snapshot is taken because openSearchFor changes the set on the main thread
                    // while the lookup runs on IO.
                    val ignored = handledScreenshotUris.toSet()
                    val uri = withContext(Dispatchers.IO) { findLatestScreenshot(ignored) } ?: continue

                    // Double check if scope is still active
                    if (coroutineContext[Job]?.isActive == false) return@launch

                    if (activity.hasWindowFocus() && ScreenshotSearchChecker.canSearchFromActivity(activity)) {
                        openSearchFor(uri)
                    }
                    return@launch
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the job really stops; any other error quietly ends
                // this query.
                throw e
            } catch (_: Exception) {
            }
        }
    }

    private fun findLatestScreenshot(ignored: Set<String>): Uri? {
        val projectionList = arrayListOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_TAKEN,
        )
        if (Build.VERSION.SDK_INT >= 29) {
            projectionList.add(MediaStore.MediaColumns.IS_PENDING)
        }
        val projection = projectionList.toTypedArray()

        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val selection = "${MediaStore.Images.Media.DATE_ADDED} >= ?"
        // DATE_ADDED is in seconds, so a start of 1,700,000,000,123 ms becomes "1700000000".
        val selectionArgs = arrayOf((startTime / 1000).toString())
        // The LIMIT rides on the sort clause and keeps only the eight newest rows by ID.
        val sortOrder = "${MediaStore.Images.Media._ID} DESC LIMIT 8"

        val cursor: Cursor? = CursorQueryCompat.queryCursor(
            activity.contentResolver,
            collection,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )

        cursor?.use { c ->
            val idColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val dateAddedColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            val dateTakenColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
            // -1 marks the column as absent so the pending check below is skipped.
            val isPendingColumn = if (Build.VERSION.SDK_INT >= 29) c.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_PENDING) else -1

            while (c.moveToNext()) {
                val displayName = c.getString(nameColumn) ?: continue
                // Seconds are scaled to milliseconds to match DATE_TAKEN and startTime.
                val timestamp = c.getLong(dateAddedColumn) * 1000L
                val dateTakenMillis = c.getLong(dateTakenColumn)

                if (isPendingColumn >= 0 && c.getInt(isPendingColumn) != 0) continue
                if (!ScreenshotChecks.isScreenshotRelated(displayName)) continue
                if (!ScreenshotChecks.isTimestampInRange(dateTakenMillis, timestamp, startTime, System.currentTimeMillis())) continue
                if (Build.VERSION.SDK_INT >= 34 && !ScreenshotChecks.isNearTimestamp(dateTakenMillis, timestamp, lastChangeTime)) continue

                val id = c.getLong(idColumn)
                val uri = ContentUris.withAppendedId(collection, id)
                // Rows come newest first, so the first one that passes every filter and isn't yet
                // handled is returned.
                if (!ignored.contains(uri.toString())) {
                    return uri
                }
            }
        }
        return null
    }

    private fun openSearchFor(uri: Uri) {
        val uriStr = uri.toString()
        handledScreenshotUris.add(uriStr)
        // LinkedHashSet keeps insertion order, so first() is the oldest; the 33rd entry evicts it.
        if (handledScreenshotUris.size > 32) {
            handledScreenshotUris.remove(handledScreenshotUris.first())
        }

        val url = Uri.parse("http://search.m.market.example/similar/index.htm").buildUpon()
            .appendQueryParameter("isHalfSimilar", "1")
            .appendQueryParameter("from", "in_app_screenshot")
            .appendQueryParameter("imageUrl", uri.toString())
            .appendQueryParameter("originPicPath", "screenshot")
            .build()

        Navn.from(activity).to(url)
        // The tracking event is sent after navigation with no parameters.
        DataTrack.getInstance().customEvent("", "in_app_screenshot_search_open", emptyMap())
    }

    companion object {
        /**
         * Delays before each lookup attempt, in milliseconds.
         */
        val DEFAULT_DELAYS_MS = longArrayOf(0, 250, 500, 1000, 1500)
    }
}
