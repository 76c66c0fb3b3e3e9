package hotswap

/**
 * Process-wide switch that turns the shop page's tab collapse handling off (a patched build sets
 * it). Off until something sets it.
 */
object PatchSwitch {
    @Volatile
    var isEnabled: Boolean = false
}
