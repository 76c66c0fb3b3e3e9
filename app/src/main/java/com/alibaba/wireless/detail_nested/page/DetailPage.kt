/*
 * Shows the offer's detail URL in an ODWebView under a fixed grey title header. The constructor
 * builds both views. onDataArrive is reached through BasePage's setData/onStart path and derives
 * the URL from the detail model. For the first URL it reports the header and web view to the
 * render listener and leaves the load to startLoad; a later, different URL is loaded straight
 * away. destroy releases the web view.
 */
package com.alibaba.wireless.detail_nested.page

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_ng.components.nestedview.LLinearLayout
import com.alibaba.wireless.detail_nested.view.ODWebView
import com.alibaba.wireless.util.DisplayUtil

class DetailPage(context: Context?) : BasePage(context) {
    /**
     * Header height: 48dp converted to pixels for the title container's layout params.
     */
    private val mTitleHeightPx = DisplayUtil.dipToPixel(48f)


    protected var mExtendedWebView: ODWebView? = null
    protected var mTextView: LLinearLayout? = null
    var mUrl: String? = null
    override val key: String
        get() = "detail"

    override val mainView: View
        get() = mExtendedWebView!!

    /**
     * 数据到达时，加载详情链接或回调渲染结果
     * @param offerDetailData 详情数据
     */

    override fun onDataArrive(offerDetailData: DXOfferDetailData?) {
        super.onDataArrive(offerDetailData)
        // Without a detail model there is nothing to load, and mUrl stays unchanged.
        if (offerDetailData == null || offerDetailData.getDetailModel() == null) {
            return
        }
        if (mExtendedWebView != null) {
            mExtendedWebView!!.resumeTimers()
        }
        val detailUrl = offerDetailData.getDetailModel().getDetailUrl()
        if (detailUrl != null && detailUrl != mUrl) {
            // Example: detail URL a?x=1 with offer id 7 gives a?x=1&__offerKey__=7.
            var newUrl: String? = "$detailUrl&__offerKey__=${offerDetailData.getDetailModel().getOfferId()}"
            // With a previous non-empty URL the web view is already in place, so the new address
            // is loaded at once.
            if (mUrl != null && newUrl != mUrl && !TextUtils.isEmpty(newUrl) && !TextUtils.isEmpty(mUrl)) {
                mUrl = newUrl
                (mExtendedWebView?.loadUrl(newUrl))?:return
            } else {
                // First URL: it is only stored and the views are handed to the listener; the web
                // view loads it when startLoad is called.
                mUrl = newUrl
                if ((mExtendedWebView!=null) && renderListener != null) {
                    if (renderListener != null) {
                        this.renderListener?.renderSuccess(listOf(mTextView!!, mExtendedWebView!!),
                                AT_SECOND
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads whatever mUrl holds, so it should follow a data arrival that set it.
     */
    fun startLoad() {
        if (mExtendedWebView != null) {
            mExtendedWebView!!.loadUrl(mUrl)
        }
    }


    override fun destroy() {
        super.destroy()
        // Nulling the field makes onDataArrive and startLoad skip the web view afterwards.
        // mainView asserts non-null, so it must not be read after this.
        if (mExtendedWebView != null) {
            mExtendedWebView!!.destroy()
            mExtendedWebView = null
        }
    }

    override fun getTitle(): String{
        return if (TextUtils.isEmpty(mTitle)) "详情" else mTitle!!
    }

    init{
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mExtendedWebView = ODWebView(mContext)
        if(mExtendedWebView != null) {
            mExtendedWebView!!.layoutParams = layoutParams
        }
        mTextView = LLinearLayout(context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeightPx)
        mTextView?.setOrientation(LinearLayout.VERTICAL)
        mTextView?.setHorizontalGravity(Gravity.CENTER)
        mTextView?.setVerticalGravity(Gravity.CENTER)
        mTextView?.setLayoutParams(params)
        // inflateTitleView must run before setTitleText below, which would otherwise drop the
        // text.
        mTextView?.addView(inflateTitleView())
        mTextView?.setBackgroundColor(Color.parseColor("#F4F4F4"))
        setTitleText("商品详情")
    }
}
