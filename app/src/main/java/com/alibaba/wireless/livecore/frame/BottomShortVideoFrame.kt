/*
 * A bottom control bar for replaying the video of one offer. It inflates its own layout into the
 * given parent, pinned to the bottom, registers the product count and progress bar views with
 * RegistryManager, and fetches the offer count over the network. Interactive events and clicks
 * open or close the offer list pop window, open a report menu, or reset the speed label. The share
 * button builds a ShareModel from the video engine's data and starts a share activity. The views
 * and pop window exist only after onCreateView runs; before that, showing the offer list does
 * nothing.
 */
package com.alibaba.wireless.livecore.frame

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.wireless.R
import com.alibaba.wireless.livecore.RegistryManager
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.component.bottom.LiveShorVideoBottomPopWindow
import com.alibaba.wireless.livecore.core.LiveCoreBusiness
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData
import com.alibaba.wireless.livecore.util.handler.LiveReportHandler
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.share.model.ShareModel
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager
import com.taobao.taolive.sdk.core.TBLiveVideoEngine

import java.io.Serializable

/**
 * The constructor's offerId is copied into the field of the same name in init, and isReplay is set
 * to true for every instance.
 */
class BottomShortVideoFrame(context: Context,
                            isLandscape: Boolean, offerId: String) : BaseBottomFrame(context, isLandscape), View.OnClickListener {
    private var root: FrameLayout? = null
    private var productLayout: View? = null
    private var shareLayout: View? = null
    private var mVideoProcessBar: ViewGroup? = null
    /**
     * Stays empty until init runs. It keys both the offer box request and the pop window created
     * in onCreateView.
     */
    private var offerId = ""
    private var liveBottomPopWindow: LiveShorVideoBottomPopWindow? = null

    init {
        isReplay = true
        this.offerId = offerId
    }

    /**
     * Types 5015 and 5027 both open the offer list, 5018 closes it, 5038 opens the report menu,
     * and 5048 resets the speed label. Any other type is handled only by the superclass.
     */
    override fun onEvent(event: InteractiveEvent<*>) {
        super.onEvent(event)
        when (event.type) {
            5015 -> showOfferList()
            5018 -> {
                hideOfferList()
            }
            5038 -> {
                showMoreMenu()
            }
            5048 -> {
                Handler_.getInstance().post{
                    // Posted through Handler_ rather than set directly, so the text change runs
                    // later on that handler's thread instead of on the caller's thread.
                    mPlaySpeed.text = "倍速"
                }
            }
            5027 -> {
                showOfferList()
            }
        }
    }

    /**
     * Rejects every message type.
     */
    override fun acceptMessage(msgType: Int): Boolean {
        return false
    }

    override fun handleMessage(msgType: Int, msgContent: Any) {}
    override fun onCreateView(parentView: ViewGroup) {
        super.onCreateView(parentView)
        val inflater = LayoutInflater.from(mContext)
        // Inflated with a null parent, so the root's layout params are set by hand below.
        // ALIGN_PARENT_BOTTOM only takes effect when parentView is a RelativeLayout.
        root = inflater.inflate(R.layout.live_frame_bottom_replay_v3, null) as FrameLayout
        parentView.addView(root)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        root!!.layoutParams = layoutParams
        productLayout = root!!.findViewById(R.id.all_product_button_layout)
        shareLayout = root!!.findViewById(R.id.share_button_layout)
        productLayout?.setOnClickListener(this)
        shareLayout?.setOnClickListener(this)
        mProductNum = root!!.findViewById<View>(R.id.all_product_num_text) as TextView
        mPlaySpeed = root!!.findViewById<View>(R.id.taolive_video_play_speed) as TextView
        // The count text gets the same listener as the product layout, and onClick treats both ids
        // alike.
        mProductNum!!.setOnClickListener(this)
        mVideoProcessBar = root!!.findViewById<View>(R.id.taolive_video_bar) as ViewGroup
        liveBottomPopWindow = LiveShorVideoBottomPopWindow(offerId)
        RegistryManager.getInstance().register("200001", mProductNum)
        RegistryManager.getInstance().register("200003", mVideoProcessBar)
        // Asynchronous. The count is shown only when the transport and the API both succeed, the
        // data is a POJOResponse, the JSON is non-empty and offerCount is a non-empty string.
        // Otherwise the text stays as it was.
        LiveCoreBusiness.getLiveroomOfferBox(offerId, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                if (netResult.isSuccess && netResult.isApiSuccess && netResult.data is POJOResponse) {
                    val respond = netResult.data as POJOResponse
                    val jsonObject = respond.data
                    if (jsonObject != null && jsonObject.isEmpty() == false) {
                        val offerCount = jsonObject.getString("offerCount")
                        if (!TextUtils.isEmpty(offerCount)) {
                            Handler_.getInstance().post{
                                mProductNum!!.text = offerCount
                            }
                        }
                    }
                }
            }

            override fun onProgress(s: String, i: Int, i1: Int) {}
        })
    }

    /**
     * Builds a one-item menu whose click calls LiveReportHandler.report(). If mContext is not an
     * Activity, nothing is shown.
     */
    private fun showMoreMenu() {
        val items = ArrayList<PopItem>()
        items.add(PopItem.Builder().withItemId(4567).withName("举报").withIconDrawable(mContext!!.resources.getDrawable(R.drawable.live_report_large)).withClickListener { _, _ ->
            LiveReportHandler.report()
        }.build())
        if (mContext is Activity) {
            val popManager = PopManager(mContext as Activity, items)
            popManager.show()
        }
    }

    /**
     * A flag of 1 shows the bar, and any other value hides it with GONE.
     */
    override fun onDataArrive(flag: Int) {
        if (flag == 1) {
            root?.visibility = View.VISIBLE
            val curItemNum = LiveDataManager.getInstance()?.liveDetailData?.liveVideoDO?.curItemNum
            val offerCount = LiveDataManager.getInstance().liveNewDetailData?.contextInfo?.offerCount
        } else {
            root?.visibility = View.GONE
        }
    }

    /**
     * Product layout and count text open the offer list and log a click. The share layout starts
     * sharing, and other views are ignored.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.all_product_button_layout || view.id == R.id.all_product_num_text) {
            showOfferList()
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTCoreTypes.getUtArgs())
        } else if (view.id == R.id.share_button_layout) {
            share()
        }
    }

    /**
     * Needs a FragmentActivity for its supportFragmentManager. With any other context, or before
     * onCreateView, this does nothing.
     */
    private fun showOfferList() {
        if (liveBottomPopWindow != null) {
            if (mContext is FragmentActivity) {
                val activity = mContext as FragmentActivity
                liveBottomPopWindow!!.show(null, activity.supportFragmentManager)
            }
        }
    }

    /**
     * The field is copied to a local so the null check smart-casts. It dismisses only when the
     * fragment is added, visible and attached to an activity that is not finishing, so a window
     * that was never shown is left alone.
     */
    private fun hideOfferList() {
        val popWindow = liveBottomPopWindow
        if (popWindow != null) {
            val activity = popWindow.activity
            if (activity != null && !activity.isFinishing && popWindow.isAdded && !popWindow.isHidden) {
                popWindow.dismiss()
            }
        }
    }

    /**
     * Closes an open offer list so it does not outlive the frame.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideOfferList()
    }

    /**
     * Shares only when the engine's model has video info with a broadcaster and that info is a
     * LiveDetailData; otherwise it returns silently. The URL and template come from extraData when
     * present. Status 1 is treated as a replay and any other status as live. For example, with
     * status 1 and title T, the title becomes the prefix, the account name, "直播回放，", T, then
     * "，快来围观".
     */
    private fun share() {
        val videoEngine = TBLiveVideoEngine.getInstance()
        val model = videoEngine.liveDataModel
        if (model != null && model.mVideoInfo != null && model.mVideoInfo.broadCaster != null && model.mVideoInfo is AliLiveDetailData.LiveDetailData) {
            var shareUrl = ""
            var shareTemplate = ""
            if (LiveDataManager.getInstance().extraData != null) {
                shareUrl = LiveDataManager.getInstance().extraData.shareUrl
                shareTemplate = LiveDataManager.getInstance().extraData.shareTemplate
            }
            // The fallback URL gets liveId appended after its rpg_link value.
            if (TextUtils.isEmpty(shareUrl)) shareUrl = "https://share.example/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv." + model.mVideoInfo.liveId
            val contentBuilder = StringBuilder()
            contentBuilder.append("用手机阿里或支付宝观看,").append(model.mVideoInfo.broadCaster.accountName)
            if (model.mVideoInfo.status == 1) {
                contentBuilder.append("直播回放，")
                // Appended before the format call below, so the URL's two placeholders are still
                // filled.
                shareUrl += "&living=false"
            } else {
                contentBuilder.append("正在直播，")
            }
            contentBuilder.append(model.mVideoInfo.title).append("，快来围观")
            val shareModel = ShareModel()
            shareModel.setShareContent(model.mVideoInfo.broadCaster.accountName)
            shareModel.setShareTitle(contentBuilder.toString())
            shareModel.setSharePicUrl((model.mVideoInfo as AliLiveDetailData.LiveDetailData).coverImg)
            shareModel.setTypeQr("imgtext")
            // The first %s is filled with the broadcaster's accountId and the second with liveId,
            // in that order. A URL from extraData with no %s placeholders passes through
            // unchanged, because surplus format arguments are ignored. Any other %, as in
            // percent-encoded characters, is doubled first so that format keeps it as it is.
            shareUrl = String.format(shareUrl.replace("%", "%%").replace("%%s", "%s"), model.mVideoInfo.broadCaster.accountId, model.mVideoInfo.liveId)
            shareModel.setShareUrl(shareUrl)
            if (model.mVideoInfo.status == 1) {
                shareModel.setFromWhere("1688live_replay")
            } else {
                shareModel.setFromWhere("1688live_living")
            }
            // An empty template leaves the ShareModel's own default in place.
            if (!TextUtils.isEmpty(shareTemplate)) {
                shareModel.setShareTemplate(shareTemplate)
            }
            shareModel.setUseToken(true)
            shareModel.setCopyTokenEnable(true)
            // The implicit action is limited to this app's package, and the model travels as a
            // Serializable extra under "shareModel".
            val intent = Intent("com.alibaba.android.share.ShareActivity")
            intent.putExtra("shareModel", shareModel as Serializable)
            intent.setPackage(mContext!!.packageName)
            mContext!!.startActivity(intent)
        }
    }
}
