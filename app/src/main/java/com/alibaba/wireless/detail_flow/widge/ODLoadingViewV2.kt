/*
 * A vertical loading placeholder for a detail page. bindData asks four caches in a fixed order for
 * a main image URL and a shape flag. On a hit it adds a main picture sized from the screen width,
 * then a skeleton drawable that matches the shape. On a miss it adds only a generic loading
 * drawable. The iswlImage field carries the shape from setMainPicture to the skeleton choice, so
 * the lookup must finish before the skeleton is picked.
 */
package com.alibaba.wireless.detail_flow.widge

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.jarvan4.cache.BrateFenManager
import com.alibaba.wireless.jarvan4.cache.image.ImagePreloadHandler
import com.alibaba.wireless.mediadetail.PageDataCache
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.monitor.procedure.ViewToken

class ODLoadingViewV2(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private var mLoadingImage: ImageView? = null
    private var mainPicture: ImageView? = null
    /**
     * Stays null when the cached JSON has no "iswlImage" key. Because it is compared with == true,
     * null and false both select the square skeleton.
     */
    private var iswlImage: Boolean? = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    init {
        this.setOrientation(LinearLayout.VERTICAL)
    }

    /**
     * Every call appends new child views and never removes old ones, so binding twice stacks a
     * second picture and skeleton.
     */
    fun bindData(offerId: String) {
        var isFoundData = false
        try {
            // The chain stops at the first lookup that returns true. If a lookup throws before
            // setMainPicture runs (missing components, an empty offerImgList, a failed cast),
            // isFoundData stays false and the generic loader is shown.
            if (bindImageFromImageCache(offerId)) {
                isFoundData = true
            } else if (canBindDataFromPageCache(offerId)) {
                isFoundData = true
            } else if (tryBindDataFromStaticCache(offerId)) {
                isFoundData = true
            } else if (canBindDataFromImageCache(offerId)) {
                isFoundData = true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        if (isFoundData) {
            val loadingView = ImageView(context)
            loadingView.scaleType = ImageView.ScaleType.FIT_XY
            val matchParent = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            loadingView.layoutParams = matchParent
            loadingView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view")
            // The main picture was added first, so in this vertical layout the skeleton sits below
            // it and matches its shape.
            if(iswlImage==true){
                loadingView.setImageResource(R.drawable.od_loading_ratio075)
            }else{
                loadingView.setImageResource(R.drawable.od_loading_ratio1)
            }
            addView(loadingView)
            // mainPicPreload=1 is recorded only when a cache supplied the picture.
            DataTrack.getInstance().updatePageProperty(getContext(), "mainPicPreload", "1")
        } else {
            val loadingView = ImageView(context)
            loadingView.scaleType = ImageView.ScaleType.FIT_XY
            loadingView.setImageResource(R.drawable.od_loading)
            val matchParent = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            loadingView.layoutParams = matchParent
            // mLoadingImage is kept only in this branch, so setLoadingViewTransparent affects
            // nothing after a cache hit.
            mLoadingImage = loadingView
            loadingView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view")
            addView(loadingView)
        }
    }

    /**
     * 图片比例缓存过，直接用这个就可以
     */
    private fun bindImageFromImageCache(offerId: String): Boolean {
        if (ImagePreloadHandler.getInstance().imagePreloadSuccess(offerId)) {
            val origin = ImagePreloadHandler.getInstance().getImageInfo(offerId)
            // A ratio below 1 counts as the tall shape. For example, 0.75 gives true, which means
            // a 4:3 picture and the od_loading_ratio075 skeleton, while 1.0 gives false.
            setMainPicture(origin.imageUrl, origin.ratio < 1f)
            return true
        }
        return false
    }

    private fun canBindDataFromPageCache(offerId: String): Boolean {
        // The page data needs components[0].componentData as a JSON string whose "data" holds
        // offerImgList. Only the first URL is used.
        if (PageDataCache.getInstance().getPageData(offerId) != null
            && PageDataCache.getInstance().getPageData(offerId).layoutProtocolObject != null) {
            val layoutProtocolObject = PageDataCache.getInstance().getPageData(offerId).layoutProtocolObject
            val jsonObject0 = layoutProtocolObject!!.getJSONArray("components").get(0) as JSONObject
            val targetObj = JSON.parseObject(jsonObject0.get("componentData") as String?).getJSONObject("data")
            val componentData = targetObj.getJSONArray("offerImgList")
            val urlStr = componentData.get(0) as String
            setMainPicture(urlStr, targetObj.getBoolean("iswlImage"))
            return true
        }
        return false
    }

    private fun canBindDataFromImageCache(offerId: String): Boolean {
        // Reads the "searchOD" pool through getCacheItem, unlike the getCache data lookup, and
        // needs a non-empty originUrl.
        val cacheItem = BrateFenManager.getInstance().getCachePool("searchOD")?.getCacheItem(offerId);
        if (cacheItem != null && !TextUtils.isEmpty(cacheItem.originUrl)) {
            mainPicture?.visibility = View.VISIBLE
            setMainPicture(cacheItem.originUrl, (cacheItem.ratio < 1))
            return true;
        }
        return false
    }

    private fun tryBindDataFromStaticCache(offerId: String): Boolean {
        // The "searchOD" pool is checked first and "staticOD" only on a miss. The entry's data
        // must be a JSONObject with the same layoutProtocol shape the page cache uses.
        var cacheItem = BrateFenManager.getInstance().getCachePool("searchOD")?.getCache(offerId)
        if (cacheItem == null) {
            //列表预加载也有缓存到静态缓存池
            cacheItem = BrateFenManager.getInstance().getCachePool("staticOD")?.getCache(offerId)
        }
        if (cacheItem != null && cacheItem.data is JSONObject) {
            val obj = cacheItem.data as JSONObject
            val layoutProtocolObject = obj.getJSONObject("layoutProtocol")
            val jsonObject0 = layoutProtocolObject.getJSONArray("components").get(0) as JSONObject
            val targetObj = JSON.parseObject(jsonObject0.get("componentData") as String?).getJSONObject("data")
            val componentData = targetObj.getJSONArray("offerImgList")
            val urlStr = componentData.get(0) as String
            setMainPicture(urlStr, targetObj.getBoolean("iswlImage"))
            return true
        }
        return false
    }

    private fun setMainPicture(imageUrl: String, isWLImage: Boolean?) {
        iswlImage = isWLImage
        val mainPicture = ImageView(context);
        mainPicture.scaleType = ImageView.ScaleType.CENTER_CROP
        // A height equal to the screen width makes the default picture square, and CENTER_CROP
        // fills it.
        val matchParent = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth())
        mainPicture.layoutParams = matchParent
        this.mainPicture = mainPicture
        mainPicture.visibility = View.INVISIBLE;
        this.addView(mainPicture)
        if(isWLImage==true){
            this.mainPicture?.scaleType = ImageView.ScaleType.FIT_CENTER
            this.mainPicture?.setBackgroundColor(Color.WHITE)
            // Tall images get a height of screen width × 4/3, for example 1080 → 1440. FIT_CENTER
            // on a white background shows the whole image letterboxed instead of cropped.
            val matchParent = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth() * 4 / 3)
            this.mainPicture?.layoutParams = matchParent
        }
        val imageService = ServiceManager.get(ImageService::class.java) as ImageService
        mainPicture?.visibility = View.VISIBLE;
        imageService.bindImage(mainPicture, imageUrl)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun setLoadingViewTransparent() {
        // An alpha of 0 hides the drawable but keeps its layout space, unlike dismiss.
        mLoadingImage?.alpha = 0f
    }

    fun dismiss() {
        // Only a VISIBLE view is changed, so an INVISIBLE view stays INVISIBLE rather than
        // becoming GONE.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }
}
