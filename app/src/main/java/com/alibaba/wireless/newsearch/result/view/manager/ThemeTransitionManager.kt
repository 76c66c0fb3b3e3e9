/*
 * Switches the search list's background and header view between a plain theme, a configured
 * background and an AI summary image, and fades them as the list scrolls. Lifecycle commands set
 * summaryText and start an image load. version goes up on each applied summary, on hiding and on
 * incrementVersion, and the load callbacks compare it so late results are dropped. Afterwards the
 * scroll offset, or an optional progress value, sets header alpha and content visibility through
 * applyProgressAlpha and updateLayerAlpha. These use a cached threshold that is cleared whenever
 * the summary changes.
 */
package com.alibaba.wireless.newsearch.result.view.manager

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.View
import app.search.monitor.KeyboardUtils2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView
import search.header.HeaderImageLoader
import app.aisummary.ResultHeaderViewModel as BackgroundView

internal class ThemeTransitionManager(
    private val listView: QuickSearchListView,
    private val backgroundView: BackgroundView,
    private val rootView: View,
) {
    /**
     * Generation counter checked by image-load callbacks; raising it makes any load already in
     * flight ignore its result.
     */
    var version: Int = 0
        private set
    var summaryText: String? = null
        private set
    var summaryReady: Boolean = false
        private set
    /**
     * When true, a StartOrReplace carrying the same summary is applied again instead of skipped;
     * cleared each time a summary is applied or the background is hidden.
     */
    var pendingRefresh: Boolean = false
    /**
     * Clamped to 0..1 when set; null means alpha follows the scroll offset instead.
     */
    var progress: Float? = null
        private set
    var isLightTheme: Boolean = true
        private set
    var offset: Int = 0
        private set
    var usesBackgroundImage: Boolean = false
        private set
    var visibleFlag: Boolean? = null
        private set

    /**
     * -1 means the fade threshold has not been computed; updateLayerAlpha fills it from the list
     * layout.
     */
    private var cachedThreshold: Int = -1

    fun setBackgroundVisible(visible: Boolean) {
        visibleFlag = visible
        backgroundView.setSearchVisible(visible)
        listView.run {
            // Showing keeps an existing summary and falls back to a white background only when
            // there is none.
            if (visible) {
                if (summaryText == null) {
                    usesBackgroundImage = false
                    setBackgroundColor(BackgroundView.dimens.colorWhite)
                    backgroundView.showWhiteLoading()
                }
            } else if (visibleFlag != true) {
                // Hiding raises version so a pending summary image load is discarded, then puts
                // every summary field back to its default.
                version++
                summaryText = null
                pendingRefresh = false
                cachedThreshold = -1
                progress = null
                usesBackgroundImage = false
                isLightTheme = true
                background = null
                setBackgroundColor(BackgroundView.dimens.colorBackground)
                backgroundView.showLoading()
                backgroundView.setHeight(BackgroundView.dimens.colorBackground)
                backgroundView.setContentVisible(true)
                refreshMask()
            }
        }
    }

    fun applyBackgroundConfig(config: JSONObject?) {
        if (config == null) return

        val backgroundImageUrl = config.getString("backgroundImage")
        val backgroundColor = config.getString("backgroundColor")
        val scaleType = config.getString("scaleType")

        // A colour that cannot be parsed falls back to 0, which is treated the same as no colour.
        val color = if (!backgroundColor.isNullOrEmpty()) {
            HeaderImageLoader.parseColorOr(0, backgroundColor)
        } else {
            0
        }

        // A missing isLight key counts as light; only an explicit false selects the dark theme.
        val lightTheme = config.getBoolean("isLight") != false
        isLightTheme = lightTheme
        if (lightTheme) {
            backgroundView.showLoading()
        } else {
            backgroundView.hideLoading()
        }

        val hasImage = (!backgroundImageUrl.isNullOrEmpty() || color != 0)
        usesBackgroundImage = hasImage

        // The loader is called even when both the URL and the colour are empty.
        HeaderImageLoader.loadHeaderBackground(
            backgroundImageUrl,
            backgroundColor,
            scaleType,
            listView,
        )

        // With an image or colour, the header collapses to zero and hides its content so the list
        // background shows through.
        if (hasImage) {
            backgroundView.setHeight(0)
            backgroundView.setContentVisible(false)
        } else {
            if (isLightTheme) {
                listView.setBackgroundColor(Color.WHITE)
            }
            backgroundView.setHeight(BackgroundView.dimens.colorBackground)
            backgroundView.setContentVisible(true)
        }
    }

    fun onLifecycleCommand(command: AiSummaryLifecycleCommand) {
        // Commands other than StartOrReplace return just below, so the extracted value matters
        // only for StartOrReplace.
        val context = extractSummary(summaryText, command)
        if (command !is AiSummaryLifecycleCommand.StartOrReplace) {
            return
        }
        // Skips a repeat of the same summary unless a refresh is pending, and a null summary when
        // none is shown.
        if (context == summaryText && (context == null || !pendingRefresh)) {
            return
        }

        // Raising the counter before the load lets the callback compare its captured value against
        // any later change.
        val targetVersion = ++version
        summaryText = context
        pendingRefresh = false
        // A new summary clears the cached fade threshold so the next scroll recomputes it.
        cachedThreshold = -1
        // A blank URL clears the summary and shows the plain white header instead of an image.
        if (context == null) {
            usesBackgroundImage = false
            isLightTheme = true
            listView.run {
                background = null
                setBackgroundColor(BackgroundView.dimens.colorWhite)
            }
            backgroundView.showLoading()
            backgroundView.setHeight(BackgroundView.dimens.colorWhite)
            backgroundView.setContentVisible(true)
            refreshMask()
        } else {
            isLightTheme = true
            usesBackgroundImage = true
            listView.run {
                background = null
                setBackgroundColor(BackgroundView.dimens.colorWhite)
            }
            backgroundView.showLoading()
            backgroundView.setHeight(0)
            backgroundView.setContentVisible(false)
            // Callbacks are ignored once a newer summary has replaced this one.
            HeaderImageLoader.loadAiSummaryBackground(
                context,
                0xFFF3F4F6.toInt(),
                listView,
                // The text check also drops results for a different summary that happens to share
                // the version. A failed load leaves the loader's default colour.
                isRequestCurrent = { targetVersion == version && context == summaryText },
                onApplied = { updateLayerDrawableAlpha() },
            )
            // Applies the current progress or offset at once instead of waiting for the next
            // scroll event.
            applyProgressAlpha()
            refreshMask()
        }
    }

    fun resetBackground() {
        listView.setBackgroundColor(Color.WHITE)
        backgroundView.showGrayLoading()
    }

    fun refreshMask() {
        // Once markSummaryReady has run, the tabs stay visible even if summaryText is later
        // cleared.
        backgroundView.setTabsVisible(summaryReady || summaryText != null)
    }

    fun setAlphaProgress(value: Float?) {
        progress = value?.coerceIn(0f, 1f)
        // Progress is stored before this check, so a summary applied later picks it up through
        // applyProgressAlpha.
        if (summaryText == null || !usesBackgroundImage) return
        applyProgressAlpha()
        updateLayerDrawableAlpha()
    }

    fun onOffsetChanged(offsetValue: Int) {
        offset = offsetValue
        when {
            summaryText != null -> applyProgressAlpha()
            summaryReady -> {
                // Example with distance 300: offset -100 gives currentOffset 200 and alpha
                // 100/300, about 0.33; offset -300 or lower gives 1; offset 0 gives 300, outside
                // the range, so 0. When distance is 0 the range is empty and no division happens.
                val distance = Math.abs(listView.getAlwaysShowLevelOffset(2))
                val currentOffset = distance + offsetValue
                backgroundView.setAlpha(when {
                    currentOffset in 1 until distance -> -offsetValue / distance.toFloat()
                    currentOffset <= 0 -> 1f
                    else -> 0f
                })
            }
            else -> updateLayerAlpha(offsetValue)
        }
    }

    /**
     * Finds the first layer with id layer_search in the root background and scales its alpha to
     * 0..255, so 0.5 becomes 127. Both returns leave the whole function. Nothing happens when the
     * root background is not a LayerDrawable.
     */
    fun setSearchLayerAlpha(alpha: Float) {
        (rootView.background as? LayerDrawable)?.let { drawable ->
            repeat(drawable.numberOfLayers) { index ->
                if (drawable.getId(index) == R.id.layer_search) {
                    val layer = drawable.getDrawable(index) ?: return
                    layer.alpha = (255 * alpha).toInt()
                    return
                }
            }
        }
    }

    private fun updateLayerAlpha(offsetValue: Int) {
        if (!usesBackgroundImage) return

        // The threshold is the absolute sum of the level-2 offset and two fixed dimensions,
        // computed once per summary.
        if (cachedThreshold == -1) {
            val distance = listView.getAlwaysShowLevelOffset(2)
            val adjusted = distance + BackgroundView.dimens.dpSmall
            cachedThreshold = Math.abs(adjusted + BackgroundView.dimens.dpSpacing)
        }
        val threshold = cachedThreshold

        // Example with threshold 400: offset -100 gives 300, inside the range, so percentage 0.25
        // and alpha 0.45; offset 0 gives 400 and takes the second branch, alpha 0 with content
        // hidden; offset -400 or lower gives 0 or less, alpha 1 with content shown.
        val intVal = threshold + offsetValue
        var alpha: Float
        var showContent = true

        when {
            intVal in 1 until threshold -> {
                backgroundView.showLoading()
                val percentage = -offsetValue / cachedThreshold.toFloat()
                val biased = addBias(percentage)
                showContent = percentage >= 1f
                alpha = biased
            }
            intVal > 0 -> {
                if (isLightTheme) {
                    backgroundView.showLoading()
                } else {
                    backgroundView.hideLoading()
                }
                alpha = 0f
                showContent = false
            }
            else -> {
                alpha = 1f
            }
        }
        backgroundView.setContentVisible(showContent)
        // Passes white at the computed alpha to the header through setHeight.
        backgroundView.setHeight(KeyboardUtils2.withAlpha(alpha, Color.WHITE))
    }

    fun restoreLightLayer(restore: Boolean) {
        // Only a false argument has any effect: the light theme shows the loading layer and the
        // dark theme hides it.
        if (!restore && isLightTheme) {
            backgroundView.showLoading()
        } else if (!restore) {
            backgroundView.hideLoading()
        }
    }

    /**
     * Lets callers discard in-flight background loads without changing any other state.
     */
    fun incrementVersion() {
        version++
    }

    fun markSummaryReady() {
        // Nothing in this class clears the flag.
        summaryReady = true
        backgroundView.expand()
        refreshMask()
    }

    internal fun updateLayerDrawableAlpha() {
        val progressValue = progress
        listView.background.let { drawable ->
            val layerDrawable = drawable as? LayerDrawable ?: return
            // Progress is clamped, so only exactly 0 hides the first layer; null or any positive
            // value shows it fully.
            val alphaValue = if (progressValue != null && progressValue <= 0f) 0 else 255
            layerDrawable.getDrawable(0).alpha = alphaValue
        }
    }

    private fun applyProgressAlpha() {
        val progressValue = progress
        // Without a progress value, the scroll-offset fade applies instead.
        if (progressValue == null) {
            updateLayerAlpha(offset)
            return
        }

        backgroundView.showLoading()
        // Content shows only at progress 0, and alpha follows easeOutDecay: progress 0.9, for
        // example, gives about 0.65.
        backgroundView.setContentVisible(progressValue <= 0f)
        val eased = easeOutDecay(progressValue)
        backgroundView.setHeight(KeyboardUtils2.withAlpha(eased, BackgroundView.dimens.colorWhite))
    }
}
