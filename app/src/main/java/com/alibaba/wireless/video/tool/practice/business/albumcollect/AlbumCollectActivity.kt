/*
 * Entry screen for album collection. It copies offer details from the launching intent's data URI
 * into the shared OfferStore and deletes a cached script file when it is destroyed. Screen logic
 * is handled by AlbumCollectPresenter, which is supplied through createPresenter.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect

import android.os.Bundle

import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity
import com.alibaba.wireless.video.tool.practice.business.base.data.OfferInfoBean
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore
import com.alibaba.wireless.video.tool.practice.business.startup.InitTaskManager
import com.alibaba.wireless.video.tool.practice.common.utils.FileUtils

class AlbumCollectActivity : BasePresenterActivity<AlbumCollectPresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs ahead of super.onCreate, so its setup comes before the base activity's own create
        // steps.
        InitTaskManager().init(this)
        super.onCreate(savedInstanceState)
        intent.data?.also {
            OfferInfoBean().apply {
                // Each missing query parameter becomes an empty string. With no data URI, nothing
                // is stored and the store keeps whatever offer it already held.
                offerId = it.getQueryParameter("id") ?: ""
                title = it.getQueryParameter("title") ?: ""
                coverUrl = it.getQueryParameter("cover") ?: ""
                price = it.getQueryParameter("price") ?: ""
                index = it.getQueryParameter("index") ?: ""
            }.also {
                OfferStore.getInstance().setOfferInfo(it)
            }
        }
    }

    override fun createPresenter(): AlbumCollectPresenter = AlbumCollectPresenter(this)

    override fun onDestroy() {
        super.onDestroy()
        // Removes script.json from FileUtils.dir after super.onDestroy. This runs on every
        // destroy, including recreation after a configuration change.
        FileUtils.dir.also {
            FileUtils.clearFile(it.absolutePath + "/script.json")
        }
    }


}
