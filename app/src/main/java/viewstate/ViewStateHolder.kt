/*
 * Merges several sources of header state into four callbacks, following a priority order. An
 * overlay's statusBar value overrides the fallback mode, which in turn overrides the plain value.
 * An overlay's isLight flag overrides the plain boolean. refresh resolves the Int and fallback
 * side, while the flag side is resolved inline in setBoolValue, setOverlay and
 * dispatchOverlayFlag. After dispose, every public method does nothing and all stored state has
 * been cleared.
 */
package viewstate

import app.header.HeaderThemeOverlay

internal class ViewStateHolder(
    private val onValue: (Int) -> Unit,
    private val onFallback: () -> Unit,
    private val onProgress: (Float) -> Unit,
    private val onFlag: (Boolean) -> Unit
) {
    private var value: Int? = null
    private var fallbackActive: Boolean = false
    private var fallbackProgress: Float = 0f
    private var boolValue: Boolean? = null
    private var overlayValue: Int? = null
    private var overlayFlag: Boolean? = null
    private var disposed: Boolean = false

    fun setValue(value: Int) {
        if (disposed) return
        this.value = value
        // A new value ends fallback mode.
        fallbackActive = false
        refresh()
    }

    fun setFallback(active: Boolean) {
        if (disposed) return
        // setFallback(false) changes nothing; only setValue clears fallback mode.
        if (active) {
            fallbackActive = true
            fallbackProgress = 0f
            refresh()
        }
    }

    fun setProgress(progress: Float) {
        if (disposed) return
        fallbackProgress = progress
        // While an overlay value is set, progress is only stored, and refresh sends it later if
        // fallback mode is active.
        if (overlayValue == null) {
            onProgress(progress)
        }
    }

    fun setBoolValue(value: Boolean) {
        if (disposed) return
        boolValue = value
        if (overlayFlag == null) {
            onFlag(value)
        }
    }

    fun setOverlay(overlay: HeaderThemeOverlay) {
        if (disposed) return
        if (overlay.statusBar != overlayValue) {
            overlayValue = overlay.statusBar
            refresh()
        }
        val previous = overlayFlag
        val current = overlay.isLight
        overlayFlag = current
        // For example, when the overlay flag goes from true to null, the stored boolValue is sent
        // again; when it goes from null to null, nothing is sent.
        if (current != null && current != previous) {
            onFlag(current)
        } else if (current == null && previous != null) {
            boolValue?.let { onFlag(it) }
        }
    }

    fun dispatchOverlayFlag() {
        if (disposed) return
        overlayFlag?.let { onFlag(it) }
    }

    private fun refresh() {
        // The overlay value wins, and the return skips both the fallback and the plain value.
        overlayValue?.let {
            onValue(it)
            return
        }
        if (fallbackActive) {
            onFallback()
            onProgress(fallbackProgress)
        } else {
            value?.let { onValue(it) }
        }
    }

    fun dispose() {
        if (disposed) return
        disposed = true
        value = null
        fallbackActive = false
        fallbackProgress = 0f
        boolValue = null
        overlayValue = null
        overlayFlag = null
    }
}
