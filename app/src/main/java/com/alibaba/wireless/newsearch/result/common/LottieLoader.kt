/*
 * Parses a loading animation from a zip in the app's assets in the background and caches the
 * result for the loading view. The composition is stored only when the task's listener fires, so
 * reads before then return null. getLoadingComposition retries with the application context kept
 * by preloadAnimation.
 */
package com.alibaba.wireless.newsearch.result.common

import android.content.Context

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask

import java.io.BufferedInputStream
import java.util.zip.ZipInputStream

object LottieLoader {
    private var context: Context? = null
    private var loadingTask: LottieTask<LottieComposition>? = null
    private var loadingComposition: LottieComposition? = null

    fun preloadAnimation(context: Context) {
        this.context = context.applicationContext
        loadAnimation(context)
    }

    private fun loadAnimation(context: Context) {
        // Skips only when both a task and its result exist; a still-pending task has no
        // composition yet, so this starts another.
        if (loadingTask != null && loadingComposition != null) return

        try {
            val stream = context.assets.open("load-lottie.zip")
            loadingTask = LottieCompositionFactory.fromZipStream(
                ZipInputStream(BufferedInputStream(stream)),
                "load-lottie.zip"
            )
            loadingTask?.addListener { composition ->
                this.loadingComposition = composition
            }
        } catch (e: Exception) {
            loadingTask = null
            loadingComposition = null
        }
    }

    fun getLoadingComposition(): LottieComposition? {
        if (loadingComposition == null || loadingTask == null) {
            context?.let { loadAnimation(it) }
        }
        return loadingComposition
    }

    /**
     * The stored context is kept, so the next getLoadingComposition reloads from assets.
     */
    fun clearCache() {
        loadingTask = null
        loadingComposition = null
    }
}
