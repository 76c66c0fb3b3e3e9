/*
 * Creates RecommendViewModel instances for ViewModelProvider, passing the given
 * QueuedMessageHandler to each as its IAccsMessageListener.
 */
package recommend2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.wireless.accs.search.IAccsMessageListener
import syribex.queue.QueuedMessageHandler

class RecommendViewModelFactory(messageListener: QueuedMessageHandler) : ViewModelProvider.Factory {
    private val listener: IAccsMessageListener = messageListener
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only RecommendViewModel or its supertypes are accepted. Any other class throws, and the
        // cast to T is unchecked.
        if (modelClass.isAssignableFrom(RecommendViewModel::class.java)) {
            return RecommendViewModel(listener) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
