package radar

import app.misc.ImageSearchConfig

/**
 * Whether the camera page may open the price radar by itself: the image search config's
 * auto-open switch (ImageSearchConfig.isAutoOpenEnabled).
 */
object AutoOpenSwitch {
    fun isEnabled(): Boolean = ImageSearchConfig.isAutoOpenEnabled()
}
