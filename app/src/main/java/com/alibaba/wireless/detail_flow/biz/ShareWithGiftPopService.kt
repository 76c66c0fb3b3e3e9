/*
 * Shows a floating share prompt from a view stub when a share model has non-blank share content,
 * optionally with an icon, and hides it after a delay, on its own share click, or when
 * onShareClick fires. bindShareModel stores the model and calls viewInit, which inflates the stub
 * once and caches the child views. The click listener then reads the stored model to start the
 * share screen and log a click event.
 */
package com.alibaba.wireless.detail_flow.biz

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail_dx.model.DXShareModel
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil
import com.alibaba.wireless.detail_dx.util.OdShareClickListener
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import java.io.Serializable
import java.util.HashMap

class ShareWithGiftPopService(viewStub: ViewStub?) : OdShareClickListener{
    private var mRootView: View? = null
    private var mShareContentTv: TextView? = null
    private var mShareIcon: AlibabaImageView? = null
    private var mShareContentView: View? = null
    private var mShareModel: DXShareModel? = null
    private val viewStub = viewStub

    fun bindShareModel(shareModel: DXShareModel?){
        // Blank or missing content returns before anything is stored, so an earlier model and
        // prompt are left as they were.
        if(shareModel?.offerTag?.shareContent.isNullOrBlank()){
            return
        }
        mShareModel = shareModel
        viewInit()
        mRootView?.visibility = View.VISIBLE
        mShareContentTv?.text = shareModel?.offerTag?.shareContent

        if(!mShareModel?.offerTag?.shareTipIcon.isNullOrBlank()){
            (ServiceManager.get(ImageService::class.java) as ImageService).bindImage(mShareIcon,mShareModel?.offerTag?.shareTipIcon)
        }else{
            mShareIcon?.visibility = View.GONE
        }

        // 5秒后自动隐藏
        Handler_.getInstance().postDelayed({
            // Each bind posts its own hide, and nothing here removes an earlier post.
            mRootView?.visibility = View.GONE
        }, 5000)
    }

    private fun viewInit(){
        try {
            // The null check keeps the stub from being inflated a second time on later binds.
            if(mRootView == null){
                mRootView = viewStub?.inflate()
                mRootView?.setOnClickListener(mOnClickListener)
            }
        } catch (e: Exception) {
            // If inflation fails, mRootView stays null, so the lookups below leave every child
            // field null and the later safe calls do nothing.
            viewStub?.visibility = View.VISIBLE
        }

        if(mShareContentTv == null){
            mShareContentTv = mRootView?.findViewById<View>(R.id.od_share_float_tv) as? TextView
        }
        if(mShareIcon == null){
            mShareIcon = mRootView?.findViewById<View>(R.id.new_od_share_float_image) as? AlibabaImageView
        }
        if(mShareContentView == null){
            mShareContentView = mRootView?.findViewById(R.id.od_share_float_btn_rl)
            mShareContentView?.setOnClickListener(mOnClickListener)
        }
    }

    /**
     * The root view also uses this listener, but only the button id acts, so taps elsewhere on the
     * prompt do nothing.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        if (v.id == R.id.od_share_float_btn_rl) {
            if (mShareModel != null) {
                val shareModel = MenuInfoUtil.genShareModel(mShareModel)
                val shareIntent = Intent("com.alibaba.android.share.ShareActivity")
                // setPackage limits the share action to activities in this app.
                shareIntent.setPackage(AppUtil.getPackageName())
                shareIntent.putExtra("shareModel", shareModel as Serializable)
                v.context.startActivity(shareIntent)
                mRootView?.visibility = View.GONE

                val map: MutableMap<String, String> = HashMap()
                // offerId is added only when present, so the event may be sent with an empty map.
                mShareModel?.offerId?.let {
                    map["offerId"] = it
                }
                DetailUTHelper.commitClickEvent(v.context, "share_notice", map)
            }
        }
    }

    /**
     * Hides the prompt when a share is started from another entry point.
     */
    override fun onShareClick() {
        mRootView?.visibility = View.GONE
    }
}
