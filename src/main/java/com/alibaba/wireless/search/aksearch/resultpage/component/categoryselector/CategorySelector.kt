/*
 * Shows a titled, two-row category picker in which each row is a horizontal list with its own
 * adapter and click listener. setData fills both adapters and, 100 ms later, scrolls each row to
 * its first selected entry. A top-row click makes that entry the only selection and resets the
 * filter results and sort settings that FilterManager keeps for the current tab. It then writes
 * the category into the search parameters, logs the click and posts CategoryClickEvent. A
 * bottom-row click either announces the all-categories entry or toggles one entry and refreshes
 * the search the same way.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail_dx.bottombar.RoundLinearLayout
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.Category
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.ComponentTrackInfo
import com.alibaba.wireless.search.dynamic.event.AllCategoryClickEvent
import com.alibaba.wireless.search.dynamic.event.CategoryClickEvent
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.Handler_

import de.greenrobot.event.EventBus

class CategorySelector
/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from XML with only a Context and AttributeSet.
 */
@JvmOverloads
constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var imageService: ImageService? = null
    private lateinit var topTitle: TextView
    private lateinit var topRc: RecyclerView
    private lateinit var bottomRc: RecyclerView
    private var topAdapter: CategorySelectorAdapter? = null
    private var bottomAdapter: CategorySelectorAdapter? = null
    private lateinit var viewBg: RoundLinearLayout

    // Replaced on each setData call. Both click listeners read the traceId from its uiTrackInfo at
    // click.args.traceId, and a missing step there yields a null traceId in the log map.
    private var trackInfo: ComponentTrackInfo? = null

    private fun init() {
        // When InstrumentAPI reports support for key "1", the body is handed to surgeonFlag with
        // this view as argument and nothing below runs. Every function here opens with the same
        // guard under its own key.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this))
            return
        }
        // With attachToRoot true the layout becomes a child of this LinearLayout, so the lookups
        // below search inside this view.
        val view = LayoutInflater.from(context).inflate(R.layout.ak_mro_selector_category, this, true)
        viewBg = view.findViewById<View>(R.id.category_rll) as RoundLinearLayout
        viewBg.setRadius(6)

        topTitle = view.findViewById<View>(R.id.category_title) as TextView
        topRc = view.findViewById<View>(R.id.category_top_rc) as RecyclerView
        bottomRc = view.findViewById<View>(R.id.category_bottom_rc) as RecyclerView
        imageService = ServiceManager.get(ImageService::class.java)
        // Must run after the three lateinit views above are assigned, or touching topRc or
        // bottomRc would throw UninitializedPropertyAccessException.
        initRc()

    }

    private fun initRc() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
        // Both adapters start with empty lists; real items arrive only through resetData in
        // setData.
        topAdapter = CategorySelectorAdapter(ArrayList(), onClickListener)
        topRc.adapter = topAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        topRc.layoutManager = linearLayoutManager
        topAdapter?.notifyDataSetChanged()

        bottomAdapter = CategorySelectorAdapter(ArrayList(), bottomOnClickListener)
        val linearLayoutManager1 = LinearLayoutManager(context)
        linearLayoutManager1.orientation = RecyclerView.HORIZONTAL
        bottomRc.adapter = bottomAdapter
        bottomRc.layoutManager = linearLayoutManager1
        // Only the bottom row gets this decoration; the top row uses default spacing.
        bottomRc.addItemDecoration(BottomCategoryDecoration())
        bottomAdapter?.notifyDataSetChanged()
    }

    // Relies on the constructor having run init, since it writes to lateinit views and the
    // adapters.
    fun setData(topData: ArrayList<Any>, bottomData: ArrayList<Any>, trackInfo: ComponentTrackInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, topData, bottomData, trackInfo))
            return
        }
        topTitle.text = "细分类目："
        viewBg.setBackgroundColor(resources.getColor(R.color.white_FFFFFF))
        topAdapter?.resetData(topData)
        bottomAdapter?.resetData(bottomData)
        this.trackInfo = trackInfo
        // Scrolling is posted 100 ms later rather than run now, so it happens after both adapters
        // have taken the new lists.
        Handler_.getInstance().postDelayed({
            if (InstrumentAPI.support(surgeonFlag, "10")) {
                surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this))
                return@postDelayed
            }
            scrollPosition()
        }, 100)
    }

    private fun scrollPosition() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        // Scrolls to the first selected Category and skips entries of other types. With data [A,
        // B(selected), C] it scrolls to index 1; with nothing selected the row stays where it is.
        topAdapter?.data?.let {
            for (i in 0 until it.size) {
                val item = it[i]
                if (item is Category) {
                    if (item.isSelect) {
                        topRc.scrollToPosition(i)
                        break
                    }
                }
            }
        }

        // Same search for the bottom row, which is scrolled independently of the top one.
        bottomAdapter?.data?.let {
            for (i in 0 until it.size) {
                val item = it[i]
                if (item is Category) {
                    if (item.isSelect) {
                        bottomRc.scrollToPosition(i)
                        break
                    }
                }
            }
        }

    }

    // The clicked item is taken from the view's tag; tags that are not a Category change nothing.
    private val onClickListener = OnClickListener { v: View ->
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, v))
            return@OnClickListener
        }
        // Clears every selection first, so the top row has exactly one selected entry after the
        // click.
        if (v.tag is Category) {
            topAdapter?.data?.let {
                it.forEach { category ->
                    if (category is Category) {
                        if (category.isSelect) {
                            category.isSelect = false
                        }
                    }
                }
            }
            // The id is read before the flag changes; a null id still reaches the maps below as
            // text.
            val categoryId: Long? = (v.tag as Category).categoryId
            (v.tag as Category).isSelect = true
            topAdapter?.notifyDataSetChanged()

            // Reset filters and sorting, then search within the chosen category
            val utMap = HashMap<String, String>().apply {
                // The chosen id goes to postCategoryIds, so id 5 gives "5". The bottom-row keys
                // proCategoryIds and proCategoryFilt are emptied, which also drops any bottom-row
                // choice from the search.
                put("postCategoryIds", categoryId.toString())
                put("proCategoryIds", "")
                put("proCategoryFilt", "")
            }
            // The tab code keys all FilterManager state, so only the current tab's filters are
            // reset.
            val search_instance_id = FilterManager.getInstance().getTabCode()
            FilterManager.getInstance().getSNFilterResult(search_instance_id).clear()
            val filterModel = FilterManager.getInstance().getFilterModel(search_instance_id)
            filterModel.featurePair = ""
            filterModel.filtId = ""
            filterModel.sortType = "normal"
            filterModel.descendOrder = false
            // Runs after the filter model is reset, so the new search uses default sorting and no
            // feature filters.
            FilterManager.getInstance().updateSearchParam(search_instance_id, utMap)

            // 数据上报 埋点queryCateClick
            val map = HashMap<String, String?>().apply {
                put("traceId", trackInfo?.uiTrackInfo?.getJSONObject("click")?.getJSONObject("args")?.getString("traceId"))
                put("selected_querycate", "${categoryId?.toString()}")
            }
            UTLog.pageButtonClickExt("querycate_click", map)

            // Posted last, after selection, filters and parameters are all updated.
            EventBus.getDefault().post(CategoryClickEvent())
        } else if (v.tag is String) {
        }
    }

    // Bottom-row listener; the clicked item again comes from the view's tag.
    private val bottomOnClickListener = OnClickListener { v: View ->
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this, v))
            return@OnClickListener
        }
        if (v.tag is Category) {
            val categoryT = v.tag as Category
            // -88 is the "all categories" entry
            if (categoryT.categoryId != null && categoryT.categoryId == -88L) {
                // This branch leaves selections and search parameters untouched; it only posts the
                // event and logs an exposure.
                EventBus.getDefault().post(AllCategoryClickEvent())
                // 埋点allCategoryClick
                val search_instance_id = FilterManager.getInstance().getTabCode()
                val categoryFilter = FilterManager.getInstance().getCategoryFilter(search_instance_id)
                val utMap = HashMap<String, String?>().apply {
                    // expo_data is empty when the tab has no category filter.
                    put("expo_data", if (categoryFilter != null) categoryFilter.trackInfo?.expoData else "")
                    put("selected_querycate", FilterManager.getInstance().getFilterModel(search_instance_id).postCategoryIds)
                }
                UTLog.viewExpose("gallopcate_all", utMap)
            } else {
                // The clicked entry flips and all others are cleared, so at most one stays
                // selected. Clicking an entry that is already selected leaves none selected.
                bottomAdapter?.data?.let {
                    it.forEach { category ->
                        if (category is Category) {
                            if (category == categoryT) {
                                categoryT.isSelect = !categoryT.isSelect
                            } else {
                                if (category.isSelect) {
                                    category.isSelect = false
                                }
                            }
                        }
                    }
                }
                categoryT.haveChildCategory = bottomAdapter!!.data!!.size > 0
                bottomAdapter?.notifyDataSetChanged()

                val search_instance_id = FilterManager.getInstance().getTabCode()
                val filterModel = FilterManager.getInstance().getFilterModel(search_instance_id)
                // 埋点queryCateClick
                val utMap1 = HashMap<String, String?>().apply {
                    put("traceId", trackInfo?.uiTrackInfo?.getJSONObject("click")?.getJSONObject("args")?.getString("traceId"))
                    // Reports the top-row category currently in the filter model alongside the
                    // bottom-row choice.
                    put("selected_querycate", if (filterModel != null) filterModel.postCategoryIds else "")
                    put("selected_gallopcate", "${(v.tag as Category).categoryId?.toString()}")
                }
                UTLog.pageButtonClickExt("querycate_click", utMap1)

                val utMap = HashMap<String, String>().apply {
                    // A newly selected entry with id 42 sends "42"; deselecting sends "", which
                    // removes the bottom-row restriction.
                    if (categoryT.isSelect) {
                        put("proCategoryIds", "${categoryT.categoryId?.toString()}")
                    } else {
                        put("proCategoryIds", "")
                    }
                    put("proCategoryFilt", "")
                }
                // The same reset as a top-row click: filter results cleared and sorting back to
                // normal ascending before the parameters are pushed.
                FilterManager.getInstance().getSNFilterResult(search_instance_id).clear()
                filterModel.featurePair = ""
                filterModel.filtId = ""
                filterModel.sortType = "normal"
                filterModel.descendOrder = false
                FilterManager.getInstance().updateSearchParam(search_instance_id, utMap)
                EventBus.getDefault().post(CategoryClickEvent())
            }
        }
    }

    // Runs after the click listeners above are initialized, since the adapters need them
    init {
        init()
    }

    //底部分类 点击reload item
    fun update() {
        // Only redraws the bottom row from its current list; data and selections stay as they are.
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this))
            return
        }
        bottomAdapter?.notifyDataSetChanged()
    }


    companion object {
        /**
         * Held in the companion object, so every CategorySelector instance checks the same object
         * in its guards.
         */
        private var surgeonFlag: ISurgeon? = null
    }
}
