/*
 * Drives a paged list in two phases: while responses report baseFinish false, paging goes through
 * the base ListComponentModel; once a successful response reports baseFinish true, later pages are
 * requested directly with the saved extParams and a page index that restarts at the start of that
 * phase. Both load and loadMore wrap the caller's listener, so each response first updates this
 * state through storeExtParams and then passes through loadMoreByDataEmpty. That method can issue
 * one follow-up loadMore when a page comes back empty.
 */
package com.alibaba.wireless.workbench.v2.component

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import logging.AppLog

/**
 * 新品列表组件模型
 */
class NewArrivedListComponentModel(componentProtocol: ComponentProtocol) : ListComponentModel (componentProtocol) {

	/**
	 * True after a load or a base-phase loadMore; the first baseFinish-phase loadMore after that
	 * resets pageIndex instead of incrementing it.
	 */
	private var mResetIndexByFirstFinish: Boolean = true
	private var mLastBaseFinish: Boolean = false
	/**
	 * Saved from the last baseFinish response and cleared once sent, so each saved value is used
	 * by at most one request.
	 */
	private var mLastExtParams: String? = null
	/**
	 * Caps automatic retries: set when an empty page triggers a retry, and cleared by any
	 * non-empty page.
	 */
	var lastModelListDataEmpty: Boolean=false

	override fun load(repository: IRepository, model: ParamsModel, listener: NetDataListener) {
        mResetIndexByFirstFinish = true
		super.load(repository, model, LoadDataListener(listener, this, repository, model))
	}

	override fun loadMore(repository: IRepository, model: ParamsModel, listener: NetDataListener) {
		AppLog.logDebug(TAG, "[loadMore]")
		val loadMoreListener = LoadMoreDataListener(listener, this, repository, model)
		if (mLastBaseFinish) {
			// Example: after a load, the response has baseFinish true, so the next loadMore resets
			// the index; the loadMore after that increments it by one.
			if (mResetIndexByFirstFinish) {
				mResetIndexByFirstFinish = false
				// 重置 index
				resetPageIndex()
			} else {
				// 递增 index
				this.pageIndex++
			}
			loadMoreByLastExtParams(repository, model, loadMoreListener)
		} else {
			mResetIndexByFirstFinish = true
			super.loadMore(repository, model, loadMoreListener)
		}
	}

	/**
	 * 使用上次保存的 extParams 加载下一页
	 */
	fun loadMoreByLastExtParams(repository: IRepository, model: ParamsModel, listener: NetDataListener) {
		AppLog.logDebug(TAG, "cftest loadMore start pagenum $pageIndex protolindex $indexes")
		// 复制 ParamsModel，防止原ParamsModel被修改
		val model = ParamsModel(model)
		// 替换下页数
		model.put("pageNum", pageIndex.toString())
		val componentDataRequest = getComponentDataRequest(model)
		// 替换掉 extParams，重新请求 extParams
		if (mLastExtParams != null && componentDataRequest != null) {
			componentDataRequest.put("extParams", mLastExtParams!!)
		}
		if (componentDataRequest != null) {
			componentDataRequest.put("pageSize",20.toString())
		}
		mLastExtParams = null
		repository.loadComponent(this, componentDataRequest, listener)
	}

	/**
	 * 存储 extParams，判断 baseFinish
	 */
	fun storeExtParams(result: NetResult?) {
		if (result != null && result.isApiSuccess) {
			val api = result.getData() as JSONObject
			val data = api.getJSONObject("data")
			// Only successful API results are read; a null or failed result leaves both fields
			// unchanged, and a false baseFinish keeps any earlier extParams.
			mLastBaseFinish = data.getBooleanValue("baseFinish")
			if (mLastBaseFinish) {
				AppLog.logDebug(TAG, "[storeExtParams] baseFinish is true")
				mLastExtParams = data.getString("extParams")
			}
		}
	}

	fun loadMoreByDataEmpty(
		data: NetResult?,
		repository: IRepository,
		paramsModel: ParamsModel,
		netDataListener: NetDataListener
	):Boolean{
		// Returns false if result is null or not a JSONObject; only called from the listeners after
		// storeExtParams.
		val api = data?.data as? JSONObject ?: return false
		val data = api.getJSONObject("data")
		val loadMoreData = getLoadMoreData(data)
		val isEmpty = loadMoreData.size == 0
		var loadAgain=false
		// With two empty pages in a row, the first starts a retry and returns true, while the
		// second returns false so the caller receives it.
		if (isEmpty) {
			if (!lastModelListDataEmpty) {
				lastModelListDataEmpty = true
				loadMore(repository, paramsModel, netDataListener)
				loadAgain=true

				AppLog.logDebug(TAG, "[loadMoreByDataEmpty] data is null need load again")
			}else{
				AppLog.logDebug(TAG, "[loadMoreByDataEmpty] last data is also null, don't load again")
			}
		} else {
			lastModelListDataEmpty = false
		}
		return loadAgain
	}

	companion object {

		const val TAG = "NewArrivedListComponentModel"

        const val BASE_FINISH = "baseFinish"
        const val EXT_PARAMS = "extParams"
		const val DATA = "data"
    }

}
