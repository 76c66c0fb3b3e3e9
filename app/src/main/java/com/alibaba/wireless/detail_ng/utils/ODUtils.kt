/*
 * Static helpers for the offer detail page. The main one renders a single node of the page
 * protocol's structure map into a view. Both renderStructureNode and getInsertBannerType read the
 * "protocol" object from the detail context's model and look up a node by key. A node without
 * children is treated as having an empty type. renderStructureNode uses findActivity to reach the
 * DetailContextProvider that owns that model. The remaining helpers build share models, detach
 * views, and read live-float and preloaded-image state; they are independent of one another.
 */
package com.alibaba.wireless.detail_ng.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.detail_ng.Constant
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.share.model.ShareModel
import app.detail4.DetailPageState

object ODUtils {

    /**
     * Returns the rendered view for structureKey, or null in these cases: the activity is not a
     * DetailContextProvider, the model or node is missing, no renderer is registered for the type,
     * or the state is not SUCCESS. A non-null structureRoot updates that existing view; otherwise
     * a new view is built.
     */
    @JvmStatic
    fun renderStructureNode(
        context: Context,
        structureRoot: View?,
        structureKey: String
    ): View? {

        val activity = findActivity(context)
        if (activity is DetailContextProvider) {
            // Precondition: the provider's detailContext must be non-null at this point.
            val detailContext = activity.detailContext!!
            val odModel = detailContext.model ?: return null
            val protocol = odModel.getObject("protocol", Protocol::class.java)
            if (protocol != null && protocol.structure != null && protocol.structure[structureKey] != null) {
                val node = protocol.structure[structureKey]
                // A node with null or empty children gets the empty type. The renderer is then
                // looked up under "", and the method returns null if nothing is registered there.
                val structureType =
                    if (node != null && node.children != null && node.children.isNotEmpty()) node.type else ""
                var cyberContext = detailContext.cyberContext
                if (cyberContext == null) {
                    // Falls back to a fresh context of the offer-detail biz when the page has none.
                    cyberContext =
                        CyberContext(Constant.OFFER_DETAIL_BIZ)
                }
                val contentRenderer =
                    ContainerRenderer.get(
                        structureType,
                        Constant.OFFER_DETAIL_BIZ
                    )
                        ?: return null
                // For an update, cyberRoot is pointed at structureRoot only for the update call
                // and restored right after. Other renders therefore keep the page's original root.
                val viewResult: ViewResult<out View>? = if (structureRoot != null) {
                    // 临时替换 cyberRoot 进行更新，完成后还原
                    val cyberRoot = cyberContext?.cyberRoot
                    cyberContext!!.cyberRoot = structureRoot
                    val renderEntity =
                        contentRenderer.update(structureKey, activity, cyberContext)
                    cyberContext.cyberRoot = cyberRoot
                    renderEntity
                } else {
                    contentRenderer.buildAndRender(structureKey, activity, cyberContext)
                }
                if (viewResult?.state == ViewResultState.SUCCESS) {
                    return viewResult.view
                }
            }
        }
        return null
    }

    @JvmStatic
    fun buildShareModel(params: com.alibaba.fastjson.JSONObject?): ShareModel? {
        if (params == null) {
            return null
        }
        val shareText = params.getString("shareContent")
        val bizType = params.getString("bizType")
        val originalUrl = params.getString("originalUrl")
        val shareTitle = params.getString("shareTitle")
        val sharePicUrl = params.getString("sharePicUrl")
        val sceneType = params.getString("sceneType")
        val pageContent = params.getJSONObject("pageContent")
        val newParam = com.alibaba.fastjson.JSONObject()
        newParam.put("bizType", if (TextUtils.isEmpty(bizType)) "_others" else bizType)
        newParam.put("sceneType", if (TextUtils.isEmpty(sceneType)) "" else sceneType)
        newParam.put("originalUrl", if (TextUtils.isEmpty(originalUrl)) "" else originalUrl)
        newParam.put("shareContent", if (TextUtils.isEmpty(shareText)) "" else shareText)
        newParam.put("shareTitle", if (TextUtils.isEmpty(shareTitle)) "" else shareTitle)
        newParam.put("sharePicUrl", if (TextUtils.isEmpty(sharePicUrl)) "" else sharePicUrl)
        if (pageContent != null) {
            newParam.put("pageContent", pageContent)
        }
        val shareModel = ShareModel()
        shareModel.isNewBridge = true
        shareModel.fromWhere = if (TextUtils.isEmpty(bizType)) "_others" else bizType
        shareModel.shareUrl = if (TextUtils.isEmpty(originalUrl)) "" else originalUrl
        shareModel.shareContent = if (TextUtils.isEmpty(shareText)) "" else shareText
        shareModel.shareTitle = if (TextUtils.isEmpty(shareTitle)) "" else shareTitle
        shareModel.sharePicUrl = if (TextUtils.isEmpty(sharePicUrl)) "" else sharePicUrl
        shareModel.newShareReqParams = newParam
        return shareModel
    }

    @JvmStatic
    fun removeFromParent(view: View?) {
        if (view == null) {
            return
        }
        // A view without a parent is left as is. Any parent is cast to ViewGroup.
        val parent = view.parent ?: return
        val parentViewGroup = parent as ViewGroup
        parentViewGroup.removeView(view)
    }

    interface AfterClickCallback {
        fun callback()
    }

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            if (context.baseContext is Activity) {
                return context.baseContext as Activity
            }
        }
        return null
    }


    /**
     *
     * @param detailContext 详情页上下文
     * @return 自定义组件的类型
     */
    @JvmStatic
    fun getInsertBannerType(detailContext: DetailPageState?): String {
        // A null detailContext throws here. A null model returns "".
        val odModel = detailContext!!.model ?: return ""
        val protocol = odModel.getObject("protocol", Protocol::class.java)
        // This is the same lookup as in renderStructureNode, with the fixed key
        // od_insert_banner_area. The type is returned only if the node has at least one child.
        if (protocol != null && protocol.structure != null && protocol.structure["od_insert_banner_area"] != null) {
            val node = protocol.structure["od_insert_banner_area"]
            if (node != null && node.children != null && node.children.isNotEmpty()) {
                return node.type
            }
        }
        return ""
    }

    /** Puts the live float window (shown once the offer's live info arrives) over the page. */
    @JvmStatic
    fun showLiveFloatView(detailContext: com.alibaba.wireless.detail_ng.context.DetailContext) {
        // Does nothing without an activity or a content root. Otherwise it only constructs the
        // manager with that activity, the root and the offer id.
        val activity = detailContext.mActivity ?: return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        com.alibaba.wireless.live.floatview.LiveFloatViewManager(activity, root, detailContext.offerId)
    }

    /**
     * The offer's main image preloaded ahead of the page (url, and whether it is a tall
     * "wl" image: ratio below 1), or null when none was preloaded.
     */
    @JvmStatic
    fun getCacheBigImage(offerId: String?): Pair<String, Boolean>? {
        val cache = imagecache.OfferImageCache.getInstance()
        // Returns null for a null offer id, a cache miss, missing info or a null url. A ratio of
        // 0.75 gives (url, true); a ratio of 1.0 gives (url, false).
        if (offerId == null || !cache.hasImage(offerId)) return null
        val info = cache.getImageInfo(offerId) ?: return null
        return info.imageUrl?.let { it to (info.ratio < 1) }
    }
}
