/*
 * Creates the search input bar view for a ROC component. At view-creation time,
 * `AppConfig.isAiSearchEnabled` decides whether it uses `AISearchInputView` or `SearchInputView`.
 * The chosen view is kept in `inputView` until `onDestroy`, which removes its search-input
 * listener and drops the reference. The component declares `ComponentData` as its transfer class.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view

import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.data.ComponentData
import com.alibaba.wireless.search.aksearch.inputpage.view.aisearch.AISearchInputView
import search.config2.AppConfig

public class SearchInputComponent(context: Application) : RocUIComponent<ComponentData>(context) {
    public var inputView: ViewGroup? = null
    public override fun createView(): View {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as View
        }
        // The config flag is read on each `createView` call. The view is kept so that `onDestroy`
        // can detach its listener.
        inputView = if (AppConfig.isAiSearchEnabled) AISearchInputView(mContext) else SearchInputView(mContext)
        return inputView!!
    }

    public override fun onDestroy() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        super.onDestroy()
        // The cast requires the created view to implement `ISearchInputBar`, and throws if it does
        // not. `super.onDestroy()` runs before this cleanup.
        if (inputView != null) {
            (inputView as ISearchInputBar).removeOnSearchInputListener()
        }
        inputView = null
    }

    @Suppress("UNCHECKED_CAST")
    public override fun getTransferClass(): Class<ComponentData> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Class<ComponentData>
        }
        return ComponentData::class.java
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
