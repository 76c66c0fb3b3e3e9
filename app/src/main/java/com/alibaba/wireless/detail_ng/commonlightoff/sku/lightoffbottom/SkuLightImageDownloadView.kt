/*
 * Bottom menu for a picture. setDownloadMenu stores the context, the target image and the picture
 * list, then shows the menu and slides it up. The buttons save the target image, save every
 * non-empty picture, open a similar-offer search page, or only hide the menu. The listeners are
 * set in the constructor but read mContext, targetImgUrl and picList, so they rely on
 * setDownloadMenu having run first; the save buttons need that context to be an Activity.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.other.IPastOfferDetailContext
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.detail_ng.utils.DownloadUtil

class SkuLightImageDownloadView: FrameLayout {

    private var mContext: Context? = null
    private var mRootView: View? = null
    private var frameDownload: FrameLayout? = null
    private var tvSaveImage: TextView? = null
    private var tvSaveImageAll: TextView? = null
    private var tvImageSearch: TextView? = null
    private var tvCancle: TextView? = null
    private var frameContent: FrameLayout? = null
    private var targetImgUrl: String? = null
    private var picList: ArrayList<String>? = null


    /**
     * Inflates the layout into this view and binds each control once; picList starts empty until
     * setDownloadMenu replaces it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_sku_lightoff_image_download, this, true)
        frameDownload = findViewById<View>(R.id.frame_download) as FrameLayout
        tvSaveImage = findViewById<View>(R.id.tv_save_img) as TextView
        tvSaveImageAll = findViewById<View>(R.id.tv_save_img_all) as TextView
        tvImageSearch = findViewById<View>(R.id.tv_img_search) as TextView
        tvCancle = findViewById<View>(R.id.tv_cancle) as TextView
        frameContent = findViewById<View>(R.id.frame_content) as FrameLayout
        picList = ArrayList()

        // Tapping the backdrop frame outside the buttons closes the menu, the same as the cancel
        // button.
        frameDownload?.setOnClickListener() {
            hideFrameDownloadMenu()
        }

        tvCancle?.setOnClickListener() {
            hideFrameDownloadMenu()
        }

        tvSaveImage?.setOnClickListener() {
            frameDownload?.visibility = GONE
            // Saves only the selected picture, wrapped as a one-element list.
            DownloadUtil.downLoadPicWithPermission(mContext as Activity, arrayListOf(targetImgUrl))
            hideFrameDownloadMenu()
        }

        tvSaveImageAll?.setOnClickListener() {
            // Empty entries are dropped, e.g. ["a", "", "b"] becomes ["a", "b"]; imgList is null
            // only when picList is null.
            val imgList = if (picList != null) ArrayList<String>() else null
            picList?.forEach() {
                if (!TextUtils.isEmpty(it)) {
                    imgList?.add(it)
                }
            }

            DownloadUtil.downLoadPicWithPermission(mContext as Activity, imgList)
            hideFrameDownloadMenu()
        }

        tvImageSearch?.setOnClickListener() {
            val context = mContext
            var provider: DetailContextProvider? = null
            // DetailContextProvider takes precedence over IPastOfferDetailContext; if the context
            // is neither, nothing opens but the menu still hides.
            if (context is DetailContextProvider) {
                provider = context
            }

            val pastOfferDetailProvider = (context as? IPastOfferDetailContext)

            var imgSearchUrl = ""
            if (provider != null) {
                // offerId comes from the detail context and the page URL is passed encoded as spm;
                // the image URL is appended only when a target is set.
                imgSearchUrl = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + provider.detailContext?.offerKey + "&spm=" + Uri.encode(provider.detailContext?.url)
                if (!TextUtils.isEmpty(targetImgUrl)) {
                    imgSearchUrl = imgSearchUrl + "&imageUrl=" + Uri.encode(targetImgUrl)
                }
                Navn.from(mContext).to(Uri.parse(imgSearchUrl))
            }
            else if (pastOfferDetailProvider != null) {
                imgSearchUrl = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + pastOfferDetailProvider.getCurrentOfferId() + "&spm=" + Uri.encode(pastOfferDetailProvider.getSpm())
                if (!TextUtils.isEmpty(targetImgUrl)) {
                    imgSearchUrl = imgSearchUrl + "&imageUrl=" + Uri.encode(targetImgUrl)
                }
                Navn.from(mContext).to(Uri.parse(imgSearchUrl))
            }

            hideFrameDownloadMenu()
        }
    }

    fun setDownloadMenu(mContext: Context? = null, targetUrl: String, picList: ArrayList<String>, showFindSame: Boolean? = false) {

        // On a null context, empty target or empty list the menu is not shown and earlier stored
        // values stay.
        if (mContext == null || TextUtils.isEmpty(targetUrl) || picList.isEmpty()) {
            return
        }

        this.mContext = mContext
        this.targetImgUrl = targetUrl
        this.picList = picList

        // The count includes empty entries, so a list of 3 with one empty string shows 3 but saves
        // 2.
        tvSaveImageAll?.text = "一键保存全部图片（${picList.size}张）"

        frameDownload?.visibility = VISIBLE
        // The search button is hidden by default and shown only when showFindSame is exactly true;
        // null keeps it hidden.
        tvImageSearch?.visibility = GONE

        if (showFindSame == true) {
            tvImageSearch?.visibility = VISIBLE
        }

        // slide the menu up from below into place
        val currentY = 0f
        // Starts 150dp below, converted to pixels, and ends at translation 0 after 200 ms.
        val OFFSET = 150f
        val animator = ObjectAnimator.ofFloat(frameDownload, "translationY",
                DensityUtil2.dp2px(OFFSET).toFloat(), currentY)
        animator.duration = 200
        animator.start()

    }

    /**
     * Only hides the menu; the stored context, target and list remain until the next
     * setDownloadMenu.
     */
    private fun hideFrameDownloadMenu() {
        frameDownload?.visibility = GONE
    }

}
