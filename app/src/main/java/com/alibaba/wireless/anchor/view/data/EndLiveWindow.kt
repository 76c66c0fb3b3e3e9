/*
 * Centered confirmation popup that lets the anchor stop or continue a live session.
 * `onCreateContentView` inflates the layout and caches the stop, continue and cancel views.
 * `showEndView` then attaches listeners to whichever of those views were found and shows the
 * window. Stop sends the end-live request and at once passes a report URL to `mCallback`, without
 * waiting for the result. The request posts the same `InteractiveEvent` on success and on failure,
 * while continue and cancel only dismiss.
 */
package com.alibaba.wireless.anchor.view.data

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.mtop.AnchorBusiness
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndData
import com.alibaba.wireless.anchor.util.LiveAnchorLogManager
import com.alibaba.wireless.anchor.util.LiveUtil
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.util.AndroidUtils
import com.alibaba.wireless.livecore.view.popwindow.BaseMVVMWindow
import com.alibaba.wireless.mvvm.IDomainModel
import com.alibaba.wireless.util.ToastUtil

class EndLiveWindow(val mContext: Context, private val mCallback: IEndViewWindowCallback) : BaseMVVMWindow(mContext) {

    private var mRoot: View? = null
    private var mStopLive: TextView? = null
    private var mContinueLive: TextView? = null
    private var mCancelView: View? = null

    /**
     * Sizes the window to `WINDOW_WIDTH` × `WINDOW_HEIGHT` dp converted to pixels.
     * `setCancelable(false)` turns off cancelling, so the window closes through the `dismiss`
     * calls below.
     */
    init {
        getWindow()
            .apply {
                attributes.gravity = Gravity.CENTER
                attributes.width = AndroidUtils.dipToPixel(WINDOW_WIDTH)
                attributes.height = AndroidUtils.dipToPixel(WINDOW_HEIGHT)
                setCancelable(false)
                // Writes the edited attributes back so gravity and size take effect.
                setAttributes(attributes)
            }
    }

    override fun getDomainModel(): IDomainModel {
        return LiveEndData()
    }

    override fun onCreateContentView(): View {
        mRoot = executeBinding(R.layout.window_end_live)
        mRoot?.findViewById<View>(R.id.stop_live)?.also {
            // `as?` leaves the field null if the view is not a `TextView`, and `showEndView` then
            // skips it.
            mStopLive = it as? TextView
        }
        mRoot?.findViewById<View>(R.id.continue_live)?.also {
            mContinueLive = it as? TextView
        }
        mRoot?.findViewById<View>(R.id.cancel)?.also {
            mCancelView = it
        }
        // Throws if binding produced no root view.
        return mRoot!!
    }

    /**
     * Fields still null when this runs get no listener, because of the safe calls.
     */
    fun showEndView(feedId: String) {
        mStopLive?.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    //结束直播
                    endLive(liveId = feedId)
                    // The feed id is appended as a query parameter. For example, `feedId` "42"
                    // gives the base URL followed by "&feedId=42". The window is not dismissed
                    // here.
                    var endLiveUrl = LiveUtil.getEndLiveReportUrl() + "&feedId=$feedId"
                    mCallback.onFinish(endLiveUrl)
                }
            })
        }
        mContinueLive?.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dismiss()
                }
            })
        }
        mCancelView?.also {
            it.setOnClickListener {
                dismiss()
            }
        }
        this.show()
    }

    private fun endLive(liveId: String) {
        LiveAnchorLogManager.getInstance().activeTrackAction("6003", "endLive")
        AnchorBusiness.endLive(liveId, object : ILiveNetworkListener<AliLiveEndData?> {
            override fun onSuccess(tBResponse: AliLiveEndData?) {
                ToastUtil.showToast("结束直播成功")
                // Posted on both outcomes, so listeners learn the request finished whether or not
                // it succeeded.
                LiveEventCenter.getDefault().post(InteractiveEvent(40001, null))
            }

            override fun onError(tBResponse: AliLiveEndData?) {
                // Shows the server's error message when a result model came back, and generic
                // failure text otherwise.
                if (tBResponse?.resultModel != null) {
                    ToastUtil.showToast(tBResponse.resultModel.errorMsg)
                } else {
                    ToastUtil.showToast("结束直播失败")
                }
                LiveEventCenter.getDefault().post(InteractiveEvent(40001, null))
            }

        })
    }

    companion object{
        /**
         * Size in dp, converted to pixels in `init`.
         */
        private const val WINDOW_WIDTH = 295f
        private const val WINDOW_HEIGHT = 248f
        const val LIVE_REPORT_URL = "https://live.example/media/live/report.html?pageId=100000&wh_pha=true"
    }
}
