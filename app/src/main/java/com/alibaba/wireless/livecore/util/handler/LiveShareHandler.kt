/*
 * Builds and launches sharing for a live room from the live data held by the LiveDataManager
 * singleton, reading it at call time. The plain share path works out a share url, template and
 * template url, each preferring the passed value and otherwise falling back to the detail share
 * info, the extra data or a built-in default. It fills them into a ShareModel, starts the share
 * activity through an implicit intent limited to the app's own package, and then logs a click
 * event. The gift path instead appends share info as encoded query parameters to a given url and
 * shows the result in a popup window.
 */
package com.alibaba.wireless.livecore.util.handler

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData
import com.alibaba.wireless.livecore.util.abtest.EvoLiveCoreHelper
import com.alibaba.wireless.share.model.ShareExtraInfo
import com.alibaba.wireless.share.model.ShareModel
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import java.net.URLEncoder

class LiveShareHandler {

    companion object {
        @JvmStatic
        fun share() {
            // Passing nulls makes every share value come from the live data or the built-in
            // defaults.
            share(null, null, null)
        }

        @JvmStatic
        fun share(shareUrl: String?, shareTemplate: String?, templateUrl: String?) {
            // setupShareModel never returns null, so the share activity is started on this path,
            // and the click is tracked after it.
            startShareActivity(setupShareModel(shareUrl, shareTemplate, templateUrl))
            shareBtnClickTrack()
        }

        @JvmStatic
        fun shareWithGift(activity: Activity?, shareUrl: String?, sharedInfo: JSONObject?) {
            // Nothing is shown without an activity, or when the url is null or empty.
            if (activity == null || TextUtils.isEmpty(shareUrl)) {
                return
            }

            var newDetailShareInfo =
                    LiveDataManager.getInstance().liveNewDetailData?.sharedInfo
            var newShareInfo: JSONObject? = sharedInfo

            // fall back to the share info of the live detail when none is passed in
            if (newShareInfo == null && newDetailShareInfo != null && JSONObject.toJSON(
                            newDetailShareInfo
                    ) is JSONObject) {
                // toJSON turns the bean into a fastjson value, and the is-check lets the cast run
                // only when that value is a JSONObject.
                newShareInfo = JSONObject.toJSON(newDetailShareInfo) as JSONObject
            }

            // every share info entry is appended to the url as a query parameter
            val builder = StringBuilder()
            if (newShareInfo != null) {
                for (it in newShareInfo.entries) {
                    // Only the value is URL-encoded. It goes through a string template, so a null
                    // value becomes the text null, and {a: "x y"} gives "&a=x+y". Each entry
                    // starts with &, so the entries extend a query already in shareUrl.
                    builder.append("&" + it.key + "=" + URLEncoder.encode("${it.value}", "utf-8"))
                }
            }
            CTPopupWindow
                    .newInstance(activity, shareUrl + builder.toString())
                    .startShow()
        }

        /**
         * Returns false only for a null model; share ignores the result.
         */
        private fun startShareActivity(model: ShareModel?): Boolean {
            if (model == null) {
                return false
            }

            val intent = Intent("com.alibaba.android.share.ShareActivity").apply {
                putExtra("shareModel", model)
                `package` = AppUtil.getPackageName()
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            AppUtil.getApplication().startActivity(intent)
            return true
        }

        private fun setupShareModel(pShareUrl: String?,pShareTemplates: String?, pTemplateUrl: String?): ShareModel {

            // The cover image comes from liveDetailData, while the title and mini app fields come
            // from liveNewDetailData.
            val picUrl = LiveDataManager.getInstance().liveDetailData?.liveVideoDO?.coverImg ?: ""

            val finalTemplateUrl = setupTemplateUrl(pTemplateUrl ?: "")
            val finalShareUrl = setupShareUrl(pShareUrl ?: "")
            val finalShareTemplate = setupShareTemplate(pShareTemplates ?: "")

            val model = ShareModel().apply {
                miniAppId = getMiniAppId()
                path = getMiniAppPagePath()
                shareContent = setupShareContent()
                shareTitle = setupShareTitle()
                sharePicUrl = picUrl
                typeQr = "imgtext"
                // fills the streamer login id and feed id into the url placeholders
                shareUrl = finalShareUrl
                    .replaceFirst("%s", "${LiveDataManager.getInstance().streamerLoginId}")
                    .replaceFirst("%s", "${LiveDataManager.getInstance().feedId}")
                // liveStatus 1 is treated as replay, and any other value as live.
                fromWhere = if (LiveDataManager.getInstance().liveStatus == 1) {
                    "1688live_replay"
                } else {
                    "1688live_living"
                }
                // When a value is empty, the model's own shareTemplate and templateUrl are left
                // unset.
                if (!TextUtils.isEmpty(finalShareTemplate)) {
                    shareTemplate = finalShareTemplate
                }
                if (!TextUtils.isEmpty(finalTemplateUrl)) {
                    templateUrl = finalTemplateUrl
                }
                isUseToken = true
                isCopyTokenEnable = true
            }

            // Extra share info is attached only when the experiment helper reports a hit.
            if (EvoLiveCoreHelper.isHitPinnedShortCuts()) {
                model.shareExtraInfo = ShareExtraInfo().apply {
                    shareContentType = "1688_live_shortcuts"
                }

            }
            return model
        }

        private fun setupShareTitle(): String {
            return LiveDataManager.getInstance().liveNewDetailData?.sharedInfo?.feedTitle ?: ""
        }

        private fun setupShareContent(): String {
            return LiveDataManager.getInstance().streamerCompanyName + "火热直播中，邀你快来领取直播限时专属优惠。" +
                "房间号：" + LiveDataManager.getInstance().houseNo
        }

        private fun shareBtnClickTrack() {
            UTLog.pageButtonClickExt(
                "Live_LiveRoomShareClick",
                HashMap<String, String>(UTCoreTypes.getUtArgs()).apply {
                    put("action", "share_live")
                })
        }

        private fun setupTemplateUrl(pTemplateUrl: String = ""): String {
            var templateUrl = pTemplateUrl

            val sharedInfo = LiveDataManager.getInstance().liveNewDetailData?.sharedInfo

            // A passed template url wins; otherwise the share info's template url is used.
            if (TextUtils.isEmpty(pTemplateUrl) && !TextUtils.isEmpty(sharedInfo?.shareTemplateUrl)) {
                templateUrl = sharedInfo!!.shareTemplateUrl!!
            }
            if (TextUtils.isEmpty(templateUrl)) {
                return ""
            }

            // Serialising and reparsing yields a mutable JSON copy of the share info; the elvis
            // falls back to an empty object when parsing gives null.
            val shardObjJson = JSONObject.parseObject(JSONObject.toJSONString(sharedInfo)) ?: JSONObject()
            if (shardObjJson.containsKey("offerIds")) {
                // offerIds is removed before encoding, so it never reaches the url.
                shardObjJson.remove("offerIds")
            }
            val sharedInfoStr = URLEncoder.encode(shardObjJson.toJSONString(), "utf-8")
            // For example, template url "t" with share info {"a":1} gives
            // "t?sharedInfo=%7B%22a%22%3A1%7D".
            return templateUrl + "?sharedInfo=" + sharedInfoStr
        }

        private fun setupShareUrl(pShareUrl: String = ""): String {
            var shareUrl = pShareUrl

            // Sources are tried in order: the passed url, the detail share info, the extra data,
            // then the default.
            if (TextUtils.isEmpty(pShareUrl) && !TextUtils.isEmpty(
                            LiveDataManager.getInstance().liveNewDetailData?.sharedInfo?.shareUrl
                    )
            ) {
                shareUrl =
                        LiveDataManager.getInstance().liveNewDetailData?.sharedInfo?.shareUrl ?: ""
            }

            val extraData = LiveDataManager.getInstance().extraData
            if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(extraData?.shareUrl)) {
                shareUrl = extraData?.shareUrl!!
            }
            if (TextUtils.isEmpty(shareUrl)) {
                // The default appends the feed id and keeps two %s placeholders, which
                // setupShareModel fills with the login id and the feed id.
                shareUrl = "https://live.example/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv." + LiveDataManager.getInstance().feedId
            }


            // Appended whatever the url's source, so a passed url gets it as well.
            if (LiveDataManager.getInstance().liveStatus == 1) {
                shareUrl += "&living=false"
            }

            return shareUrl!!
        }

        private fun setupShareTemplate(pShareTemplate: String = ""): String {
            // A passed template wins, then the extra data's template, else an empty string.
            if (!TextUtils.isEmpty(pShareTemplate)) {
                return pShareTemplate
            }

            return LiveDataManager.getInstance().extraData?.shareTemplate ?: ""
        }

        private fun getMiniAppId(): String {
            // Empty when the detail data or its share info is absent; the same holds for the page
            // path below.
            return LiveDataManager.getInstance().liveNewDetailData?.sharedInfo?.miniappOriginalId ?:""
        }

        private fun getMiniAppPagePath(): String {
            return LiveDataManager.getInstance().liveNewDetailData?.sharedInfo?.miniappPagePath ?:""
        }
    }

}
