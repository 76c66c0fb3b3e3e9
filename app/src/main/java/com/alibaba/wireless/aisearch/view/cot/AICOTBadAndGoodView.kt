/*
 * Builds a footer row with a title and two toggle icons, and holds a list of feedback option
 * groups for a dissatisfaction panel. All three constructors inflate the same layout, size the
 * title and icons with DpConstants values, wire the two click toggles and parse a built-in default
 * option list, so the result does not depend on which constructor runs. setDissatisfiedList can
 * replace those defaults. showDissatisfiedDialog lazily creates one AISearchDissatisfiedView,
 * feeds it the current list and shows it. onDetachedFromWindow dismisses and drops that panel.
 */
package com.alibaba.wireless.aisearch.view.cot

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AiDissatisfiedOutBean
import com.alibaba.wireless.aisearch.view.dissatisfied.AISearchDissatisfiedView
import com.alibaba.wireless.common.DpConstants

class AICOTBadAndGoodView : FrameLayout {

    /**
     * Bound by findViewById in every constructor, which is why these non-null vars need no
     * initializer.
     */
    private var ivFinishBad: ImageView
    private var ivFinishGood: ImageView
    private var tvTitle: TextView
    /**
     * Selection flags for the two icons, both starting unselected; each flag changes only through
     * its own icon's click.
     */
    private var isBadState = false
    private var isGooodState = false

    /**
     * Option groups handed to the panel; the constructors fill it with two default groups (three
     * options, then two), and setDissatisfiedList may replace it or set it to null.
     */
    private var dissatisfiedList: ArrayList<AiDissatisfiedOutBean>? = null

    /**
     * Created on the first showDissatisfiedDialog call and reused until detach clears it.
     */
    private var aiSearchDissatisfiedView: AISearchDissatisfiedView? = null

    /**
     * Constructor used for XML inflation; attrs go to FrameLayout before the children are
     * configured.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // attachToRoot true puts the inflated children directly under this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ai_cot_finish_foot_bad_good_content, this, true)
        tvTitle = findViewById(R.id.tv_bad_good_title)
        ivFinishBad = findViewById(R.id.iv_finish_bad)
        ivFinishGood = findViewById(R.id.iv_finish_good)
        // These values go straight into pixel-based APIs (setPadding, layout widths), so they are
        // treated as pixels.
        val dp10 = DpConstants.getDp10()
        val dp14 = DpConstants.getDp14()
        val dp4 = DpConstants.getDp4()
        val dp36 = DpConstants.getDp36()

        tvTitle.run {
            // The ?. leaves the height alone if the title has no layout params; otherwise it is
            // fixed to the getDp40 value.
            layoutParams?.height = DpConstants.getDp40()
            setPadding(dp14, 0, dp14, 0)
            // COMPLEX_UNIT_PX makes the getDp13 value count as pixels, with no further scaling by
            // the system.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.getDp13())
        }

        // The cast needs the inflated layout to give this icon margin-capable params, or it
        // throws; this icon gets a getDp40 right margin against getDp4 on the other one.
        ivFinishBad.apply {
            // A 36-unit square with 10 padding on each side leaves 36 - 2 * 10 = 16 units for the
            // drawable.
            layoutParams.width = dp36
            layoutParams.height = dp36
            setPadding(dp10, dp10, dp10, dp10)
            (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DpConstants.getDp40()
        }
        ivFinishGood.apply {
            layoutParams.width = dp36
            layoutParams.height = dp36
            setPadding(dp10, dp10, dp10, dp10)
            (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = dp4
        }
        // Each tap flips isBadState and swaps the drawable to match, so two taps bring back the
        // unselected image.
        ivFinishBad.setOnClickListener {
            isBadState = !isBadState
            ivFinishBad.setImageResource(
                if (isBadState) {
                    R.drawable.ai_search_bad_icon_select
                } else {
                    R.drawable.ai_search_bad_icon
                }
            )
        }
        // Works independently of the bad toggle: selecting one never clears the other, so both
        // icons can show as selected at once.
        ivFinishGood.setOnClickListener {
            isGooodState = !isGooodState
            ivFinishGood.setImageResource(
                if (isGooodState) {
                    R.drawable.ai_search_good_icon_select
                } else {
                    R.drawable.ai_search_good_icon
                }
            )
        }

        // Default feedback options
        dissatisfiedList = JSONArray.parseArray(
            "[{\"title\": \"对采购没有帮助\"," +
                "\"optionsList\": [{\"title\": \"风格款式不准确\"}," +
                "{\"title\": \"价格不准确\"}," +
                "{\"title\": \"商品服务不准确\"}]}," +
                "{\"title\": \"体验不好\",\"optionsList\": [{\"title\": \"速度太慢了\"}," +
                "{\"title\": \"不喜欢语言风格\"}]}]",
            AiDissatisfiedOutBean::class.java,
        ) as? ArrayList<AiDissatisfiedOutBean>
    }

    /**
     * Constructor for views built in code; it runs the same setup, so such a view gets the same
     * sizes, toggles and default options.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ai_cot_finish_foot_bad_good_content, this, true)
        tvTitle = findViewById(R.id.tv_bad_good_title)
        ivFinishBad = findViewById(R.id.iv_finish_bad)
        ivFinishGood = findViewById(R.id.iv_finish_good)
        val dp10 = DpConstants.getDp10()
        val dp14 = DpConstants.getDp14()
        val dp4 = DpConstants.getDp4()
        val dp36 = DpConstants.getDp36()

        tvTitle.run {
            layoutParams?.height = DpConstants.getDp40()
            setPadding(dp14, 0, dp14, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.getDp13())
        }

        ivFinishBad.apply {
            layoutParams.width = dp36
            layoutParams.height = dp36
            setPadding(dp10, dp10, dp10, dp10)
            (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DpConstants.getDp40()
        }
        ivFinishGood.apply {
            layoutParams.width = dp36
            layoutParams.height = dp36
            setPadding(dp10, dp10, dp10, dp10)
            (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = dp4
        }
        ivFinishBad.setOnClickListener {
            isBadState = !isBadState
            ivFinishBad.setImageResource(
                if (isBadState) {
                    R.drawable.ai_search_bad_icon_select
                } else {
                    R.drawable.ai_search_bad_icon
                }
            )
        }
        ivFinishGood.setOnClickListener {
            isGooodState = !isGooodState
            ivFinishGood.setImageResource(
                if (isGooodState) {
                    R.drawable.ai_search_good_icon_select
                } else {
                    R.drawable.ai_search_good_icon
                }
            )
        }

        // Default feedback options
        dissatisfiedList = JSONArray.parseArray(
            "[{\"title\": \"对采购没有帮助\"," +
                "\"optionsList\": [{\"title\": \"风格款式不准确\"}," +
                "{\"title\": \"价格不准确\"}," +
                "{\"title\": \"商品服务不准确\"}]}," +
                "{\"title\": \"体验不好\",\"optionsList\": [{\"title\": \"速度太慢了\"}," +
                "{\"title\": \"不喜欢语言风格\"}]}]",
            AiDissatisfiedOutBean::class.java,
        ) as? ArrayList<AiDissatisfiedOutBean>
    }

    /**
     * Constructor that forwards a default style attribute to FrameLayout. Its body repeats the
     * setup, so a change to any constructor must be copied into the other two.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ai_cot_finish_foot_bad_good_content, this, true)
        tvTitle = findViewById(R.id.tv_bad_good_title)
        ivFinishBad = findViewById(R.id.iv_finish_bad)
        ivFinishGood = findViewById(R.id.iv_finish_good)
        val dp10 = DpConstants.getDp10()
        val dp14 = DpConstants.getDp14()
        val dp4 = DpConstants.getDp4()
        val dp36 = DpConstants.getDp36()

        tvTitle.run {
            layoutParams?.height = DpConstants.getDp40()
            setPadding(dp14, 0, dp14, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.getDp13())
        }

        ivFinishBad.apply {
            layoutParams.width = dp36
            layoutParams.height = dp36
            setPadding(dp10, dp10, dp10, dp10)
            (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DpConstants.getDp40()
        }
        ivFinishGood.apply {
            layoutParams.width = dp36
            layoutParams.height = dp36
            setPadding(dp10, dp10, dp10, dp10)
            (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = dp4
        }
        ivFinishBad.setOnClickListener {
            isBadState = !isBadState
            ivFinishBad.setImageResource(
                if (isBadState) {
                    R.drawable.ai_search_bad_icon_select
                } else {
                    R.drawable.ai_search_bad_icon
                }
            )
        }
        ivFinishGood.setOnClickListener {
            isGooodState = !isGooodState
            ivFinishGood.setImageResource(
                if (isGooodState) {
                    R.drawable.ai_search_good_icon_select
                } else {
                    R.drawable.ai_search_good_icon
                }
            )
        }

        // Default feedback options
        dissatisfiedList = JSONArray.parseArray(
            "[{\"title\": \"对采购没有帮助\"," +
                "\"optionsList\": [{\"title\": \"风格款式不准确\"}," +
                "{\"title\": \"价格不准确\"}," +
                "{\"title\": \"商品服务不准确\"}]}," +
                "{\"title\": \"体验不好\",\"optionsList\": [{\"title\": \"速度太慢了\"}," +
                "{\"title\": \"不喜欢语言风格\"}]}]",
            AiDissatisfiedOutBean::class.java,
        ) as? ArrayList<AiDissatisfiedOutBean>
    }

    /**
     * Replaces the whole list, defaults included; the list is stored by reference. Passing null or
     * an empty list makes showDissatisfiedDialog return without showing anything.
     */
    fun setDissatisfiedList(dissatisfiedList : ArrayList<AiDissatisfiedOutBean>?) {
        this.dissatisfiedList = dissatisfiedList
    }

    private fun showDissatisfiedDialog() {
        // Stops before creating a panel when there is nothing to show, for example after
        // setDissatisfiedList(null), or when the default parse's as? cast gave null.
        if (dissatisfiedList.isNullOrEmpty()) return
        // Keeps a single panel across calls. setData runs on every call, so a list replaced since
        // the last show is picked up.
        if (aiSearchDissatisfiedView == null) {
            aiSearchDissatisfiedView = AISearchDissatisfiedView(context)
        }
        aiSearchDissatisfiedView?.run {
            setData(dissatisfiedList)
            show()
        }
    }

    /**
     * Dismisses the panel when this view leaves the window and clears the reference, so a later
     * show builds a fresh panel instead of reusing the dismissed one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        aiSearchDissatisfiedView?.let {
            it.dismiss()
            aiSearchDissatisfiedView = null
        }
    }
}
