/*
 * Renders a row of media-group tabs (video, pictures, styles, customization, plus optional extra
 * buttons) from a JSON main-image model, and maps a flat media index onto those groups. The public
 * bindData reads each group's item count through the read* helpers and rebuilds one clickable tab
 * view per non-empty group. In the same pass it fills tabList with one TabItem per media item, so
 * index N tells which group and which item in the group is showing. changeTabFromIndex then
 * highlights the owning group, and clicks report the group's first flat index to the listener.
 * withBrackets must be set before bindData, because it is copied into each tab view only when the
 * views are built.
 */
package com.alibaba.wireless.detail_ng.components.bigimage

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.detail4.DetailPageState
import app.track.OfferDetailTracker
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.utils.ODUtils

class ODMutableTabLayout : FrameLayout {
    /**
     * Kept so the read* helpers can read it; it is set at the start of the public bindData, before
     * any of them run.
     */
    private var mainImageModel: JSONObject? = null
    private var tabLayoutListener: TabLayoutListener? = null
    var changeFromClick: Boolean = false
    /**
     * Last flat index applied, so a rebuild reselects the same media position.
     */
    private var currentIndex: Int = 0
    var withBrackets: Boolean = false
    lateinit var container: LinearLayout
     /**
      * Flat list with one entry per media item across all shown groups; an entry's position equals
      * its index here.
      */
     var tabList: ArrayList<TabItem> = ArrayList(0)
    /**
     * One tab view per non-empty group, in the same order as the groups, so a view's index equals
     * TabItem.groupIndex.
     */
    private val tabViewList: ArrayList<View> = ArrayList(0)

    var scene = "normal"
    var videoType = "normal"

    var offerId = ""

    /**
     * Key of the group that is currently active; the click handler uses it to ignore taps on the
     * active group.
     */
    private var currentTabType: String = ""

    interface TabLayoutListener {
        fun onTabLayoutClick(firstPosition: Int, indexInGroup: Int, tabKey: String)
    }

    data class TabItem(
        val position: Int,
        val indexInGroup: Int,
        val groupSize: Int,
        val groupIndex: Int,
        val tagName: String,
        val tabKey: String
    )

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * This constructor calls initView like the others, so container is ready for later use.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.od_ng_mutable_tab_layout, null)
        container = inflate as LinearLayout
        addView(container)
    }

    fun setContainerPadding(left: Int, top: Int, right: Int, bottom: Int) {
        container.setPadding(left, top, right, bottom)
    }

    fun setOnTabLayoutListener(listener: TabLayoutListener) {
        this.tabLayoutListener = listener
    }

    fun changeTabFromIndex(index: Int, byUser: Boolean) {
        val tabList = tabList
        // An index outside tabList leaves all views unchanged; with an empty tabList every index
        // returns here.
        if (index < 0 || index >= tabList.size) {
            return
        }
        this.currentIndex = index
        val tabItem = tabList[index]
        val groupIndex = tabItem.groupIndex
        val indexInGroup = tabItem.indexInGroup
        // 每组对应一个页签视图，按组序号激活
        tabViewList.forEachIndexed { viewIndex, view ->
            view as ODMutableTabView
            // For example, with video 1, pictures 5 and styles 0, the shown groups are video and
            // pictures, and index 3 maps to group 1 and item 2 of the pictures.
            if (viewIndex == groupIndex) {
                view.setIsActive(true)
                view.setText(indexInGroup)

                currentTabType = tabItem.tabKey
            } else {
                view.setIsActive(false)
                // Inactive groups get the no-argument setText; only the active group receives the
                // item index.
                view.setText()
            }
        }
    }

    fun changeTabFromIndex(index: Int) {
        changeTabFromIndex(index, true)
    }

    fun bindData(mainImageModel: JSONObject, needExposure: Boolean, detailContext: DetailPageState) {
        this.mainImageModel = mainImageModel
        val list = ArrayList<MutableTabInfo>()
        val videoInfo = readVideoInfo()
        val pictureInfo = readPictureInfo()
        val shapeInfo = readShapeInfo()
        // 定制相关
        val creationInfo = readCreationInfo()
        list.add(videoInfo)
        list.add(pictureInfo)
        list.add(shapeInfo)
        list.add(creationInfo)

        // Extra buttons are appended after the four fixed groups, so their tabs always come last.
        val extraFrameInfo = readExtraFrameInfo(detailContext)
        extraFrameInfo?.let {
            if (it.isEmpty().not()) {
                list.addAll(it)
            }
        }

        if (tabList == list) {
            return
        }

        // Padding is reset on every rebuild, so padding set earlier through setContainerPadding
        // does not survive a rebuild.
        setContainerPadding(0, 0, 0, 0)
        val isPrivacy = mainImageModel.getBooleanValue("isPrivacy")
        // A privacy model hides the whole row, but the tabs are still rebuilt below, so index
        // mapping keeps working.
        if (isPrivacy) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
        }

        bindData(list, currentIndex)

        if (needExposure) {
            commitExposureEvent(list)
        }
    }

    private fun bindData(tabs: ArrayList<MutableTabInfo>, currTabIndex: Int) {
        // All three collections are cleared together, so tabList, tabViewList and the container's
        // children stay aligned by index.
        tabList.clear()
        container.removeAllViews()
        tabViewList.clear()
        val mainList = ArrayList<MutableTabInfo>()
        tabs.forEach {
            // Groups with zero items get no view and no TabItems, so groupIndex counts only the
            // shown groups.
            if (it.tabSize > 0) {
                mainList.add(it)
            }
        }
        var startPosition = 0
        mainList.forEachIndexed { index, info ->
            val tabView = ODMutableTabView(context)
            tabView.withBrackets = withBrackets
            tabView.totalSum = info.tabSize
            tabView.withNumber = info.withNumber
            tabView.tagDesc = info.tabName
            tabView.setTextSize(info.textSize)
            tabView.firstIndexInGroup = startPosition
            tabView.setOnClickListener(View.OnClickListener {
                // Tapping the active group does nothing: no listener call and no tracking.
                if (currentTabType == info.tabKey) {
                    return@OnClickListener
                }
                currentTabType = info.tabKey
                changeFromClick = true
                // The click does not restyle the tabs itself; highlighting changes only when
                // changeTabFromIndex is called.
                tabLayoutListener?.onTabLayoutClick(tabView.firstIndexInGroup, index, info.tabKey)
                val argsMap = hashMapOf<String, String>()
                argsMap["desc"] = info.tabName
                argsMap["offer_id"] = offerId
                OfferDetailTracker.trackClickWithArgs(tabView.context, "/1688.od_offerdetail.mainpic." + info.tabKey, argsMap)
            })
            tabViewList.add(tabView)
            // startPosition accumulates group sizes, so each view's firstIndexInGroup is the flat
            // index of its group's first item, e.g. 0, 1, 6 for sizes 1, 5, 2.
            startPosition += info.tabSize
            addItemFromTuple(info, index)
            container.addView(tabView)
        }
        // Reapplies the previous index; if the new list is shorter, the call returns and no group
        // is highlighted.
        changeTabFromIndex(currTabIndex, false)
    }

    private fun addItemFromTuple(info: MutableTabInfo, groupIndex: Int) {
        for (index in 0 until info.tabSize) {
            val item = TabItem(this.tabList.size, index, info.tabSize, groupIndex, info.tabName, info.tabKey)
            this.tabList.add(item)
        }
    }

    private fun commitExposureEvent(list: ArrayList<MutableTabInfo>) {
        // Resolves an Activity either directly or through one ContextWrapper level; deeper
        // wrappers yield null, and no exposure is sent.
        val activity = when (context) {
            is Activity -> context
            is ContextWrapper -> {
                val baseContext = (context as ContextWrapper).baseContext
                if (baseContext is Activity) {
                    baseContext
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }

        if (activity !is DetailContextProvider) {
            return
        }

        val context = context
        val activity1 = when (context) {
            is Activity -> context
            is ContextWrapper -> {
                val baseContext = (context as ContextWrapper).baseContext
                if (baseContext is Activity) {
                    baseContext
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        val detailContext = (activity1 as DetailContextProvider).getDetailContext()
        val offerKey = detailContext?.offerKey ?: ""
        // Exposure is sent once per group with items, which matches the set of tabs built by the
        // private bindData.
        list.forEach {
            if (it.tabSize != 0) {
                val argsMap = hashMapOf<String, String>()
                argsMap["offer_id"] = offerKey
                OfferDetailTracker.trackExposeWithArgs(context, "/1688.od_offerdetail.mainpic." + it.tabKey, argsMap)
            }
        }
    }

    private fun trackNavigationClick(exparams:String,title:String,position:String){
        val argsMap: MutableMap<String,String> = hashMapOf()
        argsMap["videoType"] = videoType
        argsMap["title"] = title
        // The switch is reported as a click only if a tab click set changeFromClick; the flag is
        // cleared right after, so each click counts once.
        argsMap["switchType"] = if(changeFromClick) "click" else "slider"
        this.changeFromClick = false
        argsMap["scene"] = scene
        argsMap["position"] = position
        OfferDetailTracker.trackClickWithArgs(context, exparams, argsMap)
    }

    private fun readVideoInfo(): MutableTabInfo {
        val tabSize: Int
        // When the model has an industryVideo array, its size is the video count, even if that
        // size is zero, and videoId is not read.
        if (mainImageModel?.getJSONArray("industryVideo") != null) {
            tabSize = 0 + (mainImageModel?.getJSONArray("industryVideo")?.size ?: 0)
        } else {
            val videoId = mainImageModel?.getString("videoId")
            // Without that array, a missing, empty or "0" videoId means no video tab; any other
            // value counts as exactly one video.
            tabSize = if (TextUtils.isEmpty(videoId) || "0" == videoId) {
                0
            } else {
                1
            }
        }
        return MutableTabInfo(mainImageModel?.getString("videoBottomName") ?: "视频", tabSize).also {
            it.tabKey = "navbar_video"
            it.textSize = 11f
        }
    }

    private fun readPictureInfo(): MutableTabInfo {
        var tabSize = 0
        if (mainImageModel?.getJSONArray("offerImgList") != null) {
            tabSize += mainImageModel?.getJSONArray("offerImgList")?.size ?: 0
        }
        val combinationTemplate = mainImageModel?.getJSONObject("combinationTemplate")
        // A combinationTemplate adds one extra item after the offer images, e.g. 4 images plus a
        // template give 5.
        if (combinationTemplate != null) {
            tabSize += 1
        }
        return MutableTabInfo(mainImageModel?.getString("imageBottomName") ?: "图片", tabSize).also {
            it.tabKey = "navbar_pic"
            it.textSize = 11f
        }
    }

    private fun readShapeInfo(): MutableTabInfo {
        var tabSize = 0
        if (mainImageModel?.getJSONArray("skuImages") != null) {
            tabSize += mainImageModel?.getJSONArray("skuImages")?.size ?: 0
        }
        // skuNames is read only when skuImages is missing, and it counts only entries with a
        // non-empty imgUrl; each entry must be a JSONObject, or the cast throws.
        if (mainImageModel?.getJSONArray("skuImages") == null) {
            mainImageModel?.getJSONArray("skuNames")?.forEach {
                if (TextUtils.isEmpty((it as JSONObject).getString("imgUrl")).not()) {
                    tabSize += 1
                }
            }
        }
        return MutableTabInfo(mainImageModel?.getString("skuBottomName") ?: "款式", tabSize).also {
            it.tabKey = "navbar_sku"
            it.textSize = 11f
        }
    }


    /**
     * 定制工具入口模块
     */
    private fun readCreationInfo(): MutableTabInfo {
        var tabSize = 0
        if (mainImageModel?.getJSONArray("creationImageList") != null) {
            tabSize += (mainImageModel?.getJSONArray("creationImageList")?.size ?: 0)
        }
        // With no creationText the label is empty, but the tab is still shown if creationImageList
        // has items.
        return MutableTabInfo(mainImageModel?.getString("creationText") ?: "", tabSize).also {
            it.tabKey = "navbar_design"
            it.textSize = 11f
        }
    }


    private fun readExtraFrameInfo(detailPageState: DetailPageState): List<MutableTabInfo>? {
        if (mainImageModel?.getJSONArray("extraButton") != null) {
            // Extra buttons are dropped entirely when ODUtils reports an empty insert-banner type
            // for this page state.
            if (TextUtils.isEmpty(ODUtils.getInsertBannerType(detailPageState))) {
                return null
            }
            val extraButtonArray = mainImageModel?.getJSONArray("extraButton")
            val extraButtonList = ArrayList<MutableTabInfo>()
            extraButtonArray?.forEach {
                it as JSONObject
                val text = it.getString("text") ?: ""
                // Each extra button is a one-item group keyed by its "type" value, which is also
                // used in the tracking path on click.
                val info = MutableTabInfo(text, 1)
                info.tabKey = it.getString("type") ?: ""
                info.textSize = 11f
                extraButtonList.add(info)
            }
            return extraButtonList
        }
        return null
    }

}
