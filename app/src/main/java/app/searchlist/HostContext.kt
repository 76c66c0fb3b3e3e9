/*
 * Lets search-list code reach its ISearchListView through a Context while reporting the host's
 * lifecycle.
 */
package app.searchlist

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.divine_imagesearch.brivitia.view.ISearchListView

/**
 * 携带 ISearchListView 的 Context 包装，生命周期取自被包装的 Context。
 */
class HostContext(
    val context: Context?,
    val iSearchListView: ISearchListView
) : ContextWrapper(context), LifecycleOwner {
    override fun getLifecycle(): Lifecycle {
        // The cast throws if the wrapped context is null or is not a LifecycleOwner.
        return (context as LifecycleOwner).lifecycle
    }
}
