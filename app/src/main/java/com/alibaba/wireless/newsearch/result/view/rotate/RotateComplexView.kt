/*
 * A native carousel component: a ViewPager2 of cards with a small ad label pinned to the
 * bottom-end corner. onUpdate acts only on components that have a template. setAnimationType
 * records a 3DRotate template URL and picks the page transformer from its animationType query
 * parameter. update then stores the data, sends any nativeTheme to a LinkageEventListener context,
 * and renders. renderWithData reads the "card" array from the extResoureData JSON string and pads
 * the page count by two. LoopPageChangeListener uses that padded count to jump from either end
 * back into the middle, so the carousel loops.
 */
package com.alibaba.wireless.newsearch.result.view.rotate

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.roc.component.listener.LinkageEventListener
import com.alibaba.wireless.roc.component.nativecomplex.CascadeStackTransformer
import com.alibaba.wireless.roc.component.nativecomplex.CubeRotationTransformer
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexAdapter
import com.alibaba.wireless.util.DensityUtil

class RotateComplexView : FrameLayout, INativeComponent {


    /**
     * Created by initViewPager, which both constructors call before createView, so the pager
     * exists when it is added as a child.
     */
    private var mComponent: ViewPager2? = null
    private var mCardAdapter: NativeComplexAdapter? = null
    private var mContainerWidth = 0
    private var mContainerHeight = 0
    /**
     * Starts empty, so renderWithData returns early until setAnimationType stores a 3DRotate
     * template URL.
     */
    private var mRenderUrl: String? = ""
    private var mBindData: JSONObject? = null
    private var mListener: LinkageEventListener? = null
    /**
     * Kept so that each render can unregister the previous callback before registering one with
     * the new page count.
     */
    private var mLoopCallback: LoopPageChangeListener? = null

    constructor(context: Context) : super(context) {
        initViewPager()
        createView()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
    ) : super(context, attributeSet) {
        initViewPager()
        createView()
    }

    private fun createView() {
        // Removing existing children means a repeat call does not stack a second label and pager.
        if (childCount > 0) {
            removeAllViews()
        }
        mContainerWidth = LayoutParams.MATCH_PARENT
        mContainerHeight = LayoutParams.WRAP_CONTENT
        // The 8dp value, converted to px, is reused as the pager's bottom padding and as the
        // label's end margin.
        val borderRadius = DensityUtil.dip2px(8f)
        mComponent?.run {
            setPadding(0,0,0,borderRadius)
        }
        val tagText = TextView(context)
        tagText.text = "广告"
        tagText.setTextColor(Color.parseColor("#9B9B9B"))
        tagText.textSize = 6f
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, borderRadius, 0)
        params.gravity = Gravity.BOTTOM or Gravity.END
        // The label is added before the pager, so FrameLayout draws the pager on top of it
        // wherever the two overlap.
        addView(tagText, params)

        addView(mComponent, LayoutParams(mContainerWidth, mContainerHeight))

        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun disPatchEvent() {
        if (context is LinkageEventListener) {
            mListener = context as LinkageEventListener
        }
        // mListener is cleared after the call but re-read from the context on the next update, so
        // every update that carries nativeTheme sends it again.
        if (mBindData?.getJSONObject("nativeTheme") != null && mListener != null) {
            mListener?.run {
                changeTheme(mBindData?.getJSONObject("nativeTheme"))
            }
            mListener = null
        }
    }

    private fun initViewPager() {
        mComponent = ViewPager2(context)
        mCardAdapter = NativeComplexAdapter(context)
        mComponent?.adapter = mCardAdapter

        // ViewPager2 holds its RecyclerView as its first child; item prefetch is turned off on
        // that RecyclerView's layout manager.
        val recyclerView =
            if (mComponent != null) mComponent?.getChildAt(0) as? RecyclerView else null
        recyclerView?.layoutManager?.isItemPrefetchEnabled = false

    }

    private fun onInfinitePageChangeCallback(viewPager: ViewPager2?, itemCount: Int) {
        // Unregistering the old callback first keeps repeated renders from stacking several loop
        // listeners on one pager.
        mLoopCallback?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        mLoopCallback = viewPager?.let {
            LoopPageChangeListener(
                it,
                itemCount
            )
        }
        mLoopCallback?.let { viewPager?.registerOnPageChangeCallback(it) }
    }

    /**
     * Example with 3 cards: itemCount is 5. Settling on page 4 jumps to page 1, and settling on
     * page 0 jumps to page 3.
     */
    class LoopPageChangeListener(private val viewPager: ViewPager2, private val itemCount: Int) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // The jump happens only once scrolling has settled, and without animation.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                val currentItem = viewPager.currentItem
                when (currentItem) {
                    itemCount - 1 -> {
                        // 当滚动到最后一项时，快速切换到第二项
                        viewPager.setCurrentItem(
                            1,
                            false
                        ) // 参数false表示不使用平滑滚动，直接跳转
                    }
                    // 当滚动到第一项时，快速切换到倒数第二项
                    0 -> {
                        viewPager.setCurrentItem(itemCount - 2, false)
                    }
                }
            }
        }
    }

    private fun renderWithData() {
        if (TextUtils.isEmpty(mRenderUrl)) {
            return
        }
        //数据结构是：data.extResoureData = backupData
        val jsonData = mBindData?.getString("extResoureData") ?: "{}"
        val jsonObject = JSON.parseObject(jsonData)
        //假定数据格式是array
        val jsonArray = jsonObject?.getJSONArray("card")

        var count = 0
        // Each JSONObject card gets the whole bind data, its index and the total card count before
        // it reaches the adapter; entries that are not objects are skipped.
        jsonArray?.forEachIndexed { index, any ->
            val jo = any as? JSONObject
            jo?.put("backupSourceData", mBindData)
            jo?.put("curIndex", index)
            jo?.put("allCount", jsonArray.size)
        }
        // Example: 4 cards give a count of 6, which is passed to the loop listener; the adapter
        // still receives the array as it is.
        count = if (jsonArray == null) {
            0
        } else {
            // 添加首尾结构，做到无限循环
            jsonArray.size + 2
        }
        onInfinitePageChangeCallback(mComponent, count)
        mCardAdapter?.setData(jsonArray ?: JSONArray())

        // 切换到第一个页面
        mComponent?.setCurrentItem(1, false)

        // 1秒后切换到第二页，2秒后切回第一页
        mComponent?.postDelayed({
            mComponent?.setCurrentItem(2)
        }, 1000)
        mComponent?.postDelayed({
            mComponent?.setCurrentItem(1)
        }, 2000)
    }

    private fun update(component: Component) {
        //设置数据
        mBindData = component.data
        // Both steps read mBindData, which is assigned just above, and the theme is sent before
        // the cards are rendered.
        disPatchEvent()
        renderWithData()
    }

    private fun setAnimationType(template: Template) {
        // Only a non-empty 3DRotate URL is stored. Otherwise mRenderUrl keeps its previous value
        // and the transformer is unchanged. An unknown or missing animationType falls back to the
        // cube transformer.
        if (!template.templateUrl.isNullOrEmpty() && template.componentType == "3DRotate") {
            mRenderUrl = template.templateUrl
            val uri = Uri.parse(mRenderUrl)
            val animationType = uri.getQueryParameter("animationType")
            if (animationType == "cube") {
                mComponent?.setPageTransformer(CubeRotationTransformer())
            } else if (animationType == "cascade") {
                mComponent?.setPageTransformer(CascadeStackTransformer())
            } else {
                // Default animation
                mComponent?.setPageTransformer(CubeRotationTransformer())
            }
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        val template = component.template
        // Components without a template are ignored entirely, including their data.
        if (template != null) {
            setAnimationType(template)
            update(component)
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }
}
