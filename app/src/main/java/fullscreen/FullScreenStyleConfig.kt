package fullscreen

/**
 * Whether the home recommendation pages start in their full-screen style. The style is off from
 * the start, as in the home tips service and the workbench page; it is switched on only by the
 * AI tab event the pages listen for.
 */
object FullScreenStyleConfig {
    const val useFullScreenStyle: Boolean = false
}
