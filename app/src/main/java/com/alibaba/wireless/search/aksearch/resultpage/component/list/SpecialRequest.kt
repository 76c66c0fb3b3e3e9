/*
 * Defers a list-model load until SearchConfig reports the interactive period. Call initDomainModel
 * first, then request. request either loads immediately or registers this object as a listener.
 * supportAction performs the load with the stored callback and then unregisters.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list

import com.alibaba.wireless.cybertron.component.list.ListModelSupport
import com.alibaba.wireless.mvvm.model.IDataLoadCallback
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport
import com.alibaba.wireless.search.aksearch.init.SearchConfig

class SpecialRequest : InteractivePeriodListener {

    /**
     * Calling request or getDomainModel before initDomainModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDomainModel: BaseModelSupport
    private var mIDataLoadCallback: IDataLoadCallback? = null

    fun initDomainModel(domainModel: BaseModelSupport) {
        this.mDomainModel = domainModel
    }

    fun request(iDataLoadCallback: IDataLoadCallback) {
        this.mIDataLoadCallback = iDataLoadCallback
        // load right away once interactive, otherwise wait for the interactive period
        if (SearchConfig.getInstance().isInteractive()) {
            supportAction()
        } else {
            SearchConfig.getInstance().registerInteractivePeriodListener(this)
        }
    }

    fun getDomainModel(): ListModelSupport? {
        if (this.mDomainModel is ListModelSupport) {
            return this.mDomainModel as ListModelSupport
        }
        return null
    }

    override fun supportAction() {
        val model = mDomainModel
        // The load runs only for a ListModelSupport model with a stored callback, and it uses the
        // model's own API. The listener is removed even when no load happens.
        if (model is ListModelSupport && mIDataLoadCallback != null) {
            model.load(mIDataLoadCallback!!, model.getApi())
        }
        SearchConfig.getInstance().removeInteractivePeriodListener(this)
    }
}
