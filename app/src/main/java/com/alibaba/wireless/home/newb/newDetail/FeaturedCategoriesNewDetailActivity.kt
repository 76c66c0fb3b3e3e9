/*
 * Hosts a list page backed by a lazily built NewDV3RepoModel, whose parameters are taken from this
 * activity. onCreate makes the status bar transparent, inflates the layout, and binds the nav bar
 * and the list to the shared cyber context. It then asks the repository for the first page. Other
 * code can load click-offer data or toggle scrolling to the next item through it.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.os.Bundle
import app.ui.StatusBarHelper
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.ut.spm.SpmDataCenter

class FeaturedCategoriesNewDetailActivity : AlibabaBaseLibActivity() {

    private val repoModel by lazy { NewDV3RepoModel(NewDPageParamModel.fromActivity(this)) }

    private var navBarBinding: NavBarBinding? = null
    private var listBinding: ListBinding? = null

    private fun initView() {
        setContentView(R.layout.activity_featured_categories_new_detail)
        navBarBinding = NavBarBinding.bind(this)
        listBinding = ListBinding.bind(NewDCyberContextHolder.cyberContext, this, repoModel)
    }

    fun loadClickOfferMainCard(clickOffer: JSONObject, loadDataCallback: LoadDataCallback) {
        repoModel.loadClickOfferInfo(clickOffer, loadDataCallback)
    }

    fun needScrollToNext(enable: Boolean) {
        // Does nothing if called before initView has created the list binding.
        listBinding?.needScrollToNext(enable)
    }

    override fun getSimpleActivityName(): String {
        return "newDetail_recomment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.makeStatusBarTransparent(this)
        initView()

        repoModel.loadFirstPage()
    }

    override fun onResume() {
        super.onResume()
        SpmDataCenter.getInstance().addSpm(
            "Page_" + simpleActivityName, "27735402/zhucai", "custom", "page"
        )
    }
}
