/*
 * Builds a shop "strength" block: it inflates a layout, fills a title and a row of labels from
 * ShopInfo, and lists the BasicInfo entries in a RecyclerView through AIScoreBasicContentAdapter.
 * onCreateView must run before updateExpandState, because the recycler view and adapter are
 * created there and the later calls only reach them through null-safe calls. Expanding or
 * collapsing replaces the adapter's rows with either the full list or only its first initialCount
 * entries.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.BasicInfo
import com.alibaba.wireless.aisearch.model.bean.ShopInfo
import com.alibaba.wireless.aisearch.view.summaryV2.adapter.AIScoreBasicContentAdapter
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.widget.LinearLayoutManager
import com.alibaba.wireless.widget.SafeRecyclerView

class AIScoreStrengthContentView(private var shopInfo: ShopInfo?, private var basicInfoList: List<BasicInfo>?, private var initialCount: Int) : IContentView {

    /**
     * The !! makes construction throw a NullPointerException if no ImageService is returned.
     */
    private val imageService: ImageService = ServiceManager.get(ImageService::class.java)!!

    private var rvContainer: SafeRecyclerView? = null
    private var adapter: AIScoreBasicContentAdapter? = null

    /**
     * Computed once from the constructor list, so setBasicInfoList does not change it; getListSize
     * and the early return in updateExpandState both read this value.
     */
    private var listSize = basicInfoList?.size ?: 0

    override fun onCreateView(context: Context): View {
        // Inflated without a parent, so the root's layout_ attributes are not applied here and the
        // caller must attach the returned view.
        val view = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2_strength_content, null)

        initTitle(context, view, shopInfo)

        rvContainer = view.findViewById<View>(R.id.summary_strength_content_rv) as SafeRecyclerView

        // The adapter gets a copy from toMutableList, because its updateDataList clears its own
        // list before refilling it, and the copy keeps basicInfoList intact. It starts with every
        // entry, so rows are trimmed to initialCount only after updateExpandState(false).
        adapter = AIScoreBasicContentAdapter(basicInfoList?.toMutableList())
        rvContainer?.adapter = adapter
        rvContainer?.layoutManager = LinearLayoutManager(context)

        return view
    }

    /**
     * Runs once for each inflated view and only appends to the label container. A null shop or
     * label list gives an empty title and no labels.
     */
    private fun initTitle(context: Context, container: View, shopInfo : ShopInfo?) {
        // 1. 绑定标题
        val tvContentTitle = container.findViewById<TextView>(R.id.tv_content_title)
        tvContentTitle.text = shopInfo?.text

        // 2. 绑定标签
        val llLabelContainer = container.findViewById<View>(R.id.ll_content_label_container) as LinearLayout
        var labelList = shopInfo?.label
        val labelCount = labelList?.size ?: 0
        for (index in 0 until labelCount) {
            // A label with a non-empty leftPic is shown as a fixed 58x14 dp image and its text is
            // ignored. Otherwise it is shown as styled text.
            if (!TextUtils.isEmpty(labelList?.get(index)?.leftPic)) {
                val alibabaImageView = AlibabaImageView(context)

                val layoutParams = LinearLayout.LayoutParams(DpConstants.dp58, DpConstants.dp14)
                alibabaImageView.layoutParams = layoutParams

                imageService.bindImage(alibabaImageView, labelList?.get(index)?.leftPic)

                llLabelContainer.addView(alibabaImageView)
            } else {
                val textView = TextView(context)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.layoutParams = layoutParams
                textView.text = labelList?.get(index)?.text
                // textColor must be a string Color.parseColor accepts, such as "#RRGGBB", or
                // the default text color is kept.
                try {
                    textView.setTextColor(Color.parseColor(labelList?.get(index)?.textColor))
                } catch (e: Exception) {
                }
                textView.textSize = 12f
                // Only the exact string "bold" applies the bold typeface. Any other value keeps
                // the normal weight.
                if (labelList?.get(index)?.fontWeight == "bold") {
                    textView.typeface = Typeface.create(textView.typeface, Typeface.BOLD)
                }
                llLabelContainer.addView(textView)
            }
            // Dividers go only between labels: three labels get dividers after index 0 and 1, and
            // none after the last one.
            if (index < labelCount - 1) {
                val divider = View(context)
                val dividerParams = LinearLayout.LayoutParams(DpConstants.dp1, DpConstants.dp9)
                dividerParams.rightMargin = DpConstants.dp4
                dividerParams.leftMargin = DpConstants.dp4
                divider.layoutParams = dividerParams
                divider.setBackgroundColor(Color.parseColor("#26000000"))
                llLabelContainer.addView(divider)
            }
        }
    }

    fun getShopInfo(): ShopInfo? {
        return shopInfo
    }

    /**
     * The title and labels are bound only in onCreateView, so a new value shows up only in a view
     * created later.
     */
    fun setShopInfo(shopInfo: ShopInfo?) {
        this.shopInfo = shopInfo
    }

    fun getBasicInfoList(): List<BasicInfo>? {
        return basicInfoList
    }

    /**
     * Does not update listSize or the adapter. The new list is used at the next updateExpandState
     * call.
     */
    fun setBasicInfoList(basicInfoList: List<BasicInfo>?) {
        this.basicInfoList = basicInfoList
    }

    fun getInitialCount(): Int {
        return initialCount
    }

    fun setInitialCount(initialCount: Int) {
        this.initialCount = initialCount
    }

    /**
     * Example: with 5 entries and initialCount 3, collapsing shows entries 0 to 2 and expanding
     * shows all 5. With 3 or fewer entries the method returns at once, because there is nothing to
     * hide.
     */
    override fun updateExpandState(context: Context, isExpanded: Boolean) {
        if (listSize <= initialCount) return
        rvContainer?.removeAllViews()
        if (isExpanded) {
            adapter?.updateDataList(basicInfoList)
        } else {
            adapter?.updateDataList(basicInfoList?.subList(0, initialCount))
        }
    }

    override fun getListSize(): Int {
        return listSize
    }

}
