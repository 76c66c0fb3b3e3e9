/*
 * Base for pages shown inside the offer detail screen; it tracks a create/start lifecycle, holds
 * the detail data and builds a shared title bar. Subclasses supply key and mainView, and they
 * override onDataArrive to react to data. Data may reach setData before or after onStart. setData
 * stores it in mData and forwards it only once the page is started, while onStart replays whatever
 * was stored. The latest data therefore reaches onDataArrive in either order. The title view is
 * inflated lazily and cached in titleView, which setTitleText depends on.
 */
package com.alibaba.wireless.detail_nested.page

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_ng.components.nestedview.LLinearLayout

/**
 * 详情中的页面
 */

abstract class BasePage(context: Context?) {
    /***ID**/
    var pageTag: String = ""
    /***是否菜单过来的**/
    var isMenuOD: Boolean = false

    /***是否创建**/
    protected var mIsCreate: Boolean = false
    /***是否正在显示中**/
    protected var mIsStart: Boolean = false
    /***主view**/
    protected lateinit var mMainView: View
    /***渲染回调**/
    protected var renderListener: IPageRenderListener?= null
    /***上下文**/
    protected var mContext: Context? = context
    /***标题**/
    protected var mTitle: String? = null

    /**
     * Cached title view. It stays null until inflateTitleView runs, and setTitleText does nothing
     * while it is null.
     */
    protected var titleView: View? = null
    /***数据**/
    protected var mData: DXOfferDetailData?= null

    /**
     * Position markers; DetailPage passes AT_SECOND to renderSuccess along with its rendered
     * views.
     */
    companion object {
        val AT_FIRST = 0
        val AT_SECOND = 1
        val AT_LAST = 2
    }

    abstract val key: String
    abstract val mainView: View

    open fun getTitle(): String {
        return ""
    }

    var renderFinish = false

    open fun setIPageRenderListener(listener: IPageRenderListener?) {
        this.renderListener = listener
    }

    /**
     * 创建
     */
    open fun onCreate() {
        mIsCreate = true
        if (Global.isDebug()) {
            Log.i("Pager", this.javaClass.toString() + "onCreate")
        }
    }

    /**
     * 显示处理
     */
    open fun onStart() {
        mIsStart = true
        if (Global.isDebug()) {
            Log.i("Pager", this.javaClass.toString() + "onStart")
        }
        // Replays data that arrived through setData before this page was started.
        if (mData != null) {
            onDataArrive(mData!!)
        }
    }

    /**
     * 数据到达，如果page API返回时已经Create，该方法有可能发生在onCreate前
     * 故此在onStart时也需要考虑
     * @param data 数据
     */
    open fun setData(data: DXOfferDetailData?) {
        if (Global.isDebug()) {
            Log.i("Pager", this.javaClass.toString() + "setData")
        }
        mData = data
        // setData only keeps the data for a page that is not started yet; onStart delivers it
        // later.
        if (mIsStart) {
            onDataArrive(data)
        }
    }

    protected open fun onDataArrive(offerDetailData: DXOfferDetailData?) {
        if (Global.isDebug()) {
            Log.i("Pager", this.javaClass.toString() + "onDataArrive")
        }
    }

    /**
     * 是否创建过
     *
     * @return 是否创建过
     */
    open fun isCreate(): Boolean {
        return mIsCreate
    }

    /**
     * 是否开始了
     *
     * @return 是否Start了
     */
    open fun isStart(): Boolean {
        return mIsStart
    }

    /**
     * 显示出来时回调
     */
    open fun onResume() {
        if (Global.isDebug()) {
            Log.i("Pager", this.javaClass.toString() + "onResume")
        }
    }

    /**
     * 消失回调
     */
    open fun onPause() {
        if (Global.isDebug()) {
            Log.i("Pager", this.javaClass.toString() + "onPause")
        }
    }

    /**
     * 该界面不显示了
     */
    open fun onStop() {
        if (Global.isDebug()) {
            Log.i("Pager", this.javaClass.toString() + "onStop")
        }
    }

    /**
     * 注销
     */
    open fun onDestroy() {
        if (Global.isDebug()) {
            Log.i("Pager", this.javaClass.toString() + "onDestroy")
        }
    }

    /**
     * 销毁页面资源
     */
    open fun destroy() {
    }

    /**
     * Inflates the shared title layout on the first call and returns that same view afterwards, so
     * every caller gets one instance.
     */
    fun inflateTitleView(): View {
        if (titleView == null) {
            titleView = LayoutInflater.from(mContext).inflate(R.layout.base_page_title_layout, null)
        }
        return titleView!!
    }

    /**
     * Only updates a title that is already inflated; call inflateTitleView first, or the text is
     * silently dropped.
     */
    fun setTitleText(text: String) {
        if (titleView == null) {
            return
        }
        (titleView!!.findViewById<View>(R.id.base_page_title_text) as TextView).text = text
    }

    open fun setTitle(title: String?) {
        mTitle = title
    }

    /**
     * Unlike inflateTitleView, this inflates a new title layout on each call and wraps it in a
     * full-width, wrap-content LLinearLayout. The result is not cached.
     */
    fun generaTextView(title: String?): View {
        val llinearLayout = LLinearLayout(mContext)
        val v = LayoutInflater.from(mContext).inflate(R.layout.base_page_title_layout, null)
        val tv = v.findViewById<View>(R.id.base_page_title_text) as TextView
        tv.text = title
        llinearLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llinearLayout.addView(v)
        return llinearLayout
    }

    open fun setIsMenuOD(isMenuOD: Boolean) {
        this.isMenuOD = isMenuOD
    }

}
