package app.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Exposes two LiveData fields that views observe; both are mutable and public, so any holder can
 * write them, not only through the setters below.
 */
class SearchViewModel : ViewModel() {

    /**
     * Loading flag, empty until marked.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Count, starting at 0.
     */
    val count = MutableLiveData(0)

    /**
     * Read-only view of the count.
     */
    fun countData(): LiveData<Int> {
        return count
    }

    /**
     * Read-only view of the loading flag.
     */
    fun loadingData(): LiveData<Boolean> {
        return loading
    }

    /**
     * Mark the loading state.
     */
    fun markLoading() {
        // Guard keeps repeated calls from re-posting true, so observers are not notified again
        // while loading is already set.
        if (loading.value == true) return
        loading.value = true
    }

    /**
     * Update the count.
     */
    fun setCount(count: Int) {
        this.count.value = count
    }
}
