/*
 * Builds a white strip, padded 10dp on each side, that holds a horizontal row of filter chips, all
 * set up in the constructor from the host context's string params. The constructor parses the JSON
 * stored under "staticPromotionConfig", picks the entry keyed by the current "type" param, and
 * passes its list and starting selection to the adapter. Tapping a chip toggles the selection,
 * writes the matching filter back into the shared params map, refreshes the owning
 * MomentListSubPageFragment and sends a click event. Every lifecycle callback of the component
 * interface is left empty.
 */
package com.alibaba.wireless.privatedomain.moments.cyberv2

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.v1.CyberV1Context
import com.alibaba.wireless.privatedomain.moments.component.filter.FilterAdapter
import com.alibaba.wireless.privatedomain.moments.component.filter.FilterBean
import com.alibaba.wireless.privatedomain.moments.component.filter.FilterItemClickListener
import com.alibaba.wireless.privatedomain.moments.component.filter.FilterItemDecoration
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView

/**
 * Params key whose value is a JSON object with one config entry per "type" value.
 */
const val STR_STATICPROMOTIONCONFIG = "staticPromotionConfig"

/**
 * The cyberContext passed in must be a CyberV1Context, because the constructor casts it without a
 * check.
 */
class FilterComponent(context: Context, cyberContext: CyberContext) : FrameLayout(context), INativeComponent2 {
    private val mRv: HorizontalRecyclerView
    /**
     * Stays null when there is no config entry for the current type, and then no adapter or click
     * listener is set.
     */
    private var list: List<FilterBean>? = null
    /**
     * Filter value written back to params when the selected chip is tapped again to clear it.
     */
    private var defaultFilter: String? = null
    private var mAdapter: FilterAdapter? = null
    override fun onCreate(context: Context, cyberContext: CyberContext) {
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {}
    override fun onDestroy(context: Context, cyberContext: CyberContext) {}
    override fun onPause(context: Context, cyberContext: CyberContext) {}
    override fun onResume(context: Context, cyberContext: CyberContext) {}
    override fun onAttach(context: Context, cyberContext: CyberContext) {}
    override fun onDetach(context: Context, cyberContext: CyberContext) {}

    init {
        setPadding(DensityUtil2.dipToPx(10f), 0, DensityUtil2.dipToPx(10f), 0)
        setBackgroundColor(Color.WHITE)
        mRv = HorizontalRecyclerView(context)
        mRv.setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mRv.addItemDecoration(FilterItemDecoration())
        addView(mRv)
        val cyberV1Context = cyberContext as CyberV1Context
        val JSONObject = JSON.parseObject(cyberV1Context.params.get(STR_STATICPROMOTIONCONFIG))
        // A missing or unparsed config, or no entry for this type, skips all list setup below, so
        // the strip shows empty.
        val infoObject = if (JSONObject != null) JSONObject.getJSONObject(cyberV1Context.params.get("type")) else null
        if (infoObject != null) {
            list = JSON.parseArray(infoObject.getString("list"), FilterBean::class.java)
            defaultFilter = infoObject.getString("defaultFilter")
            // With fastjson's getIntValue, a missing "selectedIndex" reads as 0, so the first chip
            // starts selected.
            val selectIndex = infoObject.getIntValue("selectedIndex")
            mAdapter = FilterAdapter(context, list, selectIndex)
            mRv.setAdapter(mAdapter)
            mRv.addOnItemTouchListener(object : FilterItemClickListener(mRv) {
                override fun onItemClick(vh: RecyclerView.ViewHolder) {
                    // The layout position is used as an index into both the adapter selection and
                    // list.
                    val i = vh.layoutPosition
                    // Toggle rule: if chip 2 is selected and chip 2 is tapped, the selection
                    // becomes -1 and "filter" becomes defaultFilter; tapping chip 0 instead
                    // selects 0 and sets "filter" to list[0].filter. The params map must be
                    // mutable at runtime for the put, and the fragment cast must hold before
                    // refresh reloads the page with the new filter.
                    if (i != mAdapter!!.getSelectedIndex()) {
                        mAdapter!!.setSelectedIndex(i)
                        (cyberV1Context.params as MutableMap<String, String?>).put("filter", list?.get(i)?.filter)
                    } else {
                        mAdapter!!.setSelectedIndex(-1)
                        (cyberV1Context.params as MutableMap<String, String?>).put("filter", defaultFilter)
                    }
                    (cyberV1Context.fragment as MomentListSubPageFragment).refresh(null)
                    val map: MutableMap<String, String> = HashMap()
                    map.put("arg1_none_prefix", "1")
                    // The title tracked is the tapped bean's string form, even when the tap clears
                    // the selection.
                    list?.get(i)?.let {
                        map.put("title", "$it")
                    }
                    // Sends the click event with an empty first argument and the map built above.
                    DataTrack.getInstance().viewClick("", "click_moments_filter", map)
                }

                override fun onItemLongClick(vh: RecyclerView.ViewHolder) {}
            })
        }
    }
}
