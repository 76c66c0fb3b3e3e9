/*
 * Shows an offer's main media as a paged ViewPager2 carousel with a tab strip and an "n/total"
 * index label. setData turns a MainImagerVM into three tab groups (main video plus first banner
 * image, industry videos, offer images), numbers the combined items in order and hands them to an
 * adapter picked once at construction from an A/B value. Page changes move the tab highlight and
 * the label, tab clicks move the pager, and item clicks open the media list through ODMediaUtil.
 * Window attach/detach and, when the Context is a LifecycleOwner, its resume/destroy events are
 * forwarded to the adapter.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail.view.ODMutableTabLayout
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.model.industryod.MutableTabInfo
import com.alibaba.wireless.mediadetail.ODMediaUtil
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean

class OfferBannerViewV2 : FrameLayout, LifecycleObserver, ODMutableTabLayout.TabLayoutListener {
    lateinit var mBanner: ViewPager2
    lateinit var mBannerAdapter: BaseBannerAdapter
    lateinit var mIndexTV: TextView
    lateinit var tabLayout: ODMutableTabLayout
    private var mData: MainImagerVM? = null
    /**
     * Denominator of the index label; setData sets it from the media list size, not from the
     * number of pager items.
     */
    var bannerCount = 0

    constructor(context: Context) : super(context) {
        initView()
        // Each constructor inflates before registering, because the lateinit views and adapter
        // must exist before any lifecycle callback reaches the adapter.
        registerLifecycleObserver(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        registerLifecycleObserver(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
        registerLifecycleObserver(context)
    }

    fun initView() {
        // Inflating with a null root means the layout root's own layout_ attributes are not
        // applied; addView then gives it default FrameLayout params.
        val rootView = LayoutInflater.from(context).inflate(R.layout.detail_banner_view_4_industry, null)
        // 默认用 ViewPager2 + RecyclerView.Adapter
        mBanner = rootView.findViewById(R.id.rv_banner) as ViewPager2
        tabLayout = rootView.findViewById(R.id.tab_layout) as ODMutableTabLayout
        tabLayout.withBrackets = true
        tabLayout.setOnTabLayoutListener(this)
        addView(rootView)
        // The adapter is chosen once here, so a later change in the provider's A/B data does not
        // swap it.
        mBannerAdapter = getTargetBannerAdapter()
        mBanner.adapter = mBannerAdapter
        mIndexTV = rootView.findViewById(R.id.index_tv) as TextView
        mBanner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.changeTabFromIndex(position)
                // Example: selecting position 2 with bannerCount 5 shows "3/5".
                mIndexTV.text = String.format("%d/%d", position + 1, bannerCount)
            }
        })
    }

    private fun registerLifecycleObserver(context: Context) {
        if (context is LifecycleOwner) {
            val lifecycle: Lifecycle = (context as LifecycleOwner).lifecycle
            // 先尝试删除一波
            lifecycle.removeObserver(this)
            lifecycle.addObserver(this)
        }
    }

    private fun getTargetBannerAdapter(): BaseBannerAdapter {
        if (context is IOfferDetailInfoProvider) {
            val provider = context as IOfferDetailInfoProvider
            val data = provider.offerDetailData
            val globalData: JSONObject? = data?.globalData
            val jsonObject: JSONObject? = globalData?.getJSONObject("abTestInfo")
            val jsonObject1: JSONObject? = jsonObject?.getJSONObject("abTestValueInfo")
            // Any missing level in the chain yields null, which falls through to BannerAdapterV2;
            // only the value 1 selects BannerAdapterV3.
            val videoVerticalDisplayMode = jsonObject1?.getIntValue("industy_video_display_mode")
            if (videoVerticalDisplayMode != null && videoVerticalDisplayMode == 1) {
                return BannerAdapterV3(listOf<BannerItem>())
            }
        }
        return BannerAdapterV2(listOf<BannerItem>())
    }

    private fun unregisterLifecycleObserver(context: Context) {

        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.removeObserver(this)
        }
    }

    fun setData(data: MainImagerVM?) {
        // A null model leaves the view and the previous data unchanged.
        data ?: return
        mData = data
        // 读取每个有效的tabInfo
        val videoTabInfo = readVideoItems(data)
        val pictureTabInfo = readPictureItems(data)
        val mediaList = readMediaItems(data)
        val bannerTabInfo = readBannerItems(data)
        // Group order here matches the concatenation order below, so each tab group covers a
        // contiguous range of pager positions.
        tabLayout.bindData(arrayListOf(bannerTabInfo, videoTabInfo, pictureTabInfo),
            // 默认高亮位置
            mBannerAdapter.curIndex
        )
        // 设置offerId
        tabLayout.offerId = data.offerInfoModel.offerId

        // 解析banner数据
        mBannerAdapter.setMainImageVM(data)
        // 从各个tab拼出banner数据
        val bannerList = mutableListOf<BannerItem>()
        bannerList.addAll(bannerTabInfo.tabDataList)
        bannerList.addAll(videoTabInfo.tabDataList)
        bannerList.addAll(pictureTabInfo.tabDataList)
        // Tags run 0..n-1 in pager order, e.g. main video 0, first banner image 1, first industry
        // video 2.
        var i = 0
        for (item in bannerList) {
            item.tag = i++
        }
        mBannerAdapter.update(bannerList)
        bannerCount = mediaList.size

        // Only non-industry data shows the label, starting at "1/count", and hides the tabs;
        // otherwise both keep their current visibility.
        if (!data.isIndustryVideo) {
            mIndexTV.visibility = View.VISIBLE
            mIndexTV.text = String.format("%d/%d", 1, bannerCount)
            tabLayout.visibility = View.GONE
        }

        // The listener captures this call's mediaList and offerId, and a later setData replaces
        // it; pos is passed straight through as the starting index into mediaList.
        mBannerAdapter.setOnItemClickListener(object : BaseBannerAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, autoPlay: Boolean, playUrl: String) {
            if (autoPlay) {
                mBannerAdapter.trackPlayVideo(playUrl)
            }
            ODMediaUtil.start(
                mediaList,
                data.offerInfoModel.offerId,
                pos
            )
            }
        })
    }

    /**
     * Maps every industry video to a BannerItem marked "industrial"; with no videos or no
     * navigation the title stays empty.
     */
    private fun readVideoItems(data: MainImagerVM): MutableTabInfo {
        val videoModels: MutableList<BannerItem> = ArrayList()
        var tabTitle = ""
        if (data.industryVideo == null) {
            return MutableTabInfo(tabTitle, videoModels)
        }
        for (videoModel in data.industryVideo) {
            val videoItem =
                BannerItem(videoModel.coverImg, videoModel.videoUrl, 141)
            videoItem.videoId = videoModel.tbVideoId
            videoItem.contentId = videoModel.contentId
            videoItem.width = videoModel.width
            videoItem.height = videoModel.high
            videoItem.videoType = "industrial"
            videoModels.add(videoItem)
        }
        if (data.navigation == null) {
            return MutableTabInfo(tabTitle, videoModels)
        }
        // No break, so the last navigation entry whose copm is "industryVideo" supplies the title.
        for (navigation in data.navigation) {
            if ("industryVideo" == navigation.copm) {
                tabTitle = navigation.name
            }
        }
        return MutableTabInfo(tabTitle, videoModels)
    }

    /**
     * Builds one image item (empty video URL) per offer image; "图片" is used only when navigation
     * is null, and with navigation but no "offerImgList" entry the title stays empty.
     */
    private fun readPictureItems(data: MainImagerVM): MutableTabInfo {
        val videoModels = mutableListOf<BannerItem>()
        var tabTitle = ""
        if (data.offerImages == null) {
            return MutableTabInfo(tabTitle, videoModels)
        }
        for (videoModel in data.offerImages) {
            val videoItem =  BannerItem(
                videoModel.imgUrl,
                "",
                141)
            videoModels.add(videoItem)
        }
        if (data.navigation == null) {
            return MutableTabInfo("图片", videoModels)
        }
        for (navigation in data.navigation) {
            if ("offerImgList" == navigation.copm) {
                tabTitle = navigation.name
            }
        }
        return MutableTabInfo(tabTitle, videoModels)
    }

    /**
     * Order is main video (if hasVideo), first offerImg, every industry video, then every offer
     * image; e.g. one video, 3 offerImg, 2 industry videos and 4 offer images give 1+1+2+4 = 8
     * entries.
     */
    private fun readMediaItems(data: MainImagerVM): ArrayList<MediaItemBean> {
        val mediaList: ArrayList<MediaItemBean> = ArrayList()
        // 主视频
        if (data.hasVideo()) {
            val mediaItemBean = MediaItemBean(data.videoUrl)
            mediaItemBean.mediaId = data.videoId
            mediaItemBean.mediaTitle = data.cateName
            mediaItemBean.mediaDesc = data.description
            mediaItemBean.contentId = data.contentId
            mediaItemBean.videoType = "normal"
            mediaList.add(mediaItemBean)
        }
        // 主图
        if (data.offerImg != null) {
            data.offerImg.firstOrNull()?.let {
                mediaList.add(MediaItemBean(it))
            }
        }
        // 行业视频
        if (data.industryVideo != null) {
            for (item in data.industryVideo) {
                val mediaItemBean = MediaItemBean(item.videoUrl)
                mediaItemBean.mediaId = item.tbVideoId
                mediaItemBean.mediaTitle = item.cateName
                mediaItemBean.mediaDesc = item.description
                mediaItemBean.contentId = item.contentId
                mediaItemBean.width = item.width
                mediaItemBean.height = item.high
                mediaItemBean.videoType = "industrial"
                mediaList.add(mediaItemBean)
            }
        }
        if (data.offerImages != null) {
            for (item in data.offerImages) {
                mediaList.add(MediaItemBean(item.imgUrl))
            }
        }
        return mediaList
    }

    /**
     * The main-video item depends on videoUrl being non-empty, while readMediaItems uses
     * hasVideo(), so the two lists are built by separate conditions.
     */
    private fun readBannerItems(data: MainImagerVM): MutableTabInfo {
        val bannerModels: MutableList<BannerItem> = ArrayList()
        val bannerList = data.offerImg
        // 主视频
        val videoUrl = data.videoUrl
        if (!TextUtils.isEmpty(videoUrl)) {
            // Cover falls back from coverImg to the first offerImg, then to an empty string.
            val bannerItem = BannerItem(
                data.coverImg ?: bannerList?.firstOrNull() ?: "",
                videoUrl,
                141
            )
            bannerItem.videoId = data.videoId
            bannerItem.videoType = "normal"
            bannerItem.contentId = data.contentId
            bannerModels.add(bannerItem)
        }
        // banner图
        if (data.offerImg != null && bannerList.isNotEmpty()) {
            bannerModels.add(BannerItem(bannerList.first(), "", 141))
        }
        // Default title, replaced by the last navigation entry whose copm is "videoUrl".
        var tabTitle = "产品"
        if (data.navigation == null) {
            return MutableTabInfo(tabTitle, bannerModels)
        }
        for (navigation in data.navigation) {
            if ("videoUrl" == navigation.copm) {
                tabTitle = navigation.name
            }
        }
        return MutableTabInfo(tabTitle, bannerModels)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The adapter receives the window attach/detach events of this container.
        mBannerAdapter.onParentAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mBannerAdapter.onParentDetachedToWindow()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mBannerAdapter.onParentResume()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregistering here lets the lifecycle owner drop its reference to this view after
        // destruction.
        mBannerAdapter.onParentDestroy()
        unregisterLifecycleObserver(context)
    }

    override fun onTabLayoutClick(itemIndex: Int, groupIndex: Int, tabKey: String) {
        // 行业视频的tab处理，直接跳转到对应banner位置
        mBanner.setCurrentItem(itemIndex, false);
        // The numerator comes from groupIndex, not itemIndex; e.g. groupIndex 0 with bannerCount 6
        // shows "1/6".
        mIndexTV.text = String.format("%d/%d", groupIndex + 1, bannerCount)
    }
}
