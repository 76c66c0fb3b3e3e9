package reload

/**
 * Told when the user refreshes the recommend list; from then on the list loads from the network.
 */
object Reloader {

    @JvmStatic
    fun onRefresh() {
        app.toggle.ReloadTracker.instance.enable()
    }
}
