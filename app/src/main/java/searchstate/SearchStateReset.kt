package searchstate

/** Puts the shared search state back to its start when a search result page closes. */
object SearchStateReset {
    fun reset() {
        SearchFeatureToggle.set(false)
    }
}
