/*
 * Shows a ViewPager2 carousel of cards parsed from the bound data's "extResoureData" JSON string,
 * with a small ad label in the container's bottom-end corner. The constructor builds the pager and
 * its adapter, and setRocComponent captures the page context. onTemplateLoaded reads the template
 * URL and picks a page transformer from its "animationType" query parameter. onDataLoaded stores
 * the data, forwards any "nativeTheme" to a linkage listener, then renders. Rendering returns
 * early while the template URL is empty, so cards only appear if onTemplateLoaded has set it
 * before onDataLoaded runs.
 */
package com.alibaba.wireless.roc.component.nativecomplex

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.app.ComponentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.roc.component.RocComponent
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.component.listener.LinkageEventListener
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.roc.data.ComponentData
import com.alibaba.wireless.util.DensityUtil2

class NativeComplexComponent(context: Context) :
    RocUIComponent<NativeComplexComponent.NativeComplexData>(context),
    LifecycleObserver {
    class NativeComplexData : JSONObject(), ComponentData

    private var renderContainer: FrameLayout? = null
    private var mRenderUrl: String? = ""
    private var mBindData: NativeComplexData? = null
    private var mComponent: ViewPager2? = null

    private var mContainerWidth = 0
    private var mContainerHeight = 0
    private var pageContext: PageContext? = null
    private var mListener: LinkageEventListener? = null
    private var mLoopCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * 无限轮播的
     */
    private var mCardAdapter: NativeComplexAdapter? = null


    /**
     * Registers the page's base context as the listener when it implements LinkageEventListener.
     * When "nativeTheme" is present, it is passed to changeTheme and the listener is then cleared,
     * so each data load pushes the theme at most once.
     */
    private fun disPatchEvent() {
        if (pageContext?.baseContext is LinkageEventListener) {
            registerEventListener(pageContext?.baseContext as LinkageEventListener)
        }

        if (null != mData.getJSONObject("nativeTheme")) {
            mListener?.changeTheme(mData.getJSONObject("nativeTheme"))
            registerEventListener(null)
        }
    }


    // 首尾各有一张占位卡片，滚动停止在占位卡片上时跳回对应的真实卡片
    private fun onInfinitePageChangeCallback(pager: ViewPager2?, listSize: Int) {
        if (pager != null) {
            // The callback of the previous call is removed first, so only one stays active.
            mLoopCallback?.let { pager.unregisterOnPageChangeCallback(it) }
            // Example: three real cards give listSize 5, so settling on index 4 jumps to 1 and
            // settling on 0 jumps to 3. Passing false skips the animation.
            mLoopCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (pager.currentItem == listSize - 1) {
                            pager.setCurrentItem(1, false)
                        } else if (pager.currentItem == 0) {
                            pager.setCurrentItem(listSize - 2, false)
                        }
                    }
                }
            }
            mLoopCallback?.let { pager.registerOnPageChangeCallback(it) }
        }
    }

    private fun registerEventListener(listener: LinkageEventListener?) {
        mListener = listener
    }


    /**
     * Nothing is drawn until onTemplateLoaded has set a non-blank URL; the view is created lazily
     * if needed.
     */
    private fun renderWithData() {
        if (TextUtils.isEmpty(mRenderUrl)) return
        if (null == renderContainer) {
            createView()
        }

        // A missing extResoureData parses as an empty object, so cards is null and the adapter
        // receives an empty array.
        var extData = mBindData?.getString("extResoureData")
        val extObject = JSON.parseObject(extData ?: "{}")
        val cards = extObject?.getJSONArray("card")
        if (cards != null) {
            // Each card is given the whole bound data, its index and the total count. Items that
            // are not JSONObjects are skipped by the safe cast but still count in allCount.
            cards.forEachIndexed { index, item ->
                val card = item as? JSONObject
                card?.put("backupSourceData", mBindData)
                card?.put("curIndex", index)
                card?.put("allCount", cards.size)
            }
        }
        // The two extra slots are the head and tail placeholders; for example, 3 cards give 5.
        val listSize = if (cards != null) cards.size + 2 else 0
        onInfinitePageChangeCallback(mComponent, listSize)
        mCardAdapter?.setData(cards ?: JSONArray())
        // Index 1 is the first real card, since index 0 is the leading placeholder.
        mComponent?.setCurrentItem(1, false)
        // After one second the pager animates to index 2, and after two seconds it animates back
        // to 1.
        mComponent?.postDelayed({ mComponent?.setCurrentItem(2) }, 1000L)
        mComponent?.postDelayed({ mComponent?.setCurrentItem(1) }, 2000L)
    }


    /**
     * Reuses a single container and clears its children first. Without that, re-adding the pager,
     * which already has this container as parent, would throw.
     */
    override fun createView(): View {
        if (null == renderContainer) {
            renderContainer = FrameLayout(mContext)
        }
        if (renderContainer!!.childCount > 0) {
            renderContainer!!.removeAllViews()
        }
        var lpWidth = FrameLayout.LayoutParams.MATCH_PARENT
        var lpHeight = FrameLayout.LayoutParams.WRAP_CONTENT
        mContainerWidth = lpWidth
        mContainerHeight = lpHeight

        // The same 8dp value is used as the pager's bottom padding and the label's end margin.
        val padding = DensityUtil2.dp2px(8f)

        mComponent?.setPadding(0, 0, 0, padding)


        var label = TextView(mContext)
        label.text = "广告"
        label.setTextColor(Color.parseColor("#9B9B9B"))
        label.textSize = 6f

        var labelLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        labelLp.setMargins(0, 0, padding, 0)
        labelLp.gravity = Gravity.BOTTOM or Gravity.END

        renderContainer!!.addView(label, labelLp)
        // Added after the label, so the pager is drawn above it. It uses MATCH_PARENT width and
        // WRAP_CONTENT height.
        renderContainer!!.addView(
            mComponent,
            FrameLayout.LayoutParams(mContainerWidth, mContainerHeight)
        )
        renderContainer!!.setBackgroundColor(Color.TRANSPARENT)
        return renderContainer!!
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // mBindData refers to the same object as mData.
        mBindData = mData
        disPatchEvent()
        renderWithData()
    }

    /**
     * The template URL only picks the transformer here. renderWithData also needs it to be
     * non-blank before it renders.
     */
    override fun onTemplateLoaded() {
        super.onTemplateLoaded()
        mRenderUrl = mRocComponent.componentDO.templateUrl
        if (mRenderUrl.isNullOrBlank()) return
        //分割查询参数
        var uri = Uri.parse(mRenderUrl)

        var cubeType: String? = uri.getQueryParameter("animationType")

        //自定义规则附加在mRenderUrl
        if (cubeType == "cube") {
            // "cascade" selects CascadeStackTransformer; "cube", any other value, or no parameter
            // selects CubeRotationTransformer.
            mComponent?.setPageTransformer(CubeRotationTransformer())
        } else if (cubeType == "cascade") {
            mComponent?.setPageTransformer(CascadeStackTransformer())
        } else {
            mComponent?.setPageTransformer(CubeRotationTransformer())
        }

    }

    override fun getTransferClass(): Class<NativeComplexData> {
        return NativeComplexData::class.java
    }

    /**
     * Builds the pager and attaches the adapter at construction, so createView and the callbacks
     * always find them. It also turns off item prefetch on the pager's inner RecyclerView, its
     * first child.
     */
    init {
        mComponent = ViewPager2(context)
        mCardAdapter = NativeComplexAdapter(context)
        mComponent?.adapter = mCardAdapter
        (mComponent?.getChildAt(0) as? RecyclerView)?.layoutManager?.isItemPrefetchEnabled =
            false
    }


    /**
     * 使用 ComponentActivity 的 Lifecycle 注册观察者，
     * 会遭遇到IDE的检查，报Restricted的问题，需要加@SuppressLint("RestrictedApi")
     */
    @SuppressLint("RestrictedApi")
    override fun setRocComponent(component: RocComponent?) {
        super.setRocComponent(component)
        // The page context is read from the component set by the super call, and this component
        // observes the activity's lifecycle only when the base context is a ComponentActivity.
        pageContext = mRocComponent.componentContext.pageContext
        if (pageContext?.baseContext is ComponentActivity) {
            val ac: ComponentActivity = pageContext?.baseContext as ComponentActivity
            ac.lifecycle.addObserver(this)
        }
    }

}
