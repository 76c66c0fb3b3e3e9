package imagesearch

/**
 * Whether the camera page runs live object detection (and pre-creates its engine). No remote switch is
 * read here, so detection stays on; the caller's own device-level check still applies.
 */
object DetectSwitch {
    fun isEnabled(): Boolean = true
}
