/*
 * Shows a list of materials from one category, fetched over the network, and opens a template
 * detail screen when an entry is tapped. The constructor builds the adapter and list view first,
 * then starts the request and shows the loading view. A successful response turns each item's
 * extend JSON into an AlbumCollectBean and hands the list to the adapter. A failure, or a null
 * model, shows the empty view instead.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect.feed

import android.content.Context
import com.taobao.taopai.base.BasePresenter
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumFeedAdapter
import com.alibaba.wireless.video.tool.practice.business.albumcollect.IAlbumItemViewListener
import com.alibaba.wireless.video.tool.practice.common.material.MaterialRequest
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper
import com.alibaba.wireless.video.tool.practice.common.ui.MaterialListView
import com.taobao.taopai.base.delegate.IViewRetriever
import com.taobao.taopai.material.bean.MaterialCategoryBean
import com.taobao.taopai.material.bean.MaterialListBean
import com.taobao.taopai.material.request.materiallist.IMaterialListListener
import org.json.JSONException
import org.json.JSONObject

class AlbumCollectFeedPresenter(context: Context, category: MaterialCategoryBean) : BasePresenter(context), IViewRetriever, IAlbumItemViewListener {

    private val mCategory = category
    private lateinit var mMaterialRequest: MaterialRequest
    private lateinit var mView: MaterialListView
    private lateinit var mAdapter: AlbumFeedAdapter

    /**
     * initView must run before initData, because both the request callbacks and the final
     * showLoadingView call use the lateinit mView and mAdapter. Reading them earlier would throw
     * UninitializedPropertyAccessException.
     */
    init {
        initView()
        initData()
    }

    /**
     * The bean passed on also carries the raw list item in mMaterialDetail, which is set while the
     * response is parsed.
     */
    override fun onItemClick(data: AlbumCollectBean) {
        NavigateHelper.toTemplateDetailActivity(mContext, data)
    }

    private fun initView() {
        // The adapter gets this presenter as its item listener, so taps reach onItemClick.
        mAdapter = AlbumFeedAdapter(this)
        mView = MaterialListView(mContext, mAdapter, 2)
    }

    private fun initData() {
        mMaterialRequest = MaterialRequest(mContext)
        mMaterialRequest.requestListData(0, 100, mCategory.categoryId, 7, object : IMaterialListListener {
            override fun onFail(errorCode: String?, errorMsg: String?) {
                // The error code and message are dropped; the user sees only the empty view.
                mView.showEmptyView()
            }

            override fun onSuccess(result: MaterialListBean?) {
                val materialList = result?.model
                // A null result or a null model is handled the same way as a failed request.
                if (materialList == null) {
                    mView.showEmptyView()
                    return
                }
                // A model that is non-null but empty still reaches this point, so the loading view
                // is hidden and the adapter gets an empty list instead of the empty view being
                // shown.
                mView.hideLoadingView()
                // The capacity is the raw item count; skipped items make the final list shorter
                // than that.
                val albumCollectBeanList = ArrayList<AlbumCollectBean>(materialList.size)
                for (item in materialList) {
                    // Both extend and its videoConfig field must be JSON object text; an item with
                    // a malformed or missing value is skipped.
                    val extendJson: JSONObject
                    val videoConfigJsonObj: JSONObject
                    try {
                        // The elvis continue skips an item whose extend is null without throwing.
                        extendJson = JSONObject(item.extend ?: continue)
                        val videoConfig = extendJson.optString("videoConfig")
                        videoConfigJsonObj = JSONObject(videoConfig)
                    } catch (e: JSONException) {
                        continue
                    }
                    // desc and url come from optString, so a missing key gives an empty string
                    // rather than an exception.
                    val collectBean = AlbumCollectBean(item.tid.toInt(), item.logoUrl, item.name, extendJson.optString("desc"), videoConfigJsonObj.optString("url"))
                    collectBean.mMaterialDetail = item
                    albumCollectBeanList.add(collectBean)
                }
                // setData receives only the items that parsed.
                mAdapter.setData(albumCollectBeanList)
            }
        })
        mView.showLoadingView()
    }

    override fun getView(): MaterialListView {
        return mView
    }
}
