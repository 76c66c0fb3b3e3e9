package searchstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The on/off state of the search result page's feature switch, shared by all result lists; a list
 * observing it reloads when it changes. It starts off.
 */
object SearchFeatureToggle {
    private val state = MutableLiveData(false)

    fun stateLiveData(): LiveData<Boolean> = state

    /** Sets the state; observers hear of it only when it changes. Main thread only. */
    internal fun set(enabled: Boolean) {
        if (state.value != enabled) {
            state.value = enabled
        }
    }
}
