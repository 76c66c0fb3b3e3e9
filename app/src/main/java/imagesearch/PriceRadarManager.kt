package imagesearch

import android.content.Context
import imagesearch.bitmap.PriceRadarConfig

/**
 * The price radar (floating screenshot-search ball) as the camera page sees it: whether it is
 * on, whether it was ever switched (so it is not auto-opened again), whether its open hint was
 * dismissed, and turning it on or off.
 */
object PriceRadarManager {

    /** Whether the floating service is switched on. */
    @JvmStatic
    fun isOpen(): Boolean = PriceRadarConfig.isSwitchOn()

    /** The state sent to pages: true while the radar is on. */
    @JvmStatic
    fun currentStatus(): Boolean = isOpen()

    /** A saved switch state means the radar was opened or closed before, automatically or not. */
    @JvmStatic
    fun hasAutoOpened(): Boolean = PriceRadarConfig.hasSwitchState()

    @JvmStatic
    fun isOpenHintShown(): Boolean =
        PriceRadarConfig.prefs?.getBoolean("show_price_Radio_open_guide_clicked", false) == true

    @JvmStatic
    fun markHintShown() {
        PriceRadarConfig.markOpenGuideClicked()
    }

    /**
     * Starts or stops the floating service; enterFrom says where the switch was made (empty when
     * not known).
     */
    @JvmStatic
    fun switchService(context: Context?, enterFrom: String?, open: Boolean) {
        PriceRadarConfig.toggleFloatingService(context, enterFrom.orEmpty(), open)
    }

    /** Saves the state the service reported (opened or closed) and tells the web pages. */
    @JvmStatic
    fun setOpening(open: Boolean) {
        PriceRadarConfig.setSwitchState(open)
    }
}
