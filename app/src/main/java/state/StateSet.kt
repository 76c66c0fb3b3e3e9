package state

/**
 * Whether a rule group of a track verification holds: active while it passes.
 */
class StateSet(active: Boolean) {
    @Volatile
    var isActive: Boolean = active

    fun isPassed(): Boolean = isActive
}
