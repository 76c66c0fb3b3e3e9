package reload

/**
 * Whether the recommend list may load from the network yet. Until the first reload (or until
 * the list components are registered) it shows only what the cache holds.
 */
object ReloadTracker {

    @JvmStatic
    fun isNetworkEnabled(): Boolean = app.toggle.ReloadTracker.instance.isEnabled()

    @JvmStatic
    fun isCacheMode(): Boolean = !isNetworkEnabled()
}
