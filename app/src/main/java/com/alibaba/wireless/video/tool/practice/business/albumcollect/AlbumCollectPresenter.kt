/*
 * Drives a screen of category pages. On construction it builds a title presenter and an
 * AlbumCollectView, then requests category data; a non-empty result installs an AlbumPagerAdapter
 * with one feed page per category and passes the titles to the title presenter. Title taps move
 * the pager, and page changes come back through onPageSelected, which moves scope from the old
 * page's presenter to the new one and syncs the highlighted title. A back request finishes the
 * hosting Activity.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.wireless.R
import com.alibaba.wireless.ut.DataTrack
import com.taobao.taopai.base.BasePresenter
import com.alibaba.wireless.video.tool.practice.business.base.title.CommonClassifyTitleAdapter
import com.alibaba.wireless.video.tool.practice.business.base.title.CommonClassifyTitlePresenter
import com.alibaba.wireless.video.tool.practice.common.material.MaterialRequest
import com.taobao.taopai.business.util.ToastUtil
import com.taobao.taopai.material.bean.MaterialCategoryBean
import com.taobao.taopai.material.request.materialcategory.ICategoryListListener

class AlbumCollectPresenter(context: Context) : BasePresenter(context),
    CommonClassifyTitleAdapter.OnClassifyTitleCallback, AlbumCollectView.AlbumViewListener {
    private lateinit var  mRequest : MaterialRequest
    private lateinit var  mTitlePresenter: CommonClassifyTitlePresenter
    private lateinit var  mAlbumCollectView: AlbumCollectView
    private lateinit var  mPagerAdapter: AlbumPagerAdapter
    /**
     * Index of the page whose presenter was last put in scope; onPageSelected reads it to know
     * which presenter to exit.
     */
    private var mCurrentPos = 0

    /**
     * init runs first because the request callback in initData writes to mAlbumCollectView and
     * mTitlePresenter.
     */
    init {
        init(context)
        initData()
    }

    private fun init(context: Context){
        // Created before the view, which takes it as the provider of its title bar.
        mTitlePresenter = CommonClassifyTitlePresenter(context,this)
        mAlbumCollectView = AlbumCollectView(context,mTitlePresenter,this)
    }

    private fun initData(){
        mRequest = MaterialRequest(mContext)
        requestCategory()
    }

    private fun requestCategory(){
        mRequest.requestCategoryData(7,object: ICategoryListListener {
            override fun onSuccess(list: List<MaterialCategoryBean>) {
                if (!list.isNullOrEmpty()){
                    // Empty or failed loads build no adapter, so only this branch gives the pager
                    // its pages and the title bar its titles.
                    mPagerAdapter = AlbumPagerAdapter(list as MutableList<MaterialCategoryBean>)
                    mAlbumCollectView.setAdapter(mPagerAdapter)
                    // Selecting page 0 and resetting mCurrentPos keeps the tracked page in step
                    // with the pager after a new adapter is set.
                    mAlbumCollectView.setPosition(0)
                    mCurrentPos = 0
                    mTitlePresenter.setTitleData(MaterialRequest.getTitleList(list))
                }else{
                    ToastUtil.toastShow(mContext, R.string.data_load_fail)
                }
            }

            override fun onFail(errorCode: String, errorMsg: String) {
                ToastUtil.toastShow(mContext, R.string.data_load_fail)
            }

        })
    }

    override fun getView(): View {
        return mAlbumCollectView
    }


    override fun onTitleClick(position: Int) {
        mAlbumCollectView.setPosition(position)

    }

    /**
     * Assumes the context passed to the constructor is an Activity; otherwise the cast fails.
     */
    override fun onBackClick() {
        (mContext as Activity).finish()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Moving from page 0 to page 2: presenter 0 gets performExitScope, presenter 2 gets
     * performEnterScope, and the title bar marks position 2. A null presenter at either index is
     * skipped.
     */
    override fun onPageSelected(position: Int) {
        if (mPagerAdapter.getPresenter(mCurrentPos) != null){
            mPagerAdapter.getPresenter(mCurrentPos).performExitScope()
        }
        mCurrentPos = position
        if (mPagerAdapter.getPresenter(mCurrentPos) != null){
            mPagerAdapter.getPresenter(mCurrentPos).performEnterScope()
        }
        mTitlePresenter.setCurPosition(mCurrentPos)
    }

    override fun performEnterScope() {
        super.performEnterScope()

        // The exposure event is sent only when the title presenter has title data, and that data
        // goes under catename.
        val  kvs = HashMap<String, String>()
        if (mTitlePresenter.titleData != null){
            kvs["catename"] = mTitlePresenter.titleData

            DataTrack.getInstance().viewExpose(
                "ShortVideoTool",
                "videotemplate_templatelist_show",
                0L, kvs
            )
        }
    }
}
