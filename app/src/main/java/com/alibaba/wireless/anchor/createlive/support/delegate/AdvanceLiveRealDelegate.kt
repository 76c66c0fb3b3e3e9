/*
 * Validates the inputs for a scheduled live-stream notice, publishes it on a background thread,
 * and on success starts a share flow. createAdvance checks each field in a fixed order, builds a
 * CreatePreFeedParam and passes it to sendAdvanceInfo. sendAdvanceInfo calls SDK.createPreFeed
 * and, when the result reports success, calls shareAdvancePage with the returned feed id. The
 * wrapped delegate is never called. It is only checked as a Fragment to get a context for
 * preferences and for the ArtcLiveActivity share request, and those parts are skipped when it is
 * not one.
 */
package com.alibaba.wireless.anchor.createlive.support.delegate

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBean
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBeforeLiveBean
import com.alibaba.wireless.anchor.createlive.support.interfaces.IShareInfoCallback
import com.alibaba.wireless.anchor.createlive.support.utils.SharedInfoNew
import com.alibaba.wireless.anchor.live.ArtcLiveActivity
import com.alibaba.wireless.anchor.notice.CreatePreFeedParam
import com.alibaba.wireless.anchor.sdk.SDK
import com.alibaba.wireless.anchor.util.AnchorAnalytics
import com.alibaba.wireless.anchor.util.LiveUtil
import com.alibaba.wireless.anchor.util.ShareUtil
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper
import com.alibaba.wireless.anchor.util.StringUtil
import com.alibaba.wireless.anchor.util.TimeFormatUtil
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.locate.LocateManager
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException
import com.alibaba.wireless.util.ToastUtil

class AdvanceLiveRealDelegate(private val real: IAdvanceLiveDelegate) :
    IAdvanceLiveDelegate {

    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
        fun create(real: IAdvanceLiveDelegate): IAdvanceLiveDelegate = AdvanceLiveRealDelegate(real)
    }

    /**
     * Each check shows a toast and returns at the first failure, so one problem is reported per
     * attempt and nothing is sent until all checks pass.
     */
    override fun createAdvance(info: VerifyInfo, sharedInfo: SharedInfoNew) {
        AnchorAnalytics.pageButtonClick("LiveCreatNoticeClick")
        val title = info.title
        val tag = info.tag
        val coverUrl = info.coverUrl
        val feed = info.feed
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtil.showToast("请为直播拍摄封面")
            return
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast("请输入直播标题")
            return
        }
        if (StringUtil.isContainsEmoji(title)) {
            ToastUtil.showToast("请填写标题不要含有系统表情")
            return
        }
        // A feed of -1 counts as no audience chosen, while the default 0 from VerifyInfo passes.
        if (feed == -1) {
            ToastUtil.showToast("请选择本次直播给谁看?")
            return
        }
        if (info.startTime == null) {
            ToastUtil.showToast("请选择直播开始时间!")
            return
        }
        // At least four products are needed, so a productSize of 3 stops here.
        if (info.productSize < 4) {
            ToastUtil.showToast("请至少添加4个商品")
            return
        }
        // This is non-null because of the null check above.
        val startTime = info.startTime
        // The month is lowered by one before conversion, so a bean month of 5 is passed as 4, and
        // the result becomes the param's startTime.
        val timeL = TimeFormatUtil.getTimeL(
            startTime.year, startTime.month - 1, startTime.day,
            startTime.hour, startTime.min
        )
        val param = CreatePreFeedParam()
        param.title = title.toString()
        param.coverImg = coverUrl
        // The city comes from the last known location rather than a new lookup.
        val point = LocateManager.getLastLocation()
        param.location = point.city
        param.tags = tag
        param.startTime = timeL
        param.feedAttribute = feed
        param.preOfferIds = info.preOfferIds
        sendAdvanceInfo(
            param, sharedInfo
        )
    }

    override fun sendAdvanceInfo(info: CreatePreFeedParam, sharedInfo: SharedInfoNew) {
        val extraInfo = JSONObject()
        // The flag is added only when the host is a Fragment with a context and
        // LiveUtil.isShowOneDeal() is true. Otherwise extraInfo stays empty and is sent as "{}".
        if (real is Fragment) {
            if (LiveUtil.isShowOneDeal()) {
                real.context?.let {
                    extraInfo["onePieceWholeSale"] = SharedPreferencesHelper.getBoolean(it, "key_one_deal_advance")
                }
            }
        }

        // The request and its result handling run on the background pool, so the caller returns at
        // once.
        AliThreadPool.runInBackground(object : Runnable {
            init {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            }
            override fun run() {
                try {
                    val data =
                        SDK.newInstance().createPreFeed(
                            info.title,
                            info.desc,
                            info.coverImg,
                            info.location,
                            info.tags,
                            info.startTime,
                            info.feedAttribute,
                            info.preOfferIds,
                            info.resourceId,
                            extraInfo.toJSONString()
                        )
                            ?: return
                    // A null response or a null resultModel ends without any toast.
                    if (data.resultModel == null) {
                        return
                    }
                    if (data.resultModel!!.success) {
                        ToastUtil.showToast("预告发布成功，记得准时来哦~")
                        // When the feed id is missing, an empty string is passed on as the liveId.
                        shareAdvancePage(info, sharedInfo, data.feedModel?.id ?: "")
                    } else if (!TextUtils.isEmpty(data.resultModel!!.errorMsg)) {
                        ToastUtil.showToast(data.resultModel!!.errorMsg)
                    }

                } catch (e: MVVMException) {
                    ToastUtil.showToast("网络异常")
                }
            }

        })
    }

    /**
     * Sharing runs only when real is a Fragment whose context is an ArtcLiveActivity; otherwise it
     * returns without a message.
     */
    fun shareAdvancePage(info: CreatePreFeedParam, sharedInfo: SharedInfoNew, liveId: String) {
        if (real !is Fragment) {
            return
        }
        real.context?.let {
            if (it !is ArtcLiveActivity) {
                return
            }
            // Asks the activity for share data of type "pre" for this liveId, and the share bean
            // is built in the callback.
            it.requestShareBeforeLiveInfo(
                "pre",
                liveId,
                object : IShareInfoCallback {
                    init {
                        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                    }
                    override fun onShareInfo(shareBean: ShareBeforeLiveBean?) {
                        // Title, cover and products come from the published param and sharedInfo,
                        // and the product list is serialized to a JSON string.
                        val bean = ShareBean()
                        bean.liveStatus = "0"
                        bean.title = info.title
                        bean.coverImg = info.coverImg
                        bean.prdList = JSON.toJSONString(sharedInfo.prdList)
                        bean.startLiveTime = sharedInfo.startLiveTime
                        // Sharing only happens when the server returned share parameters
                        if (shareBean?.shareParam != null) {
                            if (shareBean != null && shareBean.shareParam != null && shareBean.shareParam!!.imageUrls != null && shareBean.shareParam!!.imageUrls?.size!! >= 1) {
                                // Only the first image URL is used as the head picture.
                                bean.headPicture = shareBean.shareParam?.imageUrls!![0]
                            }
                            bean.streamerCompanyName = shareBean?.shareParam?.templateShareInfo?.streamerCompanyName
                            bean.miniAppId = shareBean?.shareParam?.extraInfo?.miniAppId
                            bean.miniAppPagePath = shareBean?.shareParam?.extraInfo?.miniAppPath
                            bean.shareUrl = shareBean?.shareParam?.originUrl
                            bean.templateUrl = shareBean?.shareParam?.templateUrlString
                            // houseNo is turned into a string, and a null stays null.
                            bean.houseNo = shareBean?.shareParam?.templateShareInfo?.houseNo?.toString()
                            ShareUtil.sharePersonalAnchorNewStyle(real.context, bean)
                        }
                    }

                }
            )

        }

    }
}
